/*
 * Stand-in for the 91 platform SDK's init listener: told once init ends, unless destroyed first.
 */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
    private boolean destroyed;

    protected abstract void onComplete(int code);

    public void destroy() {
        destroyed = true;
    }

    void complete(int code) {
        if (!destroyed) {
            onComplete(code);
        }
    }
}

/*
 * Stand-in for the 91 platform SDK's listener holder: the listeners that the project hands to it.
 */
package com.nd.commplatform;

public final class NdMiscCallbackListener {
    private NdMiscCallbackListener() {
    }

    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }

    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }

    public interface OnSessionInvalidListener {
        void onSessionInvalid();
    }

    public interface OnSwitchAccountListener {
    }

    public interface OnPlatformBackground {
    }
}

/*
 * Stand-in for the 91 platform SDK's page listeners: told when its exit and pause pages end.
 */
package com.nd.commplatform;

import android.app.Activity;

public final class NdPageCallbackListener {
    private NdPageCallbackListener() {
    }

    public abstract static class OnExitCompleteListener {
        protected final Activity activity;

        public OnExitCompleteListener(Activity activity) {
            this.activity = activity;
        }

        public abstract void onComplete();
    }

    public abstract static class OnPauseCompleteListener {
        protected final Activity activity;

        public OnPauseCompleteListener(Activity activity) {
            this.activity = activity;
        }

        public abstract void onComplete();
    }
}

/*
 * LogoActivity posts this one second after resources reach READY. It sets delayFinished so the
 * last logo may fade out, and it hides the status text.
 */
package com.games.west.online;

import android.view.View;

class HideResourceTextRunnable implements Runnable {

    final LogoActivity activity;

    HideResourceTextRunnable(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayFinished = true;
        activity.resourceStateView.setVisibility(View.GONE);
    }
}

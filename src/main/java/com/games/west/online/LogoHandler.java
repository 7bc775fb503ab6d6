/*
 * Routes SHOW_NEXT_LOGO messages to LogoActivity.onLogoShown and ignores any other message code.
 */
package com.games.west.online;

import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {

    /**
     * Message code posted by FadeInListener and by onLogoShown.
     */
    final static int SHOW_NEXT_LOGO = 1000;

    final LogoActivity activity;

    LogoHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_NEXT_LOGO) {
            activity.onLogoShown();
        }
    }
}

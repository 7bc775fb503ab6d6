/*
 * Listens to LogoActivity's fade-in. When the fade-in ends, it queues SHOW_NEXT_LOGO on the
 * activity's handler after the current logo's hold time, and LogoHandler turns that message into
 * onLogoShown.
 */
package com.games.west.online;

import android.view.animation.Animation;

import com.melrolio.framework.log.Logger;
import com.melrolio.widget.SimpleAnimationListener;

class FadeInListener extends SimpleAnimationListener {

    final LogoActivity activity;

    FadeInListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);

        // currentIndex is in range here, because showNextLogo only starts the fade-in after
        // checking it against logoCount.
        Logger.debug("logo", "fadeIn end");

        // display the logo for some time, then fade out
        activity.handler.sendEmptyMessageDelayed(LogoHandler.SHOW_NEXT_LOGO,
                activity.logoDurations[activity.currentIndex]);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        Logger.debug("logo", "fadeIn start");
    }
}

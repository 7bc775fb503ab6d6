/*
 * Listens to LogoActivity's fade-out and, when it ends, moves on to the next logo, or to
 * CardActivity after the last one.
 */
package com.games.west.online;

import android.view.animation.Animation;

import com.melrolio.framework.log.Logger;
import com.melrolio.widget.SimpleAnimationListener;

class FadeOutListener extends SimpleAnimationListener {

    final LogoActivity activity;

    FadeOutListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        Logger.debug("logo", "fadeOut end");
        // showNextLogo increments currentIndex first, so each fade-out moves exactly one logo
        // forward.
        activity.showNextLogo();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        Logger.debug("logo", "fadeOut start");
    }
}

/*
 * A countdown timer tied to a CardActivity that asks that activity to show its pending news once
 * the countdown finishes.
 */
package com.games.west.online;

import com.melrolio.util.CountdownTimer;

class CardCountdownTimer extends CountdownTimer {

    final CardActivity activity;

    CardCountdownTimer(CardActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The superclass's finish handling runs before the news is shown.
        super.onFinish();
        activity.showPendingNews();
    }
}

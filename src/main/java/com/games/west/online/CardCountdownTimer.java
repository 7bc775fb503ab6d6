package com.games.west.online;

import com.melrolio.util.CountdownTimer;

/**
 * When the countdown ends, CardActivity shows its pending news.
 */
class CardCountdownTimer extends CountdownTimer {

    final CardActivity instance;

    CardCountdownTimer(CardActivity instance, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.instance = instance;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        instance.showPendingNews();
    }
}

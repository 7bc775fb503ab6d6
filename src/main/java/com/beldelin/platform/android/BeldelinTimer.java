/*
 * Schedules repeated calls to Beldelin.doUnFinishedPurchase on one shared static Timer. Each check
 * schedules the next with a longer delay taken from nums; once numkey passes 8, the timer is
 * cancelled and the state is reset.
 */
package com.beldelin.platform.android;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 以递增的间隔主动检查掉单，共检查9次后停止
 */
public class BeldelinTimer {
    private static final String TAG = "com.beldelin.platform.android.BeldelinTimer";
    private static int numkey = 0;
    /**
     * Delays in milliseconds, each counted from the previous check: the first check runs 30 s
     * after start, the second 60 s later, and the ninth 3600000 ms after the eighth.
     */
    private static int[] nums = {30000, 60000, 120000, 180000, 300000, 600000, 1200000, 1800000, 3600000, 7200000};
    private static Timer timer = null;

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            numkey = 0;
        }
    }

    public static void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new BeldelinTimerTask(), BeldelinTimer.nums[BeldelinTimer.numkey]);
        }
    }

    static class BeldelinTimerTask extends TimerTask {

        @Override
        public void run() {
            Beldelin.doUnFinishedPurchase();
            BeldelinUtil.logd(TAG, "" + BeldelinTimer.numkey + " In BeldelinTimerTask.");
            BeldelinTimer.numkey += 1;
            if (BeldelinTimer.numkey > 8) {
                BeldelinTimer.cancel();
            } else {
                if (BeldelinTimer.timer != null) {
                    BeldelinTimer.timer.schedule(new BeldelinTimerTask(), BeldelinTimer.nums[BeldelinTimer.numkey]);
                }
            }
        }
    }
}

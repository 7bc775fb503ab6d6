/*
 * Counts down against elapsedRealtime: start fixes the stop time and posts a tick at once, and
 * each tick reports the time left and posts itself again until none is left, then calls onFinish;
 * subclasses override both hooks.
 */
package com.melrolio.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every countDownInterval ms with the time left, then
 * onFinish.
 */
public class CountdownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits the shorter of the interval and the time left, so the last wait ends at
                // the stop time; with 2500 ms and a 1000 ms interval, onTick hears about 2500,
                // 1500 and 500, then onFinish runs.
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void start() {
        cancel();
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
    }
}

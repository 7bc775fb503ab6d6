package com.melrolio.framework.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener on the main thread every interval ms, from start until stop.
 */
public class Ticker {

    private final TickerListener listener;
    private final int interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, interval);
            listener.onTimeout(Ticker.this, ++count);
        }
    };

    public Ticker(TickerListener listener, int interval) {
        this.listener = listener;
        this.interval = interval;
    }

    /**
     * Starts counting again from now.
     */
    public void start() {
        stop();
        count = 0;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}

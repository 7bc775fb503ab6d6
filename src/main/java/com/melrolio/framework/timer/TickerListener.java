package com.melrolio.framework.timer;

public interface TickerListener {

    /**
     * Each time the ticker's interval has passed; count is the number of ticks since start.
     */
    void onTimeout(Ticker sender, int count);
}

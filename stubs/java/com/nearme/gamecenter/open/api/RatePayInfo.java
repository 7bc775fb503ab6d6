/*
 * Stand-in for the NearMe game center SDK's payment at a rate: the player picks the amount.
 */
package com.nearme.gamecenter.open.api;

public class RatePayInfo extends PayInfo {
    int rate;

    public RatePayInfo(String orderId, String attach) {
        super(orderId, attach, 0);
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setDefaultShowCount(int defaultShowCount) {
    }
}

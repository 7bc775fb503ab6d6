/*
 * Runnable capturing the app credentials, price, description and order id so the older
 * AnzhiSdk.pay can be called later. run passes all six captured values besides the outer
 * reference, in declared order, with nothing computed.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;

/**
 * Runs the older Anzhi payment on the UI thread with the app key and secret captured.
 */
class BeldelinSdkMarket$24$1 implements Runnable {
    private final Context context;
    private final String appKey;
    private final String appSecret;
    /**
     * A float, unlike the int prices some sibling runnables hold; it goes to the SDK unchanged.
     */
    private final float price;
    private final String desc;
    private final String orderId;
    final BeldelinSdkMarket$24 this$0;

    BeldelinSdkMarket$24$1(BeldelinSdkMarket$24 this$0, Context context, String appKey, String appSecret, float price, String desc, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.price = price;
        this.desc = desc;
        this.orderId = orderId;
    }

    public void run() {
        AnzhiSdk.pay(this.context, this.appKey, this.appSecret, this.price, this.desc,
                this.orderId);
    }
}

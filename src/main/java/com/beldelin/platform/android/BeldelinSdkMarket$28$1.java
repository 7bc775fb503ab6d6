/*
 * Runnable capturing the amount, product description and name, and order id. On run it forwards
 * them to NearMeSdk.pay in that order, adding Beldelin.NEARME_PAYMENT_INTERFACE as the last
 * argument.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

/**
 * Runs the NearMe payment on the UI thread; the store notifies the platform of the payment.
 */
class BeldelinSdkMarket$28$1 implements Runnable {
    private final Context context;
    private final int amount;
    /**
     * The description precedes the name in both the constructor and the pay call, so swapping them
     * at a call site would mislabel the product without a compile error.
     */
    private final String productDesc;
    private final String productName;
    private final String orderId;
    final BeldelinSdkMarket$28 this$0;

    BeldelinSdkMarket$28$1(BeldelinSdkMarket$28 this$0, Context context, int amount, String productDesc, String productName, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.amount = amount;
        this.productDesc = productDesc;
        this.productName = productName;
        this.orderId = orderId;
    }

    public void run() {
        NearMeSdk.pay(this.context, this.amount, this.productDesc, this.productName, this.orderId,
                Beldelin.NEARME_PAYMENT_INTERFACE);
    }
}

/*
 * Runnable that stores a coin count, description and order id. When run, it calls the
 * four-argument Nd91Sdk.purchase overload, while the two-argument overload takes only the order
 * id.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs the 91 coin purchase on the UI thread; the description goes as the extra info.
 */
class BeldelinSdkMarket$6$1 implements Runnable {
    private final Context context;
    /**
     * Coins are an int count, passed to the SDK unchanged.
     */
    private final int needPayCoins;
    private final String payDescription;
    private final String orderId;
    final BeldelinSdkMarket$6 this$0;

    BeldelinSdkMarket$6$1(BeldelinSdkMarket$6 this$0, Context context, int needPayCoins, String payDescription, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.needPayCoins = needPayCoins;
        this.payDescription = payDescription;
        this.orderId = orderId;
    }

    public void run() {
        Nd91Sdk.purchase(this.context, this.needPayCoins, this.payDescription, this.orderId);
    }
}

package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

/**
 * Runs the 2324 recharge on the UI thread; the order id goes as its extra parameters.
 */
class BeldelinSdkMarket$27$1 implements Runnable {
    private final Context context;
    private final float price;
    private final String orderId;
    final BeldelinSdkMarket$27 this$0;

    BeldelinSdkMarket$27$1(BeldelinSdkMarket$27 this$0, Context context, float price, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        Game2324Sdk.pay(this.context, this.price, this.orderId);
    }
}

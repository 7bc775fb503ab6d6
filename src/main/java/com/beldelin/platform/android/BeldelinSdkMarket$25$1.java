package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;

/**
 * Runs the Anzhi payment on the UI thread; the order id goes as the product id.
 */
class BeldelinSdkMarket$25$1 implements Runnable {
    private final Context context;
    private final float price;
    private final String desc;
    private final String orderId;
    final BeldelinSdkMarket$25 this$0;

    BeldelinSdkMarket$25$1(BeldelinSdkMarket$25 this$0, Context context, float price, String desc, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.desc = desc;
        this.orderId = orderId;
    }

    public void run() {
        AnzhiSdkV3.pay(this.context, this.price, this.orderId, this.desc);
    }
}

package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

/**
 * Runs the Lexun payment on the UI thread; the order id goes as the product code.
 */
class BeldelinSdkMarket$23$1 implements Runnable {
    private final Context context;
    private final String orderId;
    final BeldelinSdkMarket$23 this$0;

    BeldelinSdkMarket$23$1(BeldelinSdkMarket$23 this$0, Context context, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.orderId = orderId;
    }

    public void run() {
        LexunSdk.pay(this.context, this.orderId, "");
    }
}

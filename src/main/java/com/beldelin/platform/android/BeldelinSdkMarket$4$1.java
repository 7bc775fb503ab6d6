package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Runs the Xiaomi card purchase on the UI thread for the order id.
 */
class BeldelinSdkMarket$4$1 implements Runnable {
    private final Context context;
    private final String orderId;
    final BeldelinSdkMarket$4 this$0;

    BeldelinSdkMarket$4$1(BeldelinSdkMarket$4 this$0, Context context, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.orderId = orderId;
    }

    public void run() {
        XiaomiSdk.pay(this.context, this.orderId);
    }
}

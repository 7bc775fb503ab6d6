package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs the 91 purchase on the UI thread for the order id, with no amount or extra info.
 */
class BeldelinSdkMarket$5$1 implements Runnable {
    private final Context context;
    private final String orderId;
    final BeldelinSdkMarket$5 this$0;

    BeldelinSdkMarket$5$1(BeldelinSdkMarket$5 this$0, Context context, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.orderId = orderId;
    }

    public void run() {
        Nd91Sdk.purchase(this.context, this.orderId);
    }
}

package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.downjoy.DownjoySdk;

/**
 * Runs the Downjoy purchase on the UI thread for the order id issued by the server.
 */
class BeldelinSdkMarket$1$1 implements Runnable {
    private final Context context;
    private final String money;
    private final String productName;
    private final String orderId;
    final BeldelinSdkMarket$1 this$0;

    BeldelinSdkMarket$1$1(BeldelinSdkMarket$1 this$0, Context context, String money, String productName, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.money = money;
        this.productName = productName;
        this.orderId = orderId;
    }

    public void run() {
        DownjoySdk.purchase(this.context, this.money, this.orderId, this.productName);
    }
}

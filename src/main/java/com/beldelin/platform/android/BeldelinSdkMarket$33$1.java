package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

/**
 * Runs the second Appota payment on the UI thread for the order id; the product id is not passed
 * on.
 */
class BeldelinSdkMarket$33$1 implements Runnable {
    private final String orderId;
    private final String productId;
    final BeldelinSdkMarket$33 this$0;

    BeldelinSdkMarket$33$1(BeldelinSdkMarket$33 this$0, String orderId, String productId) {
        this.this$0 = this$0;
        this.orderId = orderId;
        this.productId = productId;
    }

    public void run() {
        AppotaSdk.pay(this.orderId);
    }
}

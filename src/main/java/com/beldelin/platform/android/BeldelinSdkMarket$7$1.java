/*
 * Runnable carrying a price, product name, description and order id, which run hands to
 * Nd91Sdk.payAsyn in the same order. Nothing here waits on the payment's outcome.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;

/**
 * Runs the 91 asynchronous payment on the UI thread; the order id goes as the product id.
 */
class BeldelinSdkMarket$7$1 implements Runnable {
    private final Context context;
    /**
     * The price is a double, the only double-typed price among these runnables, and it is passed
     * on without rounding.
     */
    private final double price;
    private final String productName;
    private final String payDescription;
    private final String orderId;
    final BeldelinSdkMarket$7 this$0;

    BeldelinSdkMarket$7$1(BeldelinSdkMarket$7 this$0, Context context, double price, String productName, String payDescription, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.productName = productName;
        this.payDescription = payDescription;
        this.orderId = orderId;
    }

    public void run() {
        Nd91Sdk.payAsyn(this.context, this.price, this.productName, this.payDescription, this.orderId);
    }
}

package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;

/**
 * Runs the Lenovo purchase on the UI thread for the goods id, price and order id.
 */
class BeldelinSdkMarket$18$1 implements Runnable {
    private final Context context;
    private final String goodsid;
    private final int price;
    private final String orderId;
    final BeldelinSdkMarket$18 this$0;

    BeldelinSdkMarket$18$1(BeldelinSdkMarket$18 this$0, Context context, String goodsid, int price, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.goodsid = goodsid;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        LenovoSdk.purchase(this.context, this.goodsid, this.price, this.orderId);
    }
}

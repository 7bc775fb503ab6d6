package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;

/**
 * Runs the Baidu payment on the UI thread; goods id 1 is the store's one ware, priced by the
 * order.
 */
class BeldelinSdkMarket$19$1 implements Runnable {
    private final Context context;
    private final int price;
    private final String orderId;
    final BeldelinSdkMarket$19 this$0;

    BeldelinSdkMarket$19$1(BeldelinSdkMarket$19 this$0, Context context, int price, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        BaiduSdk.pay(this.context, 1, this.price, this.orderId, Beldelin.BAIDU_PAYMENT_INTERFACE);
    }
}

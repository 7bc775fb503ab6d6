/*
 * Runnable that holds the context, goods id, price and order id until it runs. It then hands them
 * to AppChinaSdk.pay along with the fixed payment interface constant from Beldelin.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;

/**
 * Runs the AppChina payment on the UI thread; the store notifies the platform of the payment.
 */
class BeldelinSdkMarket$22$1 implements Runnable {
    private final Context context;
    private final int goodsId;
    /**
     * Price is an int and is passed to the SDK as is, with no unit conversion here.
     */
    private final int price;
    private final String orderId;
    final BeldelinSdkMarket$22 this$0;

    BeldelinSdkMarket$22$1(BeldelinSdkMarket$22 this$0, Context context, int goodsId, int price, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.goodsId = goodsId;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        AppChinaSdk.pay(this.context, this.goodsId, this.price, this.orderId,
                Beldelin.APPCHINA_PAYMENT_INTERFACE);
    }
}

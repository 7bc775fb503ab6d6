package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;

/**
 * Runs the Wandoujia payment on the UI thread; the game and goods names fill the app id and key
 * slots, in the older form's order.
 */
class BeldelinSdkMarket$20$1 implements Runnable {
    private final Context context;
    private final String gameName;
    private final String goodsName;
    private final int price;
    private final String orderId;
    final BeldelinSdkMarket$20 this$0;

    BeldelinSdkMarket$20$1(BeldelinSdkMarket$20 this$0, Context context, String gameName, String goodsName, int price, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.gameName = gameName;
        this.goodsName = goodsName;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        WdjSdk.pay(this.context, this.gameName, this.goodsName, this.price, this.orderId);
    }
}

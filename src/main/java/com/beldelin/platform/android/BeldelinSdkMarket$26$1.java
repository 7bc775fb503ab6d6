/*
 * Runnable keeping the price, server id and name, and order id until run calls BaiduGameSdk.pay
 * with them in the same order. The fields are final, so each instance serves exactly one order.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;

/**
 * Runs the Baidu game payment on the UI thread; the order id goes as its custom info.
 */
class BeldelinSdkMarket$26$1 implements Runnable {
    private final Context context;
    private final int price;
    /**
     * The server id is kept as text here, not as an int.
     */
    private final String serverId;
    private final String serverName;
    private final String orderId;
    final BeldelinSdkMarket$26 this$0;

    BeldelinSdkMarket$26$1(BeldelinSdkMarket$26 this$0, Context context, int price, String serverId, String serverName, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.serverId = serverId;
        this.serverName = serverName;
        this.orderId = orderId;
    }

    public void run() {
        BaiduGameSdk.pay(this.context, this.price, this.serverId, this.serverName, this.orderId);
    }
}

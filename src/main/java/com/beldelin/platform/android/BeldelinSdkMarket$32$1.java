package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

/**
 * Runs the Jinshan payment on the UI thread; gid, sid and sname go in order before the order id,
 * as the facade passes its three strings.
 */
class BeldelinSdkMarket$32$1 implements Runnable {
    private final Context context;
    private final int price;
    private final String gid;
    private final String sid;
    private final String sname;
    private final String orderId;
    final BeldelinSdkMarket$32 this$0;

    BeldelinSdkMarket$32$1(BeldelinSdkMarket$32 this$0, Context context, int price, String gid, String sid, String sname, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.price = price;
        this.gid = gid;
        this.sid = sid;
        this.sname = sname;
        this.orderId = orderId;
    }

    public void run() {
        JinshanSdk.pay(this.context, this.price, this.gid, this.sid, this.sname, this.orderId);
    }
}

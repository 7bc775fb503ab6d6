package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

/**
 * Runs the Sogou payment on the UI thread. The amount, editable flag, currency, product name and
 * rate fill the user id, receipt, user name, extra info and goods id slots, in the older form's
 * order.
 */
class BeldelinSdkMarket$31$1 implements Runnable {
    private final Context context;
    private final int amount;
    private final boolean amountEditable;
    private final String currency;
    private final String productName;
    private final int rate;
    private final String orderId;
    final BeldelinSdkMarket$31 this$0;

    BeldelinSdkMarket$31$1(BeldelinSdkMarket$31 this$0, Context context, int amount, boolean amountEditable, String currency, String productName, int rate, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.amount = amount;
        this.amountEditable = amountEditable;
        this.currency = currency;
        this.productName = productName;
        this.rate = rate;
        this.orderId = orderId;
    }

    public void run() {
        SogouSdk.pay(this.context, this.amount, this.amountEditable, this.currency, this.productName,
                this.rate, this.orderId);
    }
}

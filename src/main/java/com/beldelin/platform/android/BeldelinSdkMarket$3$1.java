package com.beldelin.platform.android;

import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk;

/**
 * Runs the Xiaomi coin purchase on the UI thread for the order id, with the amount and the user
 * info bundle.
 */
class BeldelinSdkMarket$3$1 implements Runnable {
    private final Context context;
    private final String orderId;
    private final Integer miAmount;
    private final Bundle userInfo;
    final BeldelinSdkMarket$3 this$0;

    BeldelinSdkMarket$3$1(BeldelinSdkMarket$3 this$0, Context context, String orderId, Integer miAmount, Bundle userInfo) {
        this.this$0 = this$0;
        this.context = context;
        this.orderId = orderId;
        this.miAmount = miAmount;
        this.userInfo = userInfo;
    }

    public void run() {
        XiaomiSdk.pay(this.context, this.miAmount, this.userInfo, this.orderId);
    }
}

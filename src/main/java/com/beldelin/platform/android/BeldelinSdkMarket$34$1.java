package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;

/**
 * Runs the Zing Me credits billing on the UI thread with the credits app id and the order reply's
 * encoded data.
 */
class BeldelinSdkMarket$34$1 implements Runnable {
    private final Context context;
    private final String appIdOfZingCredits;
    private final String encodeData;
    final BeldelinSdkMarket$34 this$0;

    BeldelinSdkMarket$34$1(BeldelinSdkMarket$34 this$0, Context context, String appIdOfZingCredits, String encodeData) {
        this.this$0 = this$0;
        this.context = context;
        this.appIdOfZingCredits = appIdOfZingCredits;
        this.encodeData = encodeData;
    }

    public void run() {
        ZmeSdk.pay(this.context, this.appIdOfZingCredits, this.encodeData);
    }
}

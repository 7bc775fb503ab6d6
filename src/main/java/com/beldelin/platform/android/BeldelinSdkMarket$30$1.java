package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

/**
 * Runs the kkkwan payment on the UI thread for the order serial. As the facade does, the version
 * is "1.0", the rate 1, the content the client id saved at login, and the platform is notified;
 * the sign and access token are not passed on.
 */
class BeldelinSdkMarket$30$1 implements Runnable {
    private final Context context;
    private final String fromId;
    private final String uid;
    private final String areaId;
    private final String areaName;
    private final String sign;
    private final String accessToken;
    private final String cpOrderSerial;
    private final float fee;
    final BeldelinSdkMarket$30 this$0;

    BeldelinSdkMarket$30$1(BeldelinSdkMarket$30 this$0, Context context, String fromId, String uid, String areaId, String areaName, String sign, String accessToken, String cpOrderSerial, float fee) {
        this.this$0 = this$0;
        this.context = context;
        this.fromId = fromId;
        this.uid = uid;
        this.areaId = areaId;
        this.areaName = areaName;
        this.sign = sign;
        this.accessToken = accessToken;
        this.cpOrderSerial = cpOrderSerial;
        this.fee = fee;
    }

    public void run() {
        String clientId = this.context.getSharedPreferences("beldelin.kkkwan.auth.pref.key",
                Context.MODE_PRIVATE).getString("client_id", "");
        kkkWanSdk.pay(this.context, "1.0", String.valueOf(this.fee), this.fromId, this.cpOrderSerial,
                clientId, this.uid, this.areaName, this.areaId, Beldelin.KKKWAN_PAYMENT_INTERFACE, 1f);
    }
}

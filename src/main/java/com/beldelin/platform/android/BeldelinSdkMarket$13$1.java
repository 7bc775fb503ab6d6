/*
 * Opens the Appota PayPal payment screen for one order. run initializes the AppotaSdkApi singleton
 * with the activity and attaches the handler. It then starts AppotaActivity with the action
 * "inAppPaypal", the Beldelin notice URL and the order id as extras.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

class BeldelinSdkMarket$13$1 implements Runnable {
    private final String orderId;
    private final Activity activity;
    private final AppotaHandler appotaHandler;
    final BeldelinSdkMarket$13 this$0;

    BeldelinSdkMarket$13$1(BeldelinSdkMarket$13 this$0,Activity activity, AppotaHandler appotaHandler,String orderId) {
        this.this$0=this$0;
        this.activity = activity;
        this.appotaHandler = appotaHandler;
        this.orderId = orderId;
    }

    public void run() {
        // Initialization and the handler come first, so both are set before the PayPal screen is
        // launched.
        AppotaSdkApi.getInstance().init(this.activity).setAppotaHandler(this.appotaHandler);
        Intent i = new Intent(this.activity, AppotaActivity.class);
        i.putExtra("action", "inAppPaypal");
        i.putExtra("noticeURL", Beldelin.APPOTA_PAYMENT_INTERFACE);
        i.putExtra("orderId", this.orderId);
        this.activity.startActivity(i);
    }
}

/*
 * Runnable that captures the activity, result handler and order id, so the purchase can be
 * launched after the order id exists, whenever the outer code runs it.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

/**
 * Starts the Appota SMS purchase for an order id issued by the server.
 */
class BeldelinSdkMarket$10$1 implements Runnable {
    private final Activity activity;
    private final AppotaHandler appotaHandler;
    private final String orderId;
    final BeldelinSdkMarket$10 this$0;

    BeldelinSdkMarket$10$1(BeldelinSdkMarket$10 this$0, Activity activity, AppotaHandler appotaHandler, String orderId) {
        this.this$0 = this$0;
        this.activity = activity;
        this.appotaHandler = appotaHandler;
        this.orderId = orderId;
    }

    public void run() {
        // The shared AppotaSdkApi instance is initialised with this activity first. The handler is
        // set before inAppSMS starts, so it is in place when the purchase begins.
        AppotaSdkApi api = AppotaSdkApi.getInstance().init(this.activity);
        api.setAppotaHandler(this.appotaHandler);
        api.inAppSMS(Beldelin.APPOTA_PAYMENT_INTERFACE, this.orderId);
    }
}

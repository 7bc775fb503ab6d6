/*
 * Runnable that freezes the order's payment fields when it is created. It reads the user id and
 * access token from BeldelinSdkMarket's static fields only when run, so a login that changes them
 * between creation and execution is reflected in the payment.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.qihoo.QihooSdk;

/**
 * Runs the 360 payment on the UI thread for the order id; the 360 user id and access token are
 * the ones the facade last read from the third-party login data.
 */
class BeldelinSdkMarket$9$1 implements Runnable {
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String orderId;
    /**
     * The rate travels as text, like most fields here; amount is the only int and isLandscape the
     * only boolean.
     */
    private final String appRate;
    private final boolean isLandscape;
    final BeldelinSdkMarket$9 this$0;

    BeldelinSdkMarket$9$1(BeldelinSdkMarket$9 this$0, Context context, int amount, String productName,
            String productId, String notifyUri, String appName, String appUserName,
            String appUserId, String orderId, String appRate, boolean isLandscape) {
        this.this$0 = this$0;
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.orderId = orderId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    public void run() {
        // Argument order matters here: the two static values sit between appRate and isLandscape,
        // and the compiler cannot catch swapped String arguments.
        QihooSdk.doSdkPay(this.context, this.amount, this.productName, this.productId, this.notifyUri,
                this.appName, this.appUserName, this.appUserId, this.orderId, this.appRate,
                BeldelinSdkMarket._QIHOO_USER_ID, BeldelinSdkMarket._QIHOO_ACCESS_TOKEN, this.isLandscape);
    }
}

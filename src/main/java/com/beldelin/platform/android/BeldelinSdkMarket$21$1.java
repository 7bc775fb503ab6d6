package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.huawei.HuaweiSdk;

/**
 * Runs the Huawei purchase on the UI thread. The order id is also the request id, the product id
 * is Beldelin.PRODUCT_ID, and showLog is the test flag; the application id and key are not passed
 * on.
 */
class BeldelinSdkMarket$21$1 implements Runnable {
    private final Context context;
    private final String userID;
    private final String userName;
    private final String applicationID;
    private final String RSA_PRIVATE;
    private final String amount;
    private final String productName;
    private final String productDesc;
    private final boolean showLog;
    private final String orderId;
    final BeldelinSdkMarket$21 this$0;

    BeldelinSdkMarket$21$1(BeldelinSdkMarket$21 this$0, Context context, String userID, String userName, String applicationID, String RSA_PRIVATE, String amount, String productName, String productDesc, boolean showLog, String orderId) {
        this.this$0 = this$0;
        this.context = context;
        this.userID = userID;
        this.userName = userName;
        this.applicationID = applicationID;
        this.RSA_PRIVATE = RSA_PRIVATE;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.showLog = showLog;
        this.orderId = orderId;
    }

    public void run() {
        HuaweiSdk.purchase(this.context, this.productName, Beldelin.PRODUCT_ID, this.productDesc,
                this.amount, this.orderId, this.userName, this.userID, this.showLog, this.orderId);
    }
}

package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.uc.UCSdk;

/**
 * Runs the UC purchase on the UI thread for the order id; the role name goes as the bill title.
 */
class BeldelinSdkMarket$2$1 implements Runnable {
    private final Context context;
    private final String orderId;
    private final String amount;
    private final String roleId;
    private final String roleName;
    private final String roleGrade;
    final BeldelinSdkMarket$2 this$0;

    BeldelinSdkMarket$2$1(BeldelinSdkMarket$2 this$0, Context context, String orderId, String amount, String roleId, String roleName, String roleGrade) {
        this.this$0 = this$0;
        this.context = context;
        this.orderId = orderId;
        this.amount = amount;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleGrade = roleGrade;
    }

    public void run() {
        UCSdk.purchase(this.context, this.amount, this.orderId, this.roleName, this.roleId, this.roleGrade);
    }
}

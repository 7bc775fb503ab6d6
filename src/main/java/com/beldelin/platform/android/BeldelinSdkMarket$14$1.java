package com.beldelin.platform.android;

import android.os.Handler;

import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;

/**
 * Runs the CMGE purchase on the UI thread with the values captured when the order was created:
 * the order id and amount in their places, the server and role in the others.
 */
class BeldelinSdkMarket$14$1 implements Runnable {
    private final int serverId;
    private final String serverName;
    private final int roleId;
    private final String roleName;
    private final int amount;
    private final String orderId;
    private final Handler mHandler;
    final BeldelinSdkMarket$14 this$0;

    BeldelinSdkMarket$14$1(BeldelinSdkMarket$14 this$0, int serverId, String serverName, int roleId, String roleName, int amount, String orderId, Handler mHandler) {
        this.this$0 = this$0;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.amount = amount;
        this.orderId = orderId;
        this.mHandler = mHandler;
    }

    public void run() {
        CmgeSdk.purchase(this.serverId, this.orderId, this.amount, this.serverName, this.roleId,
                this.roleName, this.mHandler);
    }
}

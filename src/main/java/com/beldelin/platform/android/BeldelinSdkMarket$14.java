/*
 * Handles the order reply for a purchase that needs a server, a role, an amount and a Handler. On
 * code 0 it reads order_id, joins it to the game id with three underscores, and passes that string
 * to a Runnable on the UI thread of the context. The Runnable also receives the stored server and
 * role data, the amount and the handler. The context is cast to Activity, so it must be one.
 * Failures show a message as a toast and close the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import org.json.JSONException;

class BeldelinSdkMarket$14 implements Beldelin.GetOrderListener {
    private final String gameId;
    private final Context context;
    private final int serverId;
    private final String serverName;
    private final int roleId;
    private final String roleName;
    private final int amount;
    private final Handler mHandler;

    BeldelinSdkMarket$14(String gameId, Context context, int serverId, String serverName, int roleId, String roleName, int amount, Handler mHandler) {
        this.gameId = gameId;
        this.context=context;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.amount = amount;
        this.mHandler = mHandler;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                // Example: order_id "A1" and gameId "77" give "A1___77". Only this joined string
                // is passed on, not the bare order id.
                String _str = cp_orderId + "___" + this.gameId;
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$14$1(this, this.serverId, this.serverName, this.roleId, this.roleName, this.amount, _str, this.mHandler));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.context, _msg);
            Beldelin.purchaseClose(_msg);
        }
    }
}

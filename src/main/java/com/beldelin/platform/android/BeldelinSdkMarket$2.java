/*
 * Handles the order reply for a purchase tied to a game role. On code 0 it reads order_id and
 * queues a Runnable on the UI thread of the context, which is cast to Activity. The Runnable
 * receives the id, amount, role id, role name and role grade. Nonzero codes show the server
 * message as a toast and close the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$2 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String amount;
    private final String roleId;
    private final String roleName;
    private final String roleGrade;

    BeldelinSdkMarket$2(Context context, String amount,String roleId, String roleName, String roleGrade) {
        this.context = context;
        this.amount = amount;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleGrade = roleGrade;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                // getString throws JSONException when order_id is absent, so a success code with
                // unusable data still ends in the fixed failure text and a closed purchase.
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$2$1(this, this.context, cp_orderId, this.amount, this.roleId, this.roleName, this.roleGrade));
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

/*
 * Handles the order reply for a purchase that carries user, application, RSA_PRIVATE, amount,
 * product and showLog values. On code 0 it reads order_id and queues a Runnable on the UI thread
 * of the context, which is cast to Activity. That Runnable receives every stored value plus the
 * id. Any nonzero code shows the server message as a toast and calls purchaseClose with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$21 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String userID;
    private final String userName;
    private final String applicationID;
    private final String RSA_PRIVATE;
    private final String amount;
    private final String productName;
    private final String productDesc;
    private final boolean showLog;

    BeldelinSdkMarket$21(Context context, String userID,String userName, String applicationID,String RSA_PRIVATE,String amount, String productName,String productDesc,boolean showLog) {
        this.context = context;
        this.userID = userID;
        this.userName=userName;
        this.applicationID = applicationID;
        this.RSA_PRIVATE = RSA_PRIVATE;
        this.amount = amount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.showLog = showLog;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                // The id goes last in the Runnable's arguments, after showLog. A missing order_id
                // throws JSONException, and the fixed failure text is then shown and sent to
                // purchaseClose.
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$21$1(this, this.context, this.userID, this.userName,this.applicationID,this.RSA_PRIVATE, this.amount,this.productName,this.productDesc,this.showLog, cp_orderId));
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

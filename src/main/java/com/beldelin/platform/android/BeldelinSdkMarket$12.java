/*
 * Receives the order reply for the Appota bank payment. On code 0 it reads order_id and posts the
 * bank-payment Runnable to the UI thread with the activity, handler and id. A nonzero code, or
 * data without order_id, shows a message as a toast and passes the same message to
 * Beldelin.purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;

import org.json.JSONException;

class BeldelinSdkMarket$12 implements Beldelin.GetOrderListener {
    private final Activity activity;
    private final AppotaHandler appotaHandler;

    BeldelinSdkMarket$12(Activity activity, AppotaHandler appotaHandler) {
        this.activity = activity;
        this.appotaHandler = appotaHandler;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                this.activity.runOnUiThread(new BeldelinSdkMarket$12$1(this,this.activity, this.appotaHandler,cp_orderId));
            } catch (JSONException e) {
                // Only the JSON failure path uses this fixed text; the else branch shows the
                // server's own message.
                BeldelinToastUtil.showMessage(this.activity, "Network error.Please try again");
                Beldelin.purchaseClose("Network error.Please try again");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, _msg);
            Beldelin.purchaseClose(_msg);
        }
    }
}

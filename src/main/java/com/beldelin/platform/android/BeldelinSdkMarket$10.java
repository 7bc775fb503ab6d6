/*
 * Handles the server's answer to an order request for the Appota flow. On code 0 it takes order_id
 * from the returned data and queues a Runnable on the activity's UI thread, passing the activity,
 * the handler and that id. Any other code shows the server message as a toast and closes the
 * purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;

import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;

import org.json.JSONException;

class BeldelinSdkMarket$10 implements Beldelin.GetOrderListener {
    private final Activity activity;
    private final AppotaHandler appotaHandler;

    BeldelinSdkMarket$10(Activity activity, AppotaHandler appotaHandler) {
        this.activity = activity;
        this.appotaHandler = appotaHandler;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                // runOnUiThread runs the Runnable at once when the caller is already on the UI
                // thread, and posts it otherwise.
                this.activity.runOnUiThread(new BeldelinSdkMarket$10$1(this, this.activity, this.appotaHandler, cp_orderId));
            } catch (JSONException e) {
                // The toast and purchaseClose always receive the same English text, whatever the
                // server sent.
                BeldelinToastUtil.showMessage(this.activity, "Network error.Please try again");
                Beldelin.purchaseClose("Network error.Please try again");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, _msg);
            Beldelin.purchaseClose(_msg);
        }
    }
}

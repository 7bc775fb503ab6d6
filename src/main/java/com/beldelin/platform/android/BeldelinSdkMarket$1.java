/*
 * Handles the server's answer to an order request. On code 0 it reads order_id from the returned
 * data and passes it, with the stored money and product name, to a Runnable run on the UI thread.
 * Any other code shows the server message as a toast and closes the purchase with that message.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$1 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String money;
    private final String productName;

    BeldelinSdkMarket$1(Context context, String money, String productName) {
        this.context = context;
        this.money = money;
        this.productName = productName;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                // A missing order_id makes getString throw JSONException. The catch then shows a
                // fixed Chinese failure text and closes the purchase with that same text.
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$1$1(this, this.context, this.money, this.productName, cp_orderId));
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

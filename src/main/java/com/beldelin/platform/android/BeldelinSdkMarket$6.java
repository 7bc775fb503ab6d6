/*
 * Handles the answer to an order request for a coin payment. On success it reads order_id from the
 * returned JSON and posts BeldelinSdkMarket$6$1 to the UI thread with the coin count, description
 * and order id. Any failure shows a toast and ends the purchase through Beldelin.purchaseClose.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$6 implements Beldelin.GetOrderListener {
    private final Context context;
    private final int needPayCoins;
    private final String payDescription;

    BeldelinSdkMarket$6(Context context, int needPayCoins, String payDescription) {
        this.context = context;
        this.needPayCoins = needPayCoins;
        this.payDescription = payDescription;

    }

    @Override
    public void onComplete(int returnCode, String message,
                           BeldelinDataEntity data) {

        if (returnCode == 0) {
            String mm_purchase_info = data.getData();
            try {

                // getString throws JSONException when order_id is absent, which leads to the catch
                // below; context is cast to Activity for the UI-thread post, so it must be one.
                String txID = BeldelinUtil.parseJson(mm_purchase_info)
                        .getString("order_id");

                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$6$1(this,
                        context, needPayCoins, payDescription, txID));

            } catch (JSONException e1) {

                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }

        } else {
            BeldelinToastUtil.showMessage(context, message);
            Beldelin.purchaseClose(message);
        }

    }

};

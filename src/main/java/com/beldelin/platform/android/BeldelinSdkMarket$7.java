/*
 * Receives the answer to an order request for a priced product and, on success, starts
 * BeldelinSdkMarket$7$1 on the UI thread with the new order id.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Same flow as BeldelinSdkMarket$6, but it carries a price and product name into the payment step
 * instead of a coin count.
 */
class BeldelinSdkMarket$7 implements Beldelin.GetOrderListener {
    private final Context context;
    private final double price;
    private final String productName;
    private final String payDescription;

    BeldelinSdkMarket$7(Context context, double price, String productName, String payDescription) {
        this.context = context;
        this.price = price;
        this.productName = productName;
        this.payDescription = payDescription;
    }

    @Override
    public void onComplete(int returnCode, String message,
                           BeldelinDataEntity data) {

        // Only returnCode 0 counts as success; any other code shows the returned message as a
        // toast and closes the purchase with that same text.
        if (returnCode == 0) {
            String order_info = data.getData();
            try {
                // A missing order_id makes getString throw JSONException, and a fixed failure text
                // is then used instead; context is cast to Activity below, so it must be one.
                String txID = BeldelinUtil.parseJson(order_info).getString(
                        "order_id");

                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$7$1(this, context,
                        price, productName, payDescription, txID));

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

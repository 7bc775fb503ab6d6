/*
 * Order-creation callback for a product purchase that carries amount, product, notify address, app
 * and user details, rate and orientation. On returnCode 0 it reads order_id from the returned JSON
 * and starts the next step on the UI thread. On any other code it shows the returned message as a
 * toast and closes the purchase with it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order-creation callback. Every value captured here is forwarded, together with the new order id,
 * to BeldelinSdkMarket$9$1 on the UI thread.
 */
class BeldelinSdkMarket$9 implements Beldelin.GetOrderListener {
    private final Context context;
    private final int amount;
    private final String productName;
    private final String productId;
    private final String notifyUri;
    private final String appName;
    private final String appUserName;
    private final String appUserId;
    private final String appRate;
    private final boolean isLandscape;

    BeldelinSdkMarket$9(Context context, int amount, String productName,
                      String productId, String notifyUri, String appName, String appUserName,
                      String appUserId, String appRate, boolean isLandscape) {

        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;

    }

    @Override
    public void onComplete(int returnCode, String message,
                           BeldelinDataEntity data) {

        if (returnCode == 0) {
            String mm_purchase_info = data.getData();
            try {
                // The order id is the order_id string in the data returned by the order request;
                // getString throws JSONException if that key is absent.
                String txID = BeldelinUtil.parseJson(mm_purchase_info)
                        .getString("order_id");

                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$9$1(this,
                        context, amount, productName, productId, notifyUri,
                        appName, appUserName, appUserId, txID, appRate,
                        isLandscape));

            } catch (JSONException e1) {

                // Reached when order_id cannot be read; a fixed text replaces the server message
                // in both the toast and purchaseClose.
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                Beldelin.purchaseClose("生成订单失败，请稍后再试");
            }

        } else {
            BeldelinToastUtil.showMessage(context, message);
            Beldelin.purchaseClose(message);
        }

    }
}

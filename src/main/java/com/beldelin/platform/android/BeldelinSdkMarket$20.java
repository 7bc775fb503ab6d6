/*
 * Handles the order reply for a purchase named by game, goods and price. On code 0 it reads
 * order_id and queues a Runnable on the context's UI thread with the game name, goods name, price
 * and id. The context is cast to Activity, so it must be one. Failures show a message as a toast
 * and close the purchase with that same message.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$20 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String gameName;
    private final String goodsName;
    private final int price;

    BeldelinSdkMarket$20(Context context, String gameName, String goodsName, int price) {
        this.context = context;
        this.gameName = gameName;
        this.goodsName = goodsName;
        this.price = price;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$20$1(this, this.context, this.gameName, this.goodsName, this.price, cp_orderId));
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

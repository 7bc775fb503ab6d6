/*
 * Handles the order reply for a DuoKu purchase. On code 0 it reads order_id and builds a callback
 * string from it and the app id. It then queues a Runnable on the context's UI thread that calls
 * the DuoKu purchase with the ratio, coin name, id, amount, that string and the exit listener. A
 * nonzero code, or a reply lacking order_id, shows a message as a toast and closes the purchase
 * with the same text.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkProCallbackListener;

import org.json.JSONException;

class BeldelinSdkMarket$15 implements Beldelin.GetOrderListener {
    private final String appId;
    private final Context context;
    private final int exchangeRatio;
    private final String gameCoinsName;
    private final int Amount;
    private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;

    BeldelinSdkMarket$15(String appId,Context context, int exchangeRatio, String gameCoinsName,int Amount,DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
        this.appId = appId;
        this.context = context;
        this.exchangeRatio = exchangeRatio;
        this.gameCoinsName = gameCoinsName;
        this.Amount=Amount;
        this.onExitChargeCenterListener = onExitChargeCenterListener;
    }

    public void onComplete(int _code, String _msg, BeldelinDataEntity entity) {
        if (_code == 0) {
            String data = entity.getData();
            try {
                String cp_orderId = BeldelinUtil.parseJson(data).getString("order_id");
                // Example: order_id "A1" and appId "9" give "A1___9". The bare order id is still
                // passed alongside it.
                String callbackInfo = cp_orderId + "___" +this.appId;
                ((Activity) this.context).runOnUiThread(new BeldelinSdkMarket$15$1(this,this.context, this.exchangeRatio,this.gameCoinsName,cp_orderId,Amount,callbackInfo,onExitChargeCenterListener));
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

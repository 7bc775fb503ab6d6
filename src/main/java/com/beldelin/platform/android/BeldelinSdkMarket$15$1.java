/*
 * Starts the DuoKu purchase for one order. run forwards the context, exchange ratio, game-coin
 * name, order id, amount, callback string and exit listener to DuoKuSdk.purchase, in that order.
 * BeldelinSdkMarket$15 queues it on the UI thread.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.duoku.platform.DkProCallbackListener;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;

class BeldelinSdkMarket$15$1 implements Runnable {
    private final Context context;
    private final int exchangeRatio;
    private final String gameCoinsName;
    private final String orderId;
    private final int Amount;
    private final String callbackInfo;
    private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;
    final BeldelinSdkMarket$15 this$0;

    BeldelinSdkMarket$15$1(BeldelinSdkMarket$15 this$0,Context context, int exchangeRatio, String gameCoinsName,String orderId,int Amount, String callbackInfo, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
        this.this$0=this$0;
        this.context = context;
        this.exchangeRatio = exchangeRatio;
        this.gameCoinsName = gameCoinsName;
        this.orderId = orderId;
        this.Amount=Amount;
        this.callbackInfo = callbackInfo;
        this.onExitChargeCenterListener = onExitChargeCenterListener;
    }

    public void run() {
        // orderId and callbackInfo are both Strings, so swapping them would still compile but send
        // the wrong values.
        DuoKuSdk.purchase(this.context, this.exchangeRatio, this.gameCoinsName, this.orderId, this.Amount, this.callbackInfo,this.onExitChargeCenterListener);
    }
}

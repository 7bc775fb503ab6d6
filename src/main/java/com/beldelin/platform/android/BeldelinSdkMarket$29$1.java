package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.HwAdapter;

/**
 * Runs the Keno purchase on the UI thread. The game id, merchant name, amount and channel fill the
 * product id, product name, count and callback info slots, in the older form's order.
 */
class BeldelinSdkMarket$29$1 implements Runnable {
    private final Context context;
    private final String gameId;
    private final String merchantName;
    private final String orderId;
    private final String amount;
    private final String channel;
    private final Boolean debug;
    final BeldelinSdkMarket$29 this$0;

    BeldelinSdkMarket$29$1(BeldelinSdkMarket$29 this$0, Context context, String gameId, String merchantName, String orderId, String amount, String channel, Boolean debug) {
        this.this$0 = this$0;
        this.context = context;
        this.gameId = gameId;
        this.merchantName = merchantName;
        this.orderId = orderId;
        this.amount = amount;
        this.channel = channel;
        this.debug = debug;
    }

    public void run() {
        HwAdapter.Purchase(this.context, this.gameId, this.merchantName, this.amount, this.channel,
                this.debug, this.orderId);
    }
}

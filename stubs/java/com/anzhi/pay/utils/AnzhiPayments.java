/*
 * Stand-in for the Anzhi payments SDK (com.anzhi.pay.utils), only the members that the wrapper
 * calls. A payment answers unpaid (failed, "cancel"). Answers come on the main thread, as from the
 * SDK's own screen.
 */
package com.anzhi.pay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AnzhiPayments {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String cpId;
    private PaymentsInterface callback;
    private int lastOrder;

    private AnzhiPayments(String cpId) {
        this.cpId = cpId;
    }

    public static AnzhiPayments getInstance(Context context, String cpId, String cpPrivateKey) {
        return new AnzhiPayments(cpId);
    }

    public void registerPaymentsCallBack(PaymentsInterface callback) {
        this.callback = callback;
    }

    public void unregisterPaymentsCallBack() {
        callback = null;
    }

    public void pay(final int which, final float money, String goodsName, String goodsId) {
        final String orderId = String.format("az-%s-%d", cpId, ++lastOrder);
        main.post(new Runnable() {
            public void run() {
                PaymentsInterface listener = callback;
                if (listener == null) {
                    return;
                }
                listener.onPaymentsBegin();
                listener.onPaymentsFail(which, orderId, money, "cancel");
                listener.onPaymentsEnd();
            }
        });
    }
}

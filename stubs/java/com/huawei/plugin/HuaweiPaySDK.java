/*
 * Stand-in for Huawei's pay plugin ("HuaweiPaySDK"). A payment needs a user id, an amount and an
 * order; it answers 1 (cancelled) unless a test sets it to pay, then 0. Answers come on the main
 * thread.
 */
package com.huawei.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public final class HuaweiPaySDK {
    private static boolean paying;

    public interface PayListener {
        void onResult(int code, String message);
    }

    /** For tests only: payments from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void pay(Context context, Map<String, String> params,
            final PayListener listener) {
        boolean complete = !TextUtils.isEmpty(params.get("userID"))
                && !TextUtils.isEmpty(params.get("amount")) && !TextUtils.isEmpty(params.get("orderId"));
        final int code = !complete ? 2 : paying ? 0 : 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, code == 0 ? "paid" : code == 1 ? "cancelled"
                        : "missing user, amount or order");
            }
        });
    }
}

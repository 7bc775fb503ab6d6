/*
 * Stand-in for the iapppay payment SDK (com.iapppay.mpay.ifmgr), only the members that the
 * wrapper calls. A payment answers unpaid (1003, cancelled) unless a test sets it to pay; a paid
 * order (1001) returns the signed order string as its sign value; an order without a sign fails
 * (1002). Answers come on the main thread, as from the SDK's own screen.
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SDKApi {
    public static final int PAID = 1001, FAILED = 1002, CANCELLED = 1003;

    private static boolean paying;
    private static String appId;

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void init(Activity activity, int orientation, String appId) {
        SDKApi.appId = appId;
    }

    public static void startPay(Activity activity, final String orderInfo,
            final IPayResultCallback callback) {
        final int code = appId == null || !orderInfo.contains("&sign=") ? FAILED
                : paying ? PAID : CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onPayResult(code, code == PAID ? orderInfo : null,
                        code == PAID ? "paid" : "not paid");
            }
        });
    }
}

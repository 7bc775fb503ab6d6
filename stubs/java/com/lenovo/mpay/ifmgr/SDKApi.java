/*
 * Stand-in for the Lenovo pay SDK. A payment answers 1003 (cancelled) unless a test sets it to
 * pay; then 1001 with the signed request as its signed result. Before init it answers 1002.
 * Answers come on the main thread.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class SDKApi {
    private static String appId;
    private static boolean paying;

    /** For tests only: payments from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void init(Activity activity, int debugMode, String appId) {
        SDKApi.appId = appId;
    }

    public static void startPay(Activity activity, final String signedRequest,
            final IPayResultCallback callback) {
        final int code = appId == null ? 1002 : paying ? 1001 : 1003;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, code == 1001 ? signedRequest : null,
                        code == 1001 ? "paid" : code == 1003 ? "cancelled" : "not initialised");
            }
        });
    }
}

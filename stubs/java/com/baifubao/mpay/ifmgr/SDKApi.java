/*
 * Stand-in for the Baidu payment SDK (com.baifubao.mpay.ifmgr), only the members that the wrapper
 * calls. Its login signs in the device's user for the app id given (ids and token derived from
 * them). A payment answers unpaid (1003, cancelled) unless a test sets it to pay; a paid order
 * (1001) gives back the order's fields and their sign; an order without a sign fails (1002).
 * Answers come on the main thread, as from the SDK's own screens.
 */
package com.baifubao.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class SDKApi {
    public static final int LOGIN_OK = 34950, LOGIN_FAILED = 2183;
    public static final int PAID = 1001, FAILED = 1002, CANCELLED = 1003;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static int loginAnswer = LOGIN_OK;
    private static boolean paying;
    private static String appId;
    private static String userName;

    /** For tests: the code the next logins give. */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void init(Activity activity, int runEnv, String appId) {
        SDKApi.appId = appId;
    }

    public static void loginUI(Activity activity, String appId, String time, String sign,
            final ILoginCallback callback) {
        final int code = SDKApi.appId == null || sign == null ? LOGIN_FAILED : loginAnswer;
        String device = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final UUID user = UUID.nameUUIDFromBytes((appId + "/" + device).getBytes());
        userName = code == LOGIN_OK ? "bd_" + user.toString().substring(0, 8) : null;
        main.post(new Runnable() {
            public void run() {
                callback.onCallBack(code, userName, code == LOGIN_OK
                        ? user.getMostSignificantBits() >>> 1 : 0,
                        code == LOGIN_OK ? UUID.randomUUID().toString() : null);
            }
        });
    }

    public static void startPay(Activity activity, String orderInfo,
            final IPayResultCallback callback) {
        int at = orderInfo.lastIndexOf("&sign=");
        final int code = appId == null || at < 0 ? FAILED : paying && userName != null ? PAID
                : CANCELLED;
        final String fields = at < 0 ? null : orderInfo.substring(0, at);
        final String sign = at < 0 ? null : orderInfo.substring(at + 6);
        main.post(new Runnable() {
            public void run() {
                callback.onPayResult(code, code == PAID ? sign : null, code == PAID ? fields : null);
            }
        });
    }
}

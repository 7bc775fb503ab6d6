/*
 * Stand-in for the Baidu game SDK (com.baidu.game.adapter), only the members that the wrapper
 * calls. Its login signs in the device's user for the api key given at init (ids and session
 * derived from them); its payment answers unpaid (0, cancelled) unless a test sets it to pay (1).
 * Answers come on the main thread, as from the SDK's own screens.
 */
package com.baidu.game.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class BaiduGameSDK {
    private static final BaiduGameSDK instance = new BaiduGameSDK();
    private static int loginAnswer = 1;
    private static boolean paying;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String apiKey;
    private UserInfo user;

    public static BaiduGameSDK getInstance(Context context) {
        return instance;
    }

    /** For tests: the code the next logins give (1 signed in, any other a failure). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void initSDK(Context context, String apiKey, String appKey, int runEnv) {
        this.apiKey = apiKey;
    }

    public void showLoginView(Context context, final BdGameCallbackListener listener) {
        final int code = apiKey == null ? 0 : loginAnswer;
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        user = code != 1 ? null : new UserInfo(UUID.nameUUIDFromBytes((apiKey + "/" + device)
                .getBytes()).toString().substring(0, 8), UUID.randomUUID().toString());
        main.post(new Runnable() {
            public void run() {
                listener.callback(code, user);
            }
        });
    }

    public void showPayView(Context context, PaymentInfo payment,
            final BdGameCallbackListener listener) {
        final int code = paying && user != null && payment.amount > 0 ? 1 : 0;
        main.post(new Runnable() {
            public void run() {
                listener.callback(code, new OrderInfo());
            }
        });
    }

    /** The identity check of the signed-in user: 1 and the user, or 0 when no one is. */
    public void showIdentifyView(Context context, final BdGameCallbackListener listener) {
        main.post(new Runnable() {
            public void run() {
                listener.callback(user == null ? 0 : 1, user);
            }
        });
    }
}

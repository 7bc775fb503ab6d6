/*
 * Stand-in for the Downjoy SDK (com.downjoy), only the members that the wrapper calls. Its login
 * signs in the device's user for the app id given (ids and token derived from them); its payment
 * answers unpaid (cancelled) unless a test sets it to pay. Answers come on the main thread, as
 * from the SDK's own dialogs.
 */
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class Downjoy {
    /** The error code of a payment that the user left unpaid. */
    public static final int CANCELLED = 103;

    private static int loginAnswer;
    private static boolean paying;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String appId;
    private String mid;
    private int lastTrade;

    private Downjoy(String appId) {
        this.appId = appId;
    }

    public static Downjoy getInstance(Context context, String cpId, String appId, String appKey,
            String channelId) {
        return new Downjoy(appId);
    }

    /** For tests: 0 lets the next logins in, any other code is the login error they get. */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void openLoginDialog(Context context, final CallbackListener listener) {
        if (appId == null || appId.isEmpty()) {
            main.post(new Runnable() {
                public void run() {
                    listener.onError(new Error("no app id"));
                }
            });
            return;
        }
        final int code = loginAnswer;
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        mid = code != 0 ? null : UUID.nameUUIDFromBytes((appId + "/" + device).getBytes())
                .toString().substring(0, 8);
        final Bundle bundle = new Bundle();
        bundle.putString("dj_mid", mid);
        bundle.putString("dj_token", UUID.randomUUID().toString());
        main.post(new Runnable() {
            public void run() {
                if (code == 0) {
                    listener.onLoginSuccess(bundle);
                } else {
                    listener.onLoginError(new DownjoyError(code, "login refused"));
                }
            }
        });
    }

    public void logout(Context context, final CallbackListener listener) {
        final boolean was = mid != null;
        mid = null;
        main.post(new Runnable() {
            public void run() {
                if (was) {
                    listener.onLogoutSuccess();
                } else {
                    listener.onLogoutError(new DownjoyError(1, "not logged in"));
                }
            }
        });
    }

    public void openPaymentDialog(Context context, final float money, String productId,
            String productName, final CallbackListener listener) {
        final String trade = paying && mid != null && money > 0
                ? String.format("dj-%s-%d", mid, ++lastTrade) : null;
        main.post(new Runnable() {
            public void run() {
                if (trade != null) {
                    listener.onPaymentSuccess(trade);
                } else {
                    listener.onPaymentError(new DownjoyError(CANCELLED, "payment cancelled"), null);
                }
            }
        });
    }

    public void openMemberCenterDialog(Context context, final CallbackListener listener) {
        if (mid == null) {
            main.post(new Runnable() {
                public void run() {
                    listener.onError(new Error("not logged in"));
                }
            });
            return;
        }
        new AlertDialog.Builder(context).setTitle("Downjoy member centre").setMessage(mid)
                .setPositiveButton("Close", null).show();
    }

    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void pause() {
    }

    public void resume(Activity activity) {
    }

    public void destroy() {
        mid = null;
    }
}

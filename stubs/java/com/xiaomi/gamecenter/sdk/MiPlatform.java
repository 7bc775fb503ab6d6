/*
 * Stand-in for the Xiaomi game center SDK, the members that the project's Xiaomi wrapper calls.
 * It signs in the device's user of the app it was started with (the user id derived from the app
 * id and the device's ANDROID_ID, a fresh session at each login) and answers payments, in Mi coins
 * or by card, unpaid (cancelled) unless a test sets them to pay.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.GameAppInfo;

import java.util.UUID;

public final class MiPlatform {
    public static final int SUCCESS = 0, CANCELLED = -1, FAILED = -2, LOGGED_OUT = 1;

    private static int loginAnswer = SUCCESS;
    private static int payAnswer = CANCELLED;

    private static GameAppInfo appInfo;
    private static String uid;
    private static String session;

    private MiPlatform() {
    }

    /** Tests only: what the next logins end with (SUCCESS signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Tests only: what payments end with (CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void init(Application application, GameAppInfo info) {
        appInfo = info;
    }

    public static void login(Activity activity, final OnLoginProcessListener listener) {
        final int code = appInfo == null ? FAILED : loginAnswer;
        if (code == SUCCESS) {
            String device = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            uid = String.valueOf((appInfo.getAppId() + ":" + device).hashCode() & 0x7fffffff);
            session = UUID.randomUUID().toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, code == SUCCESS ? uid : null,
                        code == SUCCESS ? session : null);
            }
        });
    }

    public static void logout(final OnLoginProcessListener listener) {
        uid = null;
        session = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(LOGGED_OUT, null, null);
            }
        });
    }

    /** Pays miCoins for the order; userInfo is the game's data for it. */
    public static void payByCoins(Context context, String orderId, int miCoins, Bundle userInfo,
            OnPayProcessListener listener) {
        pay(miCoins > 0 ? orderId : null, listener);
    }

    /** Pays the order with a recharge card that the user gives. */
    public static void payByCard(Context context, String orderId, OnPayProcessListener listener) {
        pay(orderId, listener);
    }

    private static void pay(String orderId, final OnPayProcessListener listener) {
        final int code = uid == null || TextUtils.isEmpty(orderId) ? FAILED : payAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

/*
 * Stand-in for the Wandoujia game SDK, the members that the project's Wandoujia wrapper calls. It
 * signs in the device's user of the app it was started with (the user id derived from the app id
 * and the device's ANDROID_ID, a fresh token at each login), keeps the roles reported to it, and
 * answers payments of that app unpaid (cancelled) unless a test sets them to pay.
 */
package com.wandoujia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class WandouPlatform {
    public static final int SUCCESS = 0, CANCELLED = -1, FAILED = -2;

    private static int loginAnswer = SUCCESS;
    private static int payAnswer = CANCELLED;

    private static String appId;
    private static String appKey;
    private static String uid;
    private static final List<String> roles = new ArrayList<String>();

    private WandouPlatform() {
    }

    /** Tests only: what the next logins end with (SUCCESS signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Tests only: what payments end with (CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void login(Context context, final OnLoginFinishedListener listener) {
        final int code = appId == null ? FAILED : loginAnswer;
        final String token = UUID.randomUUID().toString();
        if (code == SUCCESS) {
            String device = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            uid = String.valueOf((appId + ":" + device).hashCode() & 0x7fffffff);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFinished(code, code == SUCCESS ? uid : null,
                        code == SUCCESS ? token : null);
            }
        });
    }

    public static void logout() {
        uid = null;
    }

    public static void createRole(String roleId, String roleName) {
        roles.add(roleId + "/" + roleName);
    }

    /** Pays price (in fen) for the order of the app id and key given at init. */
    public static void pay(Context context, String id, String key, int price, final String orderId,
            final OnPayFinishedListener listener) {
        final int code = uid == null || !TextUtils.equals(id, appId) || !TextUtils.equals(key, appKey)
                || price <= 0 || TextUtils.isEmpty(orderId) ? FAILED : payAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayFinished(code, orderId);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

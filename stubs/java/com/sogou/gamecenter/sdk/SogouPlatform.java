/*
 * Stand-in for the Sogou game SDK, the members that the project's Sogou wrapper calls. It signs
 * in the device's user of the app it was started with (the user id derived from the app id, the
 * device's ANDROID_ID and the account chosen, a fresh session key at each login; switching the
 * user takes the next account), shows its feedback page as a plain dialog and answers payments
 * unpaid (cancelled) unless a test sets them to pay.
 */
package com.sogou.gamecenter.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;

import java.util.UUID;

public final class SogouPlatform {
    public static final int SUCCESS = 0, CANCELLED = -1, FAILED = -2;

    private static int loginAnswer = SUCCESS;
    private static int payAnswer = CANCELLED;

    private static String appId;
    /** Whether closing the login page ends the SDK's start, so that init must run again. */
    private static boolean recycleInitWhenClickCross;
    private static int account;
    private static UserInfo user;
    private static String server;

    private SogouPlatform() {
    }

    /** Tests only: what the next logins end with (SUCCESS signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Tests only: what payments end with (CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void init(Context context, int screenOrientation, String id, String appKey,
            boolean debug, boolean recycle, InitCallbackListener listener) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(appKey)) {
            listener.onComplete(FAILED, "no app id or key");
            return;
        }
        appId = id;
        recycleInitWhenClickCross = recycle;
        listener.onComplete(SUCCESS, "ok");
    }

    public static void destroy() {
        appId = null;
        user = null;
    }

    public static void setServer(int serverId, String serverName) {
        server = serverId + "/" + serverName;
    }

    public static void login(Context context, final LoginCallbackListener listener) {
        final int code = appId == null ? FAILED : loginAnswer;
        if (code == SUCCESS) {
            String device = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            user = new UserInfo((appId + ":" + device + ":" + account).hashCode() & 0x7fffffff,
                    UUID.randomUUID().toString());
        } else if (code == CANCELLED && recycleInitWhenClickCross) {
            appId = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(code, code == SUCCESS ? user : null);
            }
        });
    }

    public static void switchUser(Context context, LoginCallbackListener listener) {
        account++;
        user = null;
        login(context, listener);
    }

    public static UserInfo getUserInfo() {
        return user;
    }

    public static void perfectAccount(Context context, final PerfectAccountListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user == null ? FAILED : SUCCESS, user);
            }
        });
    }

    public static void feedback(Context context) {
        new AlertDialog.Builder(context).setTitle("Sogou feedback")
                .setMessage("app " + appId + ", server " + server)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Pays the order for the signed-in user userId. */
    public static void pay(Context context, int userId, boolean receipt, String partnersUserName,
            String extraInfo, int goodsId, final String orderId, final PayCallbackListener listener) {
        final int code = user == null || user.getUserId() != userId || TextUtils.isEmpty(orderId)
                ? FAILED : payAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(code, orderId);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

/*
 * Stand-in for the 91 game platform SDK's main class, the members that the project calls. It signs
 * in the device's user of the app given at init (the user id derived from the app id and the
 * device's ANDROID_ID, a fresh session at each login), shows its pages as plain dialogs, and
 * answers payments unpaid (cancelled) unless a test sets them to pay.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.UUID;

public class NdCommplatform {
    /** Payment results: paid, failed, cancelled by the user. */
    public static final int PAY_OK = 0, PAY_FAILED = -18003, PAY_CANCELLED = -18004;
    /** Login results besides 0: cancelled by the user, failed. */
    public static final int LOGIN_CANCELLED = -12, LOGIN_FAILED = -102;

    private static NdCommplatform instance;
    private static int loginAnswer = 0;
    private static int payAnswer = PAY_CANCELLED;

    private NdAppInfo appInfo;
    private String loginUin;
    private String sessionId;

    /** Tests only: what the next logins finish with (0 signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Tests only: what payments finish with (PAY_CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static synchronized NdCommplatform getInstance() {
        if (instance == null) {
            instance = new NdCommplatform();
        }
        return instance;
    }

    public void ndSetDebugMode(int mode) {
    }

    public void ndSetScreenOrientation(int orientation) {
    }

    public void ndInit(Activity activity, NdAppInfo info, final OnInitCompleteListener listener) {
        appInfo = info;
        post(new Runnable() {
            @Override
            public void run() {
                listener.complete(0);
            }
        });
    }

    public void destory() {
        appInfo = null;
        loginUin = null;
        sessionId = null;
    }

    public void ndLogin(Context context, final NdMiscCallbackListener.OnLoginProcessListener listener) {
        final int code = appInfo == null ? LOGIN_FAILED : loginAnswer;
        if (code == 0) {
            String device = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            loginUin = String.valueOf((appInfo.getAppId() + ":" + device).hashCode() & 0x7fffffff);
            sessionId = UUID.randomUUID().toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code);
            }
        });
    }

    public void ndLogout(int mode, Context context) {
        loginUin = null;
        sessionId = null;
    }

    public boolean isLogined() {
        return loginUin != null;
    }

    public int getAppId() {
        return appInfo == null ? 0 : appInfo.getAppId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginUin() {
        return loginUin;
    }

    /** Starts a payment; a non-zero return means the request was not taken. */
    public int ndUniPayAsyn(NdBuyInfo info, Context context,
            final NdMiscCallbackListener.OnPayProcessListener listener) {
        if (!info.isValid()) {
            return -1;
        }
        final int code = isLogined() ? payAnswer : PAY_FAILED;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
        return 0;
    }

    /** The page where the user buys the game's coins; it reports nothing back. */
    public int ndUniPayForCoin(String serial, int coins, String extInfo, Context context) {
        if (!isLogined()) {
            return -1;
        }
        page(context, "91 recharge", "order " + serial + (coins > 0 ? ", " + coins + " coins" : ""));
        return 0;
    }

    public void ndEnterPlatform(int mode, Context context) {
        page(context, "91 platform", isLogined() ? "user " + loginUin : "not logged in");
    }

    public int ndEnterAppBBS(Context context, int orientation) {
        page(context, "91 forum", "app " + getAppId());
        return 0;
    }

    public int ndUserFeedback(Context context) {
        page(context, "91 feedback", "app " + getAppId());
        return 0;
    }

    public void ndShareToThirdPlatform(Context context, String content, Bitmap bitmap) {
        page(context, "91 share", content);
    }

    public void ndExit(final NdPageCallbackListener.OnExitCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    public void ndPause(final NdPageCallbackListener.OnPauseCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
    }

    public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
    }

    public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
    }

    public void setRestartWhenSwitchAccount(boolean restart) {
    }

    /** One of the platform's pages, as a dialog. */
    static AlertDialog page(Context context, String title, String text) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

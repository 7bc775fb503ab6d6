/*
 * Stand-in for the DuoKu platform SDK (com.duoku.platform), only the members that the wrappers
 * call. Its login signs in the device's user for the game's app id (ids and session derived from
 * them); its charge centre answers unpaid. Answers come on the main thread, as from the SDK's own
 * screens.
 */
package com.duoku.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.duoku.platform.entry.DkBaseUserInfo;
import com.duoku.platform.entry.DkLoginStatus;

import java.util.UUID;

public class DkPlatform {
    /** Login results the SDK reports. */
    static final int LOGIN_OK = 1021, LOGIN_FAILED = 1001, LOGIN_CANCELLED = 1106;

    private static final DkPlatform instance = new DkPlatform();
    private static int loginAnswer = LOGIN_OK;

    private final Handler main = new Handler(Looper.getMainLooper());
    private DkPlatformSettings settings;
    private DkProCallbackListener.OnUserLogoutLister logoutListener;
    private DkBaseUserInfo user;
    private String userName;

    public static DkPlatform getInstance() {
        return instance;
    }

    /** For tests: the next logins end signed in (1021), failed (1001) or cancelled (1106). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    public void init(Context context, DkPlatformSettings settings) {
        this.settings = settings;
    }

    public DkPlatformSettings getGameSettings() {
        return settings;
    }

    public void dkSetScreenOrientation(int orientation) {
    }

    public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
        logoutListener = listener;
    }

    public void dkLogin(final Activity activity,
            final DkProCallbackListener.OnLoginProcessListener listener) {
        final int code = settings == null ? LOGIN_FAILED : loginAnswer;
        if (code == LOGIN_OK) {
            String device = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String uid = UUID.nameUUIDFromBytes((settings.getmAppid() + "/" + device).getBytes())
                    .toString().substring(0, 8);
            user = new DkBaseUserInfo(uid, UUID.randomUUID().toString());
            userName = "dk_" + uid;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginProcess(code);
            }
        });
    }

    public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
        return user;
    }

    public boolean dkIsLogined() {
        return user != null;
    }

    public String dkGetLoginUid() {
        return user == null ? null : user.getUid();
    }

    public String dkGetLoginUserName() {
        return userName;
    }

    public String dkGetSessionId() {
        return user == null ? null : user.getSessionId();
    }

    public DkLoginStatus dkGetLoginStatus(String name) {
        return user != null && name != null && name.equals(userName) ? DkLoginStatus.LOGGED_IN
                : DkLoginStatus.NOT_LOGGED_IN;
    }

    public boolean dkHadBindPhoneNumber(Context context) {
        return false;
    }

    public void dkLogout(Activity activity) {
        user = null;
        userName = null;
    }

    /** The account centre: the signed-in user, and a logout that the logout listener hears. */
    public void dkAccountManager(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("DuoKu account")
                .setMessage(user == null ? "not signed in" : userName)
                .setPositiveButton("Log out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dkLogout(activity);
                        if (logoutListener != null) {
                            logoutListener.onUserLogout();
                        }
                    }
                }).setNegativeButton("Close", null).show();
    }

    public void dkReleaseResource(Context context) {
    }

    /** The charge centre for rate coins per yuan; leaving it reports whether the order was paid. */
    public void dkUniPayForCoin(Activity activity, int rate, String coinName, final String orderId,
            int amount, String callbackInfo,
            final DkProCallbackListener.OnExitChargeCenterListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.doOrderCheck(false, orderId);
            }
        });
    }
}

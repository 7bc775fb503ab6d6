/*
 * Stand-in for the Lenovo account SDK. Its login signs in this device's Lenovo user of the realm
 * given and answers a session token (st) that names the user and is signed for the realm; the
 * platform has Lenovo's server (a part of the stand-in server program) read the user from it. It
 * fails without a realm. Its account page is a plain dialog. Answers come on the main thread.
 */
package com.lenovo.lsf.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public final class PsAuthenServiceL {
    /** How the next login ends, as a test sets it: "cancel", "fail", or null to sign in. */
    public static String nextLogin;
    /** The signed-in user's name; null before a login. */
    private static String userName;

    public interface OnAuthenListener {
        void onFinished(boolean success, String data);
    }

    public static void getStData(Context context, String realm, final OnAuthenListener listener,
            Boolean forceLogin) {
        String answer = nextLogin;
        nextLogin = null;
        final boolean success = answer == null && !realm.isEmpty();
        String data = answer != null ? answer : "no realm";
        if (success) {
            String device = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String user = "lv" + Integer.toHexString((realm + "/" + device).hashCode());
            userName = "lenovo_" + user;
            data = user + "." + Integer.toHexString((realm + "/" + user).hashCode());
        }
        final String result = data;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(success, result);
            }
        });
    }

    /** 2 when a user is signed in, else 1. */
    public static int getStatus(Context context) {
        return userName == null ? 1 : 2;
    }

    public static String getUserName(Context context) {
        return userName;
    }

    public static void showAccountPage(Context context, String realm) {
        new AlertDialog.Builder(context).setTitle("Lenovo account")
                .setMessage(userName == null ? "Not logged in" : userName)
                .setPositiveButton("OK", null).show();
    }
}

/*
 * Stand-in for the AppChina account SDK (com.appchina.usersdk), only the members that the wrapper
 * calls. Its login screen (LoginActivity) signs in the device's user of the game's package (ids
 * and ticket derived from them), or fails as a test asks; the account centre shows that user.
 */
package com.appchina.usersdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

public class AccountManager {
    static CallBackListener pending;
    static int loginAnswer;
    static Account account;

    /** For tests: 0 lets the next logins in; a positive code is a login error, a negative one an error. */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    public static void openYYHLoginActivity(Context context, int orientation,
            CallBackListener listener) {
        pending = listener;
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra("orientation", orientation).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isLogin(Context context) {
        return account != null;
    }

    public static void openYYHAccountCenter(Context context, int orientation, boolean recycle) {
        new AlertDialog.Builder(context).setTitle("AppChina account")
                .setMessage(account == null ? "not signed in" : account.userId)
                .setPositiveButton("Close", null).show();
    }
}

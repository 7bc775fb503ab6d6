/*
 * Stand-in for the Appota game SDK (com.appota.gamesdk.core), only the members that the wrapper
 * calls. switchAccount signs in the device's user for the app id given at init (name and token
 * derived from them) and tells the game by the broadcast ACTION_LOGIN, with the access token in
 * the extra "access_token". Its payment answers unpaid (cancelled) unless a test sets it to pay,
 * and shows the answer.
 */
package com.appota.gamesdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import java.util.UUID;

public class AppotaGameSDK {
    public static final String ACTION_LOGIN = "com.appota.gamesdk.LOGIN";

    private static final AppotaGameSDK instance = new AppotaGameSDK();
    private static boolean paying;

    private Activity activity;
    private String appId;
    private String userName;
    private String state;

    public static AppotaGameSDK getInstance() {
        return instance;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public AppotaGameSDK init(Activity activity, String appId, boolean autoShowLogin,
            String signedKey, String callbackKey, String publisherId) {
        this.activity = activity;
        this.appId = appId;
        return this;
    }

    public void setShowButtonType(int type) {
    }

    public void setShowUserFuntionButtons(boolean show) {
    }

    public void switchAccount() {
        String device = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        userName = "ap_" + UUID.nameUUIDFromBytes((appId + "/" + device).getBytes()).toString()
                .substring(0, 8);
        activity.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(activity.getPackageName())
                .putExtra("access_token", userName + "." + UUID.randomUUID()));
    }

    public void showUserInfo() {
        new AlertDialog.Builder(activity).setTitle("Appota account")
                .setMessage(userName == null ? "not signed in" : userName)
                .setPositiveButton("Close", null).show();
    }

    public void logout(boolean showLogin) {
        userName = null;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void makePayment() {
        boolean paid = paying && userName != null;
        Toast.makeText(activity, paid ? "Appota: paid " + state : "Appota: payment cancelled",
                Toast.LENGTH_SHORT).show();
    }

    public void finish() {
        userName = null;
    }
}

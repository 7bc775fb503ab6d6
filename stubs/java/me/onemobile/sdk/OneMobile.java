/*
 * Stand-in for the OneMobile SDK. Its login signs in this device's OneMobile user of the app's
 * client id (the meta-data me.onemobile.sdk.CLIENT_ID), or the game account a test gives it; it
 * fails without a client id. Its purchase is an activity started for a result: 0 (cancelled)
 * unless a test sets it to pay, then 400 with the order id. Login answers come on the main
 * thread.
 */
package me.onemobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

import me.onemobile.sdk.bean.AuthInfo;

public final class OneMobile {
    /** The request code of the purchase activity. */
    public static final int PURCHASE = 0x0e1;
    /**
     * How the next login ends, as a test sets it: "cancel", "fail", a game account as
     * "name:password", or null to sign in with the device's OneMobile account.
     */
    public static String nextLogin;
    private static boolean paying;
    private static String user;

    /** For tests only: purchases from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void login(final Activity activity, final LoginListener listener) {
        final String answer = nextLogin;
        nextLogin = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String clientId = clientId(activity);
                if ("cancel".equals(answer)) {
                    listener.onCanceled();
                } else if (clientId == null || "fail".equals(answer)) {
                    listener.onFailed(clientId == null ? 1 : 2);
                } else {
                    String device = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    user = "om" + Integer.toHexString((clientId + "/" + device).hashCode());
                    String token = UUID.nameUUIDFromBytes((clientId + user).getBytes()).toString();
                    String[] account = answer == null ? null : answer.split(":", 2);
                    listener.onSucceeded(user, token, account == null
                            ? new AuthInfo("1", user, null) : new AuthInfo("4", account[0], account[1]));
                }
            }
        });
    }

    public static void logout(Context context) {
        user = null;
    }

    public static void purchase(Activity activity, String reference, String itemName, int sum) {
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class)
                .putExtra("reference", reference).putExtra("item", itemName)
                .putExtra("sum", sum).putExtra("user", user), PURCHASE);
    }

    private static String clientId(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("me.onemobile.sdk.CLIENT_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The purchase screen: it answers at once and closes. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent request = getIntent();
            if (request.getStringExtra("user") == null) {
                setResult(410);
            } else if (paying) {
                String reference = request.getStringExtra("reference");
                setResult(400, new Intent().putExtra("order_id",
                        reference.substring(reference.lastIndexOf('_') + 1)));
            } else {
                setResult(0);
            }
            finish();
        }
    }
}

/*
 * Stand-in for the Jinshan login SDK's entry. Its login signs in this device's Jinshan user of
 * the supplier given to initialize (ids and token derived from both); it fails before initialize.
 * Its pay answers unpaid unless a test sets it to pay. Results come on the main thread, to the
 * observers registered last.
 */
package com.ijinshan.ksmglogin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;

import java.util.UUID;

public final class ViewUtil {
    /** How the next login ends, as a test sets it: "cancel", "fail", or null to sign in. */
    public static String nextLogin;
    private static boolean paying;
    private static Context context;
    private static String supplierId;
    private static IKSLoginResultObserver loginObserver;
    private static IKSPayResultObserver payObserver;
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** For tests only: payments from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void initialize(Context context, String supplierId, String supplierKey) {
        ViewUtil.context = context.getApplicationContext();
        ViewUtil.supplierId = supplierId;
    }

    public static void registerLoginResult(IKSLoginResultObserver observer) {
        loginObserver = observer;
    }

    public static void registerPayResult(IKSPayResultObserver observer) {
        payObserver = observer;
    }

    public static void login() {
        final String answer = nextLogin;
        nextLogin = null;
        final IKSLoginResultObserver observer = loginObserver;
        main.post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(answer)) {
                    observer.onCancel();
                } else if (context == null || "fail".equals(answer)) {
                    observer.loginResult(false, null, null, null);
                } else {
                    String device = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String user = "ks" + Integer.toHexString((supplierId + "/" + device).hashCode());
                    observer.loginResult(true, user, "jinshan_" + user,
                            UUID.nameUUIDFromBytes((supplierId + user).getBytes()).toString());
                }
            }
        });
    }

    public static void pay(String orderId, String price, String productId, String description,
            String notifyUri) {
        final IKSPayResultObserver observer = payObserver;
        final boolean paid = paying;
        main.post(new Runnable() {
            @Override
            public void run() {
                observer.payResult(paid);
            }
        });
    }
}

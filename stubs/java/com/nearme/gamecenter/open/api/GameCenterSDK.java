/*
 * Stand-in for the NearMe game center SDK. Its login signs in this device's NearMe user of the
 * app key given to init and keeps an access token that names the user and is signed for the app
 * key; the platform has NearMe's server (a part of the stand-in server program) read the user
 * from it. It fails before init. Payments need a signed-in user and answer a failure (cancelled)
 * unless a test sets them to pay. The sprite is a small view over the activity; the game center
 * is a plain dialog. Answers come on the main thread.
 */
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

public final class GameCenterSDK {
    private static GameCenterSDK instance;
    private static Context currentContext;
    /** How the next login ends, as a test sets it: "cancel", "fail", or null to sign in. */
    public static String nextLogin;
    private static boolean paying;

    private final GameCenterSettings settings;
    private final Application application;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String accessToken = "";
    private TextView sprite;

    private GameCenterSDK(GameCenterSettings settings, Application application) {
        this.settings = settings;
        this.application = application;
    }

    public static void init(GameCenterSettings settings, Application application) {
        instance = new GameCenterSDK(settings, application);
    }

    /** The SDK after init; before it, one whose logins fail. */
    public static GameCenterSDK getInstance() {
        return instance != null ? instance : new GameCenterSDK(null, null);
    }

    public static void setmCurrentContext(Context context) {
        currentContext = context;
    }

    /** For tests only: payments from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public void doLogin(ApiCallback callback, Activity activity) {
        String answer = nextLogin;
        nextLogin = null;
        if (settings == null) {
            answer = "not initialised";
        }
        if (answer == null) {
            String device = Settings.Secure.getString(application.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String user = "nm" + Integer.toHexString((settings.app_key + "/" + device).hashCode());
            accessToken = user + "." + Integer.toHexString((settings.app_key + "/" + user).hashCode());
        }
        answer(callback, answer == null, answer == null ? "login ok" : answer);
    }

    /** Signs in again, in place of the user signed in now. */
    public void doReLogin(ApiCallback callback, Activity activity) {
        accessToken = "";
        doLogin(callback, activity);
    }

    public String doGetAccessToken() {
        return accessToken;
    }

    public void doNormalKebiPayment(ApiCallback callback, PayInfo payInfo, Activity activity) {
        pay(callback, payInfo);
    }

    public void doRateKebiPayment(ApiCallback callback, RatePayInfo payInfo, Activity activity) {
        pay(callback, payInfo);
    }

    private void pay(ApiCallback callback, PayInfo payInfo) {
        answer(callback, paying && !accessToken.isEmpty(), accessToken.isEmpty() ? "not logged in"
                : paying ? "paid for order " + payInfo.orderId : "cancelled");
    }

    public void doShowSprite(Activity activity) {
        doDismissSprite(activity);
        sprite = new TextView(activity);
        sprite.setText("NearMe");
        activity.addContentView(sprite, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void doDismissSprite(Activity activity) {
        if (sprite != null && sprite.getParent() != null) {
            ((ViewGroup) sprite.getParent()).removeView(sprite);
        }
        sprite = null;
    }

    public void doShowGameCenter(Activity activity) {
        new AlertDialog.Builder(currentContext != null ? currentContext : activity)
                .setTitle("NearMe game center")
                .setMessage(accessToken.isEmpty() ? "Not logged in" : accessToken.split("\\.")[0])
                .setPositiveButton("OK", null).show();
    }

    private void answer(final ApiCallback callback, final boolean success, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(message, 0);
                } else {
                    callback.onFailure(message, 1);
                }
            }
        });
    }
}

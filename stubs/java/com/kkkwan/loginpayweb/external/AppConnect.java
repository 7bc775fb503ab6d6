/*
 * Stand-in for the kkkwan web login and pay SDK. Its login signs in this device's kkkwan user of
 * the client id given and answers an authorization code for that user, which kkkwan's server
 * (a part of the stand-in server program) exchanges for the user's session. Its pay answers "1"
 * (not paid), and "2" when the user has no session here.
 * Answers come on the main thread.
 */
package com.kkkwan.loginpayweb.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public final class AppConnect {
    private static final AppConnect instance = new AppConnect();
    /** How the next login ends, as a test sets it: an error message, or null to sign in. */
    public static String nextLogin;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The users signed in here since their last exit. */
    private final Set<String> users = new HashSet<String>();

    public static AppConnect getInstance() {
        return instance;
    }

    public void showLogin(Activity activity, boolean isDebug, String fromId, String clientId,
            String redirectUri, String scope, String state, String responseType, String version,
            final LoginCallbackListener listener) {
        String error = nextLogin;
        nextLogin = null;
        JSONObject result = new JSONObject();
        try {
            if (error == null && !clientId.isEmpty()) {
                String device = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String user = "kw" + Integer.toHexString((clientId + "/" + device).hashCode());
                users.add(user);
                String code = user + "." + Integer.toHexString((clientId + "/" + user).hashCode());
                result.put("content", new JSONObject().put("code", code).put("state", state));
            }
            result.put("error_message", error == null ? "" : error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(result.toString(), listener, null, null);
    }

    public void showPay(Activity activity, String version, String money, String str,
            String orderId, String content, String userId, String roleId, String mall, String url,
            float rate, PayCallbackListener listener) {
        answer(!users.contains(userId) ? "2" : "1", null, listener, null);
    }

    public void showAccount(Activity activity, String fromId, String uid, String token,
            AccountCallbackListener listener) {
        String account = "{\"error_message\":\"not logged in\"}";
        if (users.contains(uid) && !token.isEmpty()) {
            account = "{\"uid\":\"" + uid + "\",\"fromid\":\"" + fromId + "\",\"error_message\":\"\"}";
        }
        answer(account, null, null, listener);
    }

    public void exit(Activity activity, String uid) {
        users.remove(uid);
    }

    private void answer(final String result, final LoginCallbackListener login,
            final PayCallbackListener pay, final AccountCallbackListener account) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (login != null) {
                    login.callback(result);
                } else if (pay != null) {
                    pay.callback(result);
                } else {
                    account.callback(result);
                }
            }
        });
    }
}

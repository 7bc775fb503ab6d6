/*
 * Stand-in for the Anzhi user centre SDK (com.anzhi.usercenter.sdk), only the members that the
 * wrapper calls. Its login signs in the device's user for the app key given (login name and sid
 * derived from them); with the official login on and an account typed in (set by a test), it asks
 * the game's official-login callback for the sid instead. Its payment answers unpaid (the user
 * backs out) unless a test sets it to pay. Results are JSON, as the SDK gives them, on the main
 * thread.
 */
package com.anzhi.usercenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AnzhiUserCenter {
    /** The code of a success; a login answered 0 is one the user backed out of. */
    public static final int OK = 200;

    private static final AnzhiUserCenter instance = new AnzhiUserCenter();
    private static int loginAnswer = OK;
    private static boolean paying;
    private static String[] officialAccount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CPInfo cpInfo;
    private AnzhiCallback callback;
    private KeybackCall keybackCall;
    private OfficialLoginCallback officialCallback;
    private String loginName;

    public static AnzhiUserCenter getInstance() {
        return instance;
    }

    /** For tests: the code the next logins give (200 signed in, 0 backed out of, else failed). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** For tests: the game account typed into the official login, or null for none. */
    public static void setOfficialAccount(String name, String password) {
        officialAccount = name == null ? null : new String[] {name, password};
    }

    public void setCPInfo(CPInfo cpInfo) {
        this.cpInfo = cpInfo;
    }

    public CPInfo getCPInfo() {
        return cpInfo;
    }

    public void setCallback(AnzhiCallback callback) {
        this.callback = callback;
    }

    public void setKeybackCall(KeybackCall keybackCall) {
        this.keybackCall = keybackCall;
    }

    public void setOfficialCallback(OfficialLoginCallback officialCallback) {
        this.officialCallback = officialCallback;
    }

    public void login(Context context, boolean debug) {
        if (cpInfo.isOpenOfficialLogin() && officialCallback != null && officialAccount != null) {
            officialLogin(officialAccount[0], officialAccount[1]);
            return;
        }
        final int code = loginAnswer;
        if (code == 0) {
            back("Login");
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        loginName = code != OK ? null : "az_" + UUID.nameUUIDFromBytes((cpInfo.getAppKey() + "/"
                + device).getBytes()).toString().substring(0, 8);
        answer(result("key_login", code, "login_name", code == OK ? loginName : "", "sid",
                code == OK ? UUID.randomUUID().toString() : ""));
    }

    /** The official login: the game checks the account and gives its Anzhi sid, on a worker. */
    private void officialLogin(final String name, final String password) {
        new Thread(new Runnable() {
            public void run() {
                final String sid = officialCallback.login(name, password);
                main.post(new Runnable() {
                    public void run() {
                        loginName = sid == null ? null : name;
                        officialCallback.onOfficialLoginResult(result("key_login",
                                sid == null ? 500 : OK, "sid", sid));
                    }
                });
            }
        }).start();
    }

    public void pay(Context context, int which, float money, String productId,
            String productName) {
        if (!paying || loginName == null || money <= 0) {
            back("gamePay");
            return;
        }
        answer(result("key_pay", OK, "order_id", productId, "money", money));
    }

    /** A result as the SDK gives it: its key, code, description and the fields given. */
    private static String result(String key, int code, Object... fields) {
        try {
            JSONObject result = new JSONObject().put("callback_key", key).put("code", code)
                    .put("code_desc", code == OK ? "success" : "failed (" + code + ")");
            for (int i = 0; i < fields.length; i += 2) {
                result.putOpt((String) fields[i], fields[i + 1]);
            }
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(final String result) {
        main.post(new Runnable() {
            public void run() {
                callback.onCallback(cpInfo, result);
            }
        });
    }

    private void back(final String from) {
        main.post(new Runnable() {
            public void run() {
                keybackCall.KeybackCall(from);
            }
        });
    }
}

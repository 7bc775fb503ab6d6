/*
 * Stand-in for the 360 game SDK's entry. Each feature is an intent to ContainerActivity whose
 * function_code names it: invokeActivity shows the feature's page, execute answers at once. It
 * signs in the device's user of the app (the 360 user id derived from the manifest's
 * QHOPENSDK_APPID, the device's ANDROID_ID and the account chosen; switching takes the next
 * account) and gives an authorization code "userId.nonce" that the 360 server stand-in turns into
 * the user. It keeps who has registered a real name, and answers payments unpaid
 * (cancelled) unless a test sets them to pay.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Matrix {
    /** Payment results: paid, cancelled, failed. */
    public static final int PAID = 0, CANCELLED = -1, FAILED = -2;

    private static int payAnswer = CANCELLED;

    private static boolean started;
    private static int account;
    private static String user;
    private static final Set<String> realNames = new HashSet<String>();
    private static final Map<Integer, IDispatcherCallback> callbacks =
            new HashMap<Integer, IDispatcherCallback>();
    private static int lastCallback;

    private Matrix() {
    }

    /** Tests only: what payments end with (CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
        started = true;
        callback.onFinished("{\"errno\":0}");
    }

    public static void destroy(Context context) {
        started = false;
        user = null;
    }

    /** Shows the feature's page; its answer goes to the callback, when there is one. */
    public static synchronized void invokeActivity(Context context, Intent intent,
            IDispatcherCallback callback) {
        if (callback != null) {
            callbacks.put(++lastCallback, callback);
            intent.putExtra("matrix_callback", lastCallback);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Runs the feature without a page. */
    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(context, intent.getExtras()));
    }

    /** The callback that the page of intent answers, once. */
    public static synchronized IDispatcherCallback callback(Intent intent) {
        return callbacks.remove(intent.getIntExtra("matrix_callback", 0));
    }

    public static String feature(int code) {
        switch (code) {
        case 1: return "login";
        case 2: return "pay";
        case 8: return "forum";
        case 9: return "quit";
        case 10: return "real-name register";
        case 11: return "anti-addiction query";
        case 14: return "switch account";
        case 21: return "bind phone";
        case 23: return "forum post";
        case 24: return "customer service";
        default: return "feature " + code;
        }
    }

    /** The feature's result, as the SDK hands it to the callback. */
    public static String answer(Context context, Bundle request) {
        try {
            JSONObject answer = new JSONObject();
            int code = request.getInt("function_code");
            boolean known = user != null && user.equals(request.getString("qihoo_user_id"));
            switch (code) {
            case 14:
                account++;
                // fall through
            case 1:
                if (!started) {
                    return answer.put("errno", -2).put("errmsg", "not started").toString();
                }
                Object app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.get("QHOPENSDK_APPID");
                user = String.valueOf((app + ":" + Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" + account)
                        .hashCode() & 0x7fffffff);
                return answer.put("errno", 0).put("data", new JSONObject().put("code",
                        user + "." + UUID.randomUUID())).toString();
            case 2:
                int paid = known && request.getString("access_token", "").length() > 0
                        && request.getString("app_order_id", "").length() > 0 ? payAnswer : FAILED;
                return answer.put("error_code", paid).put("error_msg",
                        paid == PAID ? "paid" : paid == CANCELLED ? "cancelled" : "failed").toString();
            case 10:
                if (known) {
                    realNames.add(user);
                }
                break;
            case 11:
                return answer.put("error_code", known ? 0 : 1).put("content", new JSONObject()
                        .put("qid", request.getString("qihoo_user_id"))
                        .put("status", realNames.contains(user) ? 2 : 0)).toString();
            case 21:
                return answer.put("error_code", user == null ? 1 : 0).toString();
            default:
                return answer.put("error_code", 0).toString();
            }
            return answer.put("error_code", known ? 0 : 1).toString();
        } catch (Exception e) {
            return "{\"error_code\":1,\"error_msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
    }
}

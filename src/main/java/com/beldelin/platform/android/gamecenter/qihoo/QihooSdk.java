/*
 * Wraps entry points of the Qihoo game center SDK's Matrix class. Each do* method puts its
 * arguments and a numeric function_code into a Bundle, attaches it to an Intent aimed at
 * ContainerActivity and passes it to Matrix.invokeActivity or Matrix.execute. The SDK's JSON
 * reply, where one is wanted, comes back through an IDispatcherCallback. init and destroy forward
 * straight to Matrix.init and Matrix.destroy. Login and account switch share one result path:
 * parseAuthorizationCode extracts the authorization code, getAppId reads the app id from manifest
 * meta-data, and both go to Beldelin.thirdPartyLogin under the channel tag "360". doSdkPay shows
 * the SDK's message for a few error codes and then always closes the Beldelin purchase.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QihooSdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.qihoo.QihooSdk086";
    /**
     * Sent as response_type by doSdkLogin and doSdkSwitchAccount; parseAuthorizationCode then
     * reads the code field from the reply.
     */
    protected static final String RESPONSE_TYPE_CODE = "code";
    
    public static void destroy(Context context) {
        Matrix.destroy(context);
    }

    /**
     * Runs through Matrix.execute rather than invokeActivity, with the caller's callback receiving
     * the SDK's reply; needs the Qihoo user id and access token from an earlier login.
     */
    public static void doAntiAddictionQuery(Context context, 
            String qihooUserId, String accessToken, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 11);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.execute(context, intent, callback);
    }

    /**
     * The callback is null, so nothing is reported back when this screen closes.
     */
    public static void doSdkBBS(Context context, boolean screenOrientation) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putInt("function_code", 8);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }
    public static void doSdkBBSPost(Context context, boolean screenOrientation) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putInt("function_code", 23);
        // The path joins the external storage directory with a fixed relative folder and file
        // name; nothing here creates that file.
        bundle.putString("snap_path", Environment.getExternalStorageDirectory() + "/DCIM/screenshot/" + "20130621152522.png");
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }

    /**
     * The caller's callback receives the SDK's reply string unparsed.
     */
    public static void doSdkBindPhoneNum(Context context, boolean screenOrientation, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 21);
        bundle.putBoolean("screen_orientation", screenOrientation);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, callback);
    }

    public static void doSdkCustomerService(Context context, boolean screenOrientation) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putInt("function_code", 24);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, null);
    }

    /**
     * Both flags go to the SDK unchanged; the login result reaches registListener either through
     * Beldelin.thirdPartyLogin or through the -101 failure below.
     */
    public static void doSdkLogin(final Context context, boolean screenOrientation, 
            boolean isLoginBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putBoolean("login_bg_transparent", isLoginBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 1);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                String token = parseAuthorizationCode(data);
                // An empty or null code (unparsable reply, non-zero errno or missing data) is
                // reported as -101 with a null entity.
                if (!TextUtils.isEmpty(token)) {
                    String appId = getAppId(context);
                    List<String> params = new ArrayList<String>();
                    // Same key-value fragment format as the OneMobile login; if getAppId returns
                    // null, concatenation writes the text null as the app id.
                    params.add("appid\":\"" + appId);
                    params.add("token\":\"" + token);
                    String str = BeldelinUtil.listToJson(params);
                    Beldelin.thirdPartyLogin(context, str, "360", isDebug, registListener);
                } else {
                    registListener.onComplete(-101, "登录失败", null);
                }
            }
        });
    }

    /**
     * The amount becomes its decimal text, for example 600 becomes "600", and the two app_ext
     * fields are always empty strings.
     */
    public static void doSdkPay(final Context context, int amount, String productName, 
            String productId, String notifyUri, String appName, String appUserName, 
            String appUserId, String appOrderId, String rate, String qihooUserId, 
            String accessToken, boolean screenOrientation) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putString("amount", String.valueOf(amount));
        bundle.putString("rate", rate);
        bundle.putString("product_name", productName);
        bundle.putString("product_id", productId);
        bundle.putString("notify_uri", notifyUri);
        bundle.putString("app_name", appName);
        bundle.putString("app_user_name", appUserName);
        bundle.putString("app_user_id", appUserId);
        bundle.putString("app_ext_1", "");
        bundle.putString("app_ext_2", "");
        bundle.putString("app_order_id", appOrderId);
        bundle.putInt("function_code", 2);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                BeldelinUtil.logd(TAG, "mPayCallback, data is " + data);
                boolean succeed = false;
                try {
                    // A reply that is not JSON or lacks error_code throws JSONException, which is
                    // logged, and the purchase is still closed below.
                    JSONObject josnObj = new JSONObject(data);
                    int errorCode = josnObj.getInt("error_code");
                    switch (errorCode) {
                        // Only these four codes show the SDK's error_msg as a toast; a missing
                        // error_msg throws before succeed is set, so that case is logged as
                        // malformed too.
                        case 0:
                        case 1:
                        case -1:
                        case -2: {
                            String errorMessage = josnObj.getString("error_msg");
                            BeldelinToastUtil.showMessage(context, errorMessage);
                            succeed = true;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }

                // 返回数据异常
                if (!succeed) {
                    BeldelinUtil.logd(TAG, "返回数据格式异常");
                }
                
                // Reached on every reply, so the Beldelin purchase is closed whether or not the
                // payment succeeded.
                Beldelin.purchaseClose("qihoo onPaymentCompleted");
            }
        });
    }

    /**
     * The quit result goes only to the caller's callback; nothing here touches Beldelin.
     */
    public static void doSdkQuit(Context context, boolean screenOrientation, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putInt("function_code", 9);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, callback);
    }

    /**
     * Needs the Qihoo user id; the caller's callback receives the reply.
     */
    public static void doSdkRealNameRegister(Context context, boolean screenOrientation, 
            boolean isLoginBgTransparent, String qihooUserId, IDispatcherCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putBoolean("login_bg_transparent", isLoginBgTransparent);
        bundle.putString("qihoo_user_id", qihooUserId);
        bundle.putInt("function_code", 10);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, callback);
    }

    /**
     * Runs through Matrix.execute with an empty callback, so the reply is discarded.
     */
    public static void doSdkSettings(Context context, boolean screenOrientation) {
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 21);
        bundle.putBoolean("screen_orientation", screenOrientation);
        Intent i = new Intent(context, ContainerActivity.class);
        i.putExtras(bundle);
        Matrix.execute(context, i, new IDispatcherCallback() {
            @Override
            public void onFinished(String s) {
            }
        });
    }

    /**
     * Mirrors doSdkLogin with a different function_code and failure message; a successful switch
     * is reported as a new third-party login.
     */
    public static void doSdkSwitchAccount(final Context context, boolean screenOrientation, 
            boolean isLoginBgTransparent, final boolean isDebug, final Beldelin.RegistListener registListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", screenOrientation);
        bundle.putBoolean("login_bg_transparent", isLoginBgTransparent);
        bundle.putString("response_type", RESPONSE_TYPE_CODE);
        bundle.putInt("function_code", 14);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                String token = parseAuthorizationCode(data);
                if (!TextUtils.isEmpty(token)) {
                    String appId = getAppId(context);
                    List<String> params = new ArrayList<String>();
                    params.add("appid\":\"" + appId);
                    params.add("token\":\"" + token);
                    String str = BeldelinUtil.listToJson(params);
                    Beldelin.thirdPartyLogin(context, str, "360", isDebug, registListener);
                } else {
                    registListener.onComplete(-101, "切换失败", null);
                }
            }
        });
    }
    /**
     * Returns null when the package lookup fails or there is no meta-data bundle. When the bundle
     * exists but lacks QHOPENSDK_APPID, String.valueOf(Object) gives the text "null" instead. A
     * numeric value is turned into its text, so 12345 becomes "12345".
     */
    static String getAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return String.valueOf(ai.metaData.get("QHOPENSDK_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
        Matrix.init(activity, isLandscape, callback);
    }

    /**
     * Returns the authorization code for a reply of the form errno 0 with data.code, for example
     * {"errno":0,"data":{"code":"abc"}} gives "abc". It returns null for empty input without
     * logging, and logs and returns null for a non-zero errno or malformed JSON.
     */
    static String parseAuthorizationCode(String data) {
        String code = null;

        // 解析返回的数据
        boolean succeed = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject josnObj = new JSONObject(data);
                int errno = josnObj.getInt("errno");
                if (errno == 0) {
                    JSONObject obj = josnObj.getJSONObject("data");
                    if (null != obj) {
                        code = obj.getString("code");
                        succeed = true;
                    }
                }
            } catch (JSONException e) {
                BeldelinUtil.logd(TAG, e.getMessage());
            }
            // 返回数据异常
            if (!succeed) {
                BeldelinUtil.logd(TAG, "返回数据格式异常");
            }
        }
        return code;
    }
}

/*
 * Connects the OneMobile SDK to Beldelin's login and purchase flow. login signs out of OneMobile,
 * runs the OneMobile login and passes the outcome to a Beldelin RegistListener. Depending on the
 * auth type, that goes either through Beldelin's own username/password login or through the
 * third-party token login tagged "onemobile". purchase registers the caller's listener with
 * Beldelin, asks Beldelin for an order id and opens OneMobile's purchase screen with it.
 * onActivityResult turns a OneMobile result code into a message for Beldelin.purchaseClose, the
 * same call purchase uses on its failure paths.
 */
package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import me.onemobile.sdk.LoginListener;
import me.onemobile.sdk.OneMobile;
import me.onemobile.sdk.bean.AuthInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges OneMobile login and purchase results to the Beldelin platform listeners. Every entry point
 * casts its Context to Activity, so callers must pass an Activity.
 */
public class OneMobileSdk {   
    private static final String TAG = OneMobileSdk.class.getName();
    
    public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // Ends any current OneMobile session first, so the login below starts from a logged-out
        // state.
        OneMobile.logout(context);
        OneMobile.login((Activity) context, new LoginListener() {
            // Does nothing; results reach registListener only from the AuthInfo overload below.
            @Override
            public void onSucceeded(String uid, String token) {
            }

            @Override
            public void onSucceeded(String uid, String token, AuthInfo authInfo) {
                // Auth type "4" supplies a username and password, which go to Beldelin's own login.
                // Every other type goes through the third-party token login instead.
                if ("4".equals(authInfo.getAuthType())) {
                    Bundle params = new Bundle();
                    params.putString("username", authInfo.getAuthName());
                    params.putString("userpass", authInfo.getAuthPass());
                    // The Beldelin login result is handed to registListener unchanged.
                    Beldelin.loginRequst(context, params, new Beldelin.LoginListener() {
                        @Override
                        public void onComplete(int code, String data, BeldelinEntity entity) {
                            registListener.onComplete(code, data, entity);
                        }});
                } else {
                    List<String> params = new ArrayList<String>();
                    // Each entry is a key and value joined by the quote-colon-quote separator with
                    // their outer quotes left off, for BeldelinUtil.listToJson to assemble; for
                    // example a uid of 123 becomes uid":"123.
                    params.add("appid\":\"" + BeldelinUtil.getMetadata(
                            context, "me.onemobile.sdk.CLIENT_ID"));
                    params.add("token\":\"" + token);
                    params.add("uid\":\"" + uid);
                    String str = BeldelinUtil.listToJson(params);
                    // isDebug and registListener pass straight through, so the third-party login
                    // result is reported to the caller directly.
                    Beldelin.thirdPartyLogin(context, str, "onemobile", isDebug, registListener);                    
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // OneMobile's errorCode is not passed on; callers see only -104 with a null
                // entity.
                registListener.onComplete(-104, "登录失败", null);
            }

            @Override
            public void onCanceled() {
                // Cancellation is reported as -103, again with a null entity.
                registListener.onComplete(-103, "登录取消", null);
            }
        });    
    }

    /**
     * Only resultCode chooses the message; requestCode is ignored.
     */
    public static void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        // Any result code not listed below keeps this empty message, and purchaseClose is still
        // called with it.
        String message = "";
        switch (resultCode) {
        case 0:
            message = "取消";
            break;
        case 100:
            message = "登录成功";
            break;
        case 110:
            message = "登录失败";
            break;
        case 200:
            message = "充值成功";
            break;
        case 210:
            message = "充值失败";
            break;
        case 300:
            message = "现金支付成功";
            break;
        case 310:
            message = "现金支付失败";
            break;
        // data must be non-null here; an order_id extra of 9001 gives the order-number text
        // followed by [9001].
        case 400:
            message = "商品购买成功，订单号: [" 
                    + data.getStringExtra("order_id") 
                    + "]";
            break;
        case 410:
            message = "商品购买失败";
            break;
        case 1000:
            message = "服务器错误";
            break;
        }
        // Runs for every result code, including the login codes 100 and 110.
        Beldelin.purchaseClose(message);
    }

    public static void purchase(Context context, final String itemName, final int sum, String customInfo, final Beldelin.PurchaseDialogListener listener) {  
        Beldelin.prepareSingleChannelPurchase(context, customInfo, listener);
        // A final copy of context, so the anonymous listener and Runnable below can capture it.
        final Context c = context;
        Beldelin.getOrder("onemobile", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int code, String data, BeldelinDataEntity entity) {
                // Code 0 means the order was created, and entity.getData() is expected to hold
                // JSON with an order_id field.
                if (code == 0) {
                    try {
                        JSONObject orderObject = BeldelinUtil.parseJson(entity.getData());
                        final String orderId = orderObject.getString("order_id");
                        ((Activity) c).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                String clientId = BeldelinUtil.getMetadata(c, "me.onemobile.sdk.CLIENT_ID");
                                // The order reference is the client id, three underscores, then
                                // the Beldelin order id; client "abc" with order "42" gives
                                // "abc___42".
                                OneMobile.purchase((Activity)c, clientId+"___"+orderId , itemName, sum);                                
                            }
                        });
                    } catch (JSONException e) {
                        // Unparsable data or a missing order_id both end here: the user sees a
                        // toast and the purchase is closed with the same text.
                        BeldelinToastUtil.showMessage(c, "Network error.Please try again");
                        Beldelin.purchaseClose("Network error.Please try again");
                    }
                } else {
                    // For a non-zero code, the server's data string serves as both the toast text
                    // and the close message.
                    BeldelinToastUtil.showMessage(c, data);
                    Beldelin.purchaseClose(data);
                } 
            }});
    }

}

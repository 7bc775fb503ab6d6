/*
 * Connects the Jinshan login and payment SDK (ViewUtil) to the Beldelin platform. init saves the
 * supplier id and key to preferences before initializing ViewUtil, and login later reads
 * supplier_id back as the appid. Both login and pay register their result observer before starting
 * the SDK flow, so the result is delivered to the registered callback. A successful login is
 * passed to Beldelin.thirdPartyLogin, while cancel and failure report separate codes.
 */
package com.beldelin.platform.android.gamecenter.jinshan;

import android.content.Context;
import android.content.SharedPreferences;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class JinshanSdk {
    private static final String TAG = "com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk";
    public static void init(Context context, String supplier_id, String supplier_key){
    	// The preferences file is named by TAG, which keeps it separate from the other gamecenter
    	// bridges' files.
    	SharedPreferences p = context.getSharedPreferences(TAG, 0);
        p.edit().putString("supplier_id", supplier_id).putString("supplier_key", supplier_key).commit();
        //初始化
        ViewUtil.initialize(context, supplier_id, supplier_key);
    }
	
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener listener){
        ViewUtil.registerLoginResult(new IKSLoginResultObserver() {
            @Override
            public void onCancel() {
                // A cancelled login reports -102, which is kept distinct from the -101 used for a
                // failed login.
                listener.onComplete(-102, "取消登录", null);
            }
            @Override
            public void loginResult(boolean bSuccess, final String userId, String mUserName, final String mGameToken) {
                if (bSuccess) {
                    List<String> list = new ArrayList<String>();
                    SharedPreferences p = context.getSharedPreferences(TAG, 0);
                    // This reads an empty string if init never ran.
                    list.add("appid\":\"" + p.getString("supplier_id", ""));
                    list.add("uid\":\"" + userId);
                    list.add("token\":\"" + mGameToken);
                    String stringParams = BeldelinUtil.listToJson(list);
                    Beldelin.thirdPartyLogin(context, stringParams, "jinshan", isDebug, listener);
                }else{
                    listener.onComplete(-101, "登录失败", null);
                }
            }       
        });
        // The login starts only after the observer is registered.
        ViewUtil.login();
    }  
	
	public static void  pay(final Context context, int price, String str_id, String str_desc,
            String notify_uri, String orderId){
		ViewUtil.registerPayResult(new IKSPayResultObserver() {
            @Override
            public void payResult(boolean success) {
                if (success) {
                	BeldelinToastUtil.showMessage(context, "支付结束");
                } else {
                	BeldelinToastUtil.showMessage(context, "充值关闭");
                }
                // This runs on both outcomes, so the purchase is closed whether the payment
                // succeeded or not.
                Beldelin.purchaseClose("jinshan onPaymentCompleted");
            }
        });
		// The price is turned into a string by concatenation, so 600 becomes "600". orderId is
		// passed first.
		ViewUtil.pay(orderId, price + "", str_id, str_desc, notify_uri);
	}
}

/*
 * Routes init, login, payment and identity-view calls to the BaiduGameSDK singleton obtained from
 * the context. init stores apiKey under PREF_KEY so that the login callback can put it into the
 * payload sent to Beldelin.thirdPartyLogin. Login result 1 is treated as success and every other
 * code reports -101. The payment callback shows a toast for codes 0 and 1, tells the purchase
 * dialog listener about a cancel, and always calls Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.gamecenter.baidugame;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.game.adapter.BaiduGameSDK;
import com.baidu.game.adapter.BdGameCallbackListener;
import com.baidu.game.adapter.OrderInfo;
import com.baidu.game.adapter.PaymentInfo;
import com.baidu.game.adapter.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduGameSdk
{
    private final static String TAG = "com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk";

    private static final String PREF_KEY = "beldelin.baidugame.auth.pref.key";

    public static void init(Context _context, final String apiKey, final String appKey, boolean bDebug)
    {
        SharedPreferences prefs = _context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // The appKey argument is stored under the "appid" key, and only "apiKey" is read back in
        // this class.
        prefs.edit().putString("apiKey", apiKey).putString("appid", appKey).commit();

        // run environment: 0 in debug, 1 in release
        int runEnv = bDebug ? 0 : 1;

        BaiduGameSDK.getInstance(_context).initSDK(_context, apiKey, appKey, runEnv);
    }

    public static void login(final Context _context, final boolean bDebug, final Beldelin.RegistListener registListener)
    {
        final SharedPreferences prefs = _context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);

        BaiduGameSDK.getInstance(_context).showLoginView(_context, new BdGameCallbackListener()
        {

            @Override
            public void callback(int resultCode, UserInfo userInfo)
            {
            	// Only code 1 builds the payload, from the user's uid and session id, with no time
            	// or username fields; any other code goes straight to registListener with -101.
            	if (resultCode == 1)
            	{
            		List<String> params = new ArrayList<String>();
            		// The "appid" field is filled from the stored apiKey and falls back to an
            		// empty string if init has not run.
            		params.add("appid\":\""+prefs.getString("apiKey", ""));
            		params.add("uid\":\""+userInfo.getUid());
            		params.add("token\":\""+userInfo.getSessionId());
            		String loginPlatformUserInfo = BeldelinUtil.listToJson(params);
            		Beldelin.thirdPartyLogin(_context, loginPlatformUserInfo, "baidugame", bDebug, registListener);
            	}
            	else
            	{
                    registListener.onComplete(-101, "["+resultCode+"][登录失败]", null);
            	}
            }
        });
    }
    
	public static void pay(final Context _context, int price, String serverId, String serverName, String customInfo) 
	{
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setAmount(price);
		paymentInfo.setServerId(serverId);
		paymentInfo.setServerName(serverName);   
		paymentInfo.setCustomInfo(customInfo);
		BaiduGameSDK.getInstance(_context).showPayView(
		        _context, paymentInfo,
		        new BdGameCallbackListener() {		        	
		            @Override
		            public void callback(int resultCode, OrderInfo orderInfo) {
		                // On code 0 the global purchase dialog listener, if one is set, is told -1
		                // alongside the toast; codes other than 0 and 1 show nothing.
		                if(resultCode == 0)//取消充值
		                {
		                	BeldelinToastUtil.showMessage(_context, "取消充值");
		                	if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
							{
		                		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "取消充值");
							}
		                }
		                if(resultCode == 1)//充值成功
		                {
		                	BeldelinToastUtil.showMessage(_context, "充值完成");
		                }
		                // Called for every result code, so the purchase flow ends even on codes
		                // with no toast.
		                Beldelin.purchaseClose("baiduGame onPaymentCompleted");
		            }
		        }
		    );
	}
	
	/**
	 * Passes the listener straight through, and the SDK calls it with its own results.
	 */
	public static void showIdentifyView(Context _context, BdGameCallbackListener listener)
	{
		BaiduGameSDK.getInstance(_context).showIdentifyView(_context, listener);
	}
}

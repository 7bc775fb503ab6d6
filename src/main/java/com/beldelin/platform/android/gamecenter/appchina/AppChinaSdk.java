/*
 * Links a game to the AppChina account service and the iapppay payment SDK through static calls.
 * init saves appid, appkey and an orientation flag in SharedPreferences and starts the payment
 * SDK. login reads that flag back, opens the AppChina login activity and passes the returned user
 * id and ticket to Beldelin.thirdPartyLogin. pay signs an order with the stored key and shows a
 * toast for the result, so init must run before login and pay.
 */
package com.beldelin.platform.android.gamecenter.appchina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppChinaSdk  {
	private static final String TAG = AppChinaSdk.class.getName();
	/**
	 * Name of the preferences file shared by init, login and pay; only init writes to it, and the
	 * other two read appid, appkey and isLandscape back.
	 */
	private static final String PREF_KEY = "beldelin.appchina.auth.pref.key";
	
	public static void init(Context context, boolean isPortrait, String appid, String appkey) {

		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY, 0).edit();
		// Login reads the flag back under "isLandscape" to choose its orientation.
		editor.putString("appid", appid).putString("appkey", appkey).putBoolean("isLandscape", !isPortrait).commit();
		// Portrait becomes 2 and landscape 1 for SDKApi.init, while login maps the same stored
		// flag to 0 for landscape and 1 for portrait.
		int screenOrietation = isPortrait ? 2 : 1;
		
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		SDKApi.init((Activity) context, screenOrietation, appid);

	}

	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {

		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, 0);

		// If init never ran, the missing flag reads as false, so the login opens with orientation
		// 1.
		int orientation = pref.getBoolean("isLandscape", false) ? 0 : 1;

		// The appid sent with the login comes from BeldelinUtil.getMetadata, not from the value
		// init stored in preferences.
		final String appid = BeldelinUtil.getMetadata(context, "APPCHINA_ACCOUNT_APPID");

		AccountManager.openYYHLoginActivity(context, orientation, new CallBackListener() {

			@Override
			public void onError(Activity activity, ErrorMsg error) {
				// SDK errors report -102 and login failures report -101, each with the message in
				// brackets and no data, and then close the login activity.
				registListener.onComplete(-102, "[" + error.message + "]", null);
				activity.finish();
			}

			@Override
			public void onLoginError(Activity activity, LoginErrorMsg error) {
				registListener.onComplete(-101, "[" + error.message + "]", null);
				activity.finish();
			}

			@Override
			public void onLoginSuccess(Activity activity, Account account) {

				// Each entry already holds the quote-colon-quote between key and value, e.g.
				// uid":"42 for user 42, and listToJson combines them into the payload for
				// thirdPartyLogin.
				List<String> contentList = new ArrayList<String>();
				contentList.add("appid\":\"" + appid);
				contentList.add("uid\":\"" + account.userId);
				contentList.add("token\":\"" + account.ticket);
				String content = BeldelinUtil.listToJson(contentList);

				// The caller's listener is handed on, so the login result comes from
				// thirdPartyLogin rather than from this callback.
				Beldelin.thirdPartyLogin(context, content, "appchina", isDebug, registListener);
				activity.finish();
			}
		});

	}

	public static void openYYHAccountCenter(Context context, boolean isSraasList, boolean isAchievement) {

		int orientation = isSraasList ? 0 : 1;

		// The account centre opens only when AccountManager reports a login; otherwise a
		// not-logged-in toast is shown.
		if (AccountManager.isLogin(context)) {
			AccountManager.openYYHAccountCenter(context, orientation, false);
		} else {
			BeldelinToastUtil.showMessage(context, "未登录!");
		}

	}

	public static void pay(final Context context, int waresid, int price, String exorderno, String notifyUrl) {

		// A price of zero or below shows a toast and starts no payment.
		if (price <= 0) {
			BeldelinToastUtil.showMessage(context, "充值金额小于0!");
		} else {
			final String appid;
			final String appkey;

			SharedPreferences pref = context.getSharedPreferences(PREF_KEY, 0);

			// Both values come from what init stored, so pay depends on init having run first.
			appid = pref.getString("appid", "");
			appkey = pref.getString("appkey", "");

			final PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl", notifyUrl);
			payRequest.addParam("appid", appid);
			payRequest.addParam("waresid", waresid);//道具Id
			payRequest.addParam("quantity", 1);//数量，默认一个
			payRequest.addParam("exorderno", exorderno);//此参数是支付成功后返回的数据标识.
			payRequest.addParam("price", price);

			payRequest.addParam("cpprivateinfo", "");//游戏自行设置，回调时会原样返回

			// The same appkey signs this request and later checks the signature returned by the
			// SDK.
			String orderInfo = payRequest.genSignedUrlParamString(appkey);

			
			SDKApi.startPay((Activity) context, orderInfo, new IPayResultCallback() {
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {

					// Only 1001 with a signature that isLegalSign accepts counts as success; a
					// null or rejected signature counts as failure, 1003 counts as cancel, and any
					// other code counts as failure.
					if (1001 == resultCode) {
						if(signvalue == null){
							BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
						} else if (PayRequest.isLegalSign(signvalue, appkey)) {
							BeldelinToastUtil.showMessage(context, "支付成功");
						}else{
							BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
						}
					} else if (1003 == resultCode) {
						BeldelinToastUtil.showMessage(context, "取消支付");
					} else {
						BeldelinToastUtil.showMessage(context, "计费处理失败，充值失败");
					}
					// purchaseClose runs after every result, including cancel and failure.
					Beldelin.purchaseClose("AppChina onPaymentCompleted");
				}

			});
		}
	}

	
}

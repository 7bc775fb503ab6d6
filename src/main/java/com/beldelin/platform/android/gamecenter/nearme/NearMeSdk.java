/*
 * Static wrappers around the NearMe GameCenterSDK singleton for login, re-login, payment, the game
 * community page and the floating sprite. init stores app_key and app_secret in a private
 * SharedPreferences file named by PREF_KEY and sets the SDK's static settings. login and reLogin
 * later read app_key from that file to build the third-party login payload, so calling them before
 * init sends an empty appid. Every method that takes a Context casts it to Activity, except
 * setmCurrentContext, so callers must pass an Activity.
 */
package com.beldelin.platform.android.gamecenter.nearme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.gamecenter.open.api.PayInfo;
import com.nearme.gamecenter.open.api.RatePayInfo;

import java.util.ArrayList;
import java.util.List;

public class NearMeSdk {
	private static final String TAG = NearMeSdk.class.getName();
	/**
	 * Name of the private preferences file that init writes and login and reLogin read.
	 */
	private final static String PREF_KEY = "beldelin.nearme.auth.pref.key";
	/**
	 * 隐藏悬浮球
	 */
	public static void dismissSprite(Context context){
		GameCenterSDK.getInstance().doDismissSprite((Activity) context);
	}
	
	/**
	 * 游戏社区
	 * @param context
	 */
	public static void gameCenter(Context context){
		GameCenterSDK.setmCurrentContext(context);
		GameCenterSDK.getInstance().doShowGameCenter((Activity)context);
	}
	
	/**
	 * 初始化，并保存app_key和app_secret
	 * @param application
	 * @param gameCenterSettings
	 * @param app_key
	 * @param app_secret
	 */
	public static void init(Application application,GameCenterSettings gameCenterSettings,String app_key, String app_secret, boolean isDebugModel, boolean isOritationPort, String rate) {
		SharedPreferences sharedPreferences = application.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the keys are stored before GameCenterSDK.init runs and
		// before any later login reads them.
		sharedPreferences.edit().putString("app_key", app_key)
        .putString("app_secret", app_secret)
		.commit();
		gameCenterSettings.app_key = app_key;
		gameCenterSettings.app_secret = app_secret;
		
		// These are static fields, so the values apply to GameCenterSettings as a whole and not
		// only to the passed instance. rate is kept as a string and parsed later by pay.
		GameCenterSettings.isDebugModel = isDebugModel;
		GameCenterSettings.isOritationPort = isOritationPort;
		GameCenterSettings.rate = rate;
		GameCenterSDK.init(gameCenterSettings, application);
	}

	/**
	 * 登录
	 * @param context
	 */
	public static void login(final Context context, final boolean isDebug,final Beldelin.RegistListener listener) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		ApiCallback apiCallback = new ApiCallback() {

			@Override
			public void onFailure(String message,int code) {
				listener.onComplete(-101,"["+message+"]["+"登录失败"+"]",null);
			}

			@Override
			public void onSuccess(String message,int code) {
				List<String> beans = new ArrayList<String>();
			   	// Falls back to "" if init never stored app_key in this file.
			   	beans.add("appid\":\""+sharedPreferences.getString("app_key",""));
			   	// The uid entry is left empty; only appid and token carry values.
			   	beans.add("uid\":\"");
			   	beans.add("token\":\""+GameCenterSDK.getInstance().doGetAccessToken());
			   	String msg = BeldelinUtil.listToJson(beans);
			    Beldelin.thirdPartyLogin(context,msg,"nearme",isDebug,listener);
			}
			
		};
		GameCenterSDK.setmCurrentContext(context);
		GameCenterSDK.getInstance().doLogin(apiCallback, (Activity) context);
	}
	
	/**
	 * 支付，price不大于0时按比例支付，默认显示数量为-price
	 */
	public static void pay(final Context context, int price, String productDesc, String productName, String orderId, String callbackUrl) {
		GameCenterSDK.setmCurrentContext(context);
		
		ApiCallback callback = new ApiCallback() {
			
			@Override
			public void onSuccess(String message, int code) {
				BeldelinToastUtil.showMessage(context, "充值完成");
				// Success and failure both close the purchase flow; only the toast text and the
				// tag passed to purchaseClose differ.
				Beldelin.purchaseClose("nearme onPaymentCompleted");
			}
			
			@Override
			public void onFailure(String message, int code) {
				BeldelinToastUtil.showMessage(context, "["+message+"]充值错误");
				Beldelin.purchaseClose("nearme onPaymentFailure");
			}
		};
		// price <= 0 selects rate-based payment, with the sign flipped for the default count:
		// price -30 gives showCount 30, and price 0 gives 0. A positive price goes to fixed-amount
		// payment with that price.
		if(price <=0){
			RatePayInfo rPayInfo = new RatePayInfo(orderId, "kebi_"+orderId);
			rPayInfo.setProductName(productName);
			rPayInfo.setProductDesc(productDesc);
			rPayInfo.setCallbackUrl(callbackUrl);
			// A GameCenterSettings.rate that is null or not an integer throws
			// NumberFormatException here, before the payment starts.
			rPayInfo.setRate(Integer.parseInt(GameCenterSettings.rate));
			int showCount = 0 - price;
			rPayInfo.setDefaultShowCount(showCount);
			
			GameCenterSDK.getInstance().doRateKebiPayment(callback, rPayInfo, (Activity) context);
		}else{
			PayInfo pInfo = new PayInfo(orderId, "kebi_"+orderId, price);
	        pInfo.setProductName(productName);
	        pInfo.setProductDesc(productDesc);
	        pInfo.setCallbackUrl(callbackUrl);

			GameCenterSDK.getInstance().doNormalKebiPayment(callback, pInfo, (Activity) context);
		}
	}

	/**
	 * reLogin
	 * @param context
	 */
	public static void reLogin(final Context context, final boolean isDebug, final Beldelin.RegistListener listener) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		ApiCallback apiCallback = new ApiCallback() {

			@Override
			public void onFailure(String message,int code) {
				listener.onComplete(-101,"["+message+"]["+"登录失败"+"]",null);
			}

			@Override
			public void onSuccess(String message,int code) {
				List<String> beans = new ArrayList<String>();
			   	beans.add("appid\":\""+sharedPreferences.getString("app_key",""));
			   	beans.add("uid\":\"");
			   	beans.add("token\":\""+GameCenterSDK.getInstance().doGetAccessToken());
			   	String msg = BeldelinUtil.listToJson(beans);
			    Beldelin.thirdPartyLogin(context,msg,"nearme",isDebug,listener);
			}
			
		};
		GameCenterSDK.setmCurrentContext(context);
		// Same payload and result mapping as login; only the SDK entry point differs.
		GameCenterSDK.getInstance().doReLogin(apiCallback, (Activity) context);
	}
	
	/**
	 * Lets callers update the SDK's current context without opening any screen.
	 */
	public static void setmCurrentContext(Context context){
		GameCenterSDK.setmCurrentContext(context);
	}
	
	/**
	 * 显示悬浮球
	 */
	public static void showSprite(Context context){
		GameCenterSDK.getInstance().doShowSprite((Activity)context);
	}
}

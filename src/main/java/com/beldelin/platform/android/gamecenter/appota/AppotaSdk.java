/*
 * Wraps one shared AppotaGameSDK instance in static calls. init creates it with the button options
 * turned off and stores the context, debug flag and listener. klLogin later uses these to pass an
 * access token to Beldelin.thirdPartyLogin under "appota".
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Context;

import com.appota.gamesdk.core.AppotaGameSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppotaSdk  {
	/**
	 * Stays null until init runs; every method except finish dereferences it without a check.
	 */
	private static AppotaGameSDK sdk= null;
	private static Context mContext=null;
	private static boolean isDebug;
	private static Beldelin.RegistListener registListener;
	public static void finish(){
		if(sdk !=null)
		sdk.finish();
	}
	public static void init(final Context context, String appId, String signed_key,
			String callback_key, String publisher_id, boolean isDebug,final Beldelin.RegistListener registListener) {
		sdk= AppotaGameSDK.getInstance().init((Activity) context, appId, true, signed_key, callback_key, publisher_id);
		sdk.setShowButtonType(0);
		sdk.setShowUserFuntionButtons(false);
		AppotaSdk.mContext=context;
		AppotaSdk.isDebug=isDebug;
		AppotaSdk.registListener=registListener;
	}
	public static void klLogin(String accessToken){
		List<String> contentList = new ArrayList<String>();
		contentList.add("token\":\"" + accessToken);
		String content = BeldelinUtil.listToJson(contentList);

		Beldelin.thirdPartyLogin(mContext, content, "appota", isDebug, registListener);
	}
	/**
	 * Replaces the context that klLogin later passes to thirdPartyLogin.
	 */
	public static void login(final Context context){
		mContext=context;
		sdk.switchAccount();
	}
	public static void showUserInfo(){
		sdk.showUserInfo();
	}
	
	public static void logout(){
		sdk.logout(true);
	}
	/**
	 * The trade number is set as the SDK state before makePayment begins the payment.
	 */
	public static void pay(String tradeNo){
		sdk.setState(tradeNo);
		sdk.makePayment();
	}
}

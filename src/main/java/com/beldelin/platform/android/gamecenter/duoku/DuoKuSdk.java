/*
 * Exposes the Duoku SDK singleton through static helpers. init configures the SDK once per app id
 * and remembers that id in appId, which login then sends, together with the SDK's uid and session
 * id, to Beldelin.thirdPartyLogin under the "duoku" name. Most remaining methods pass straight to
 * DkPlatform, and several cast the Context to Activity, so they need an Activity.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.duoku.platform.entry.DkLoginStatus;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DuoKuSdk {

	private static final String TAG = DuoKuSdk.class.getName();

	/**
	 * Last app id passed to init; empty until then, so login sends an empty appid if init was
	 * never called.
	 */
	static String appId = "";

	public static void accountManager(final Context context) {
		DkPlatform.getInstance().dkAccountManager((Activity) context);
	}

	public static DkLoginStatus getLoginStatus(String userName) {
		return DkPlatform.getInstance().dkGetLoginStatus(userName);
	}

	public static String getLoginUid() {
		return DkPlatform.getInstance().dkGetLoginUid();
	}

	public static String getLoginUserName() {
		return DkPlatform.getInstance().dkGetLoginUserName();
	}

	public static DkBaseUserInfo getMyBaseInfo(final Context context) {
		return DkPlatform.getInstance().dkGetMyBaseInfo(context);
	}


	public static String getSessionId() {
		return DkPlatform.getInstance().dkGetSessionId();
	}

	public static boolean hadBindPhoneNumber(Context context) {
		return DkPlatform.getInstance().dkHadBindPhoneNumber(context);
	}

	public static void init(Context context, String AppId, String AppKey,
			boolean isLandScape) {
		// Skips setup when the id equals the stored one, so repeat calls with the same id do
		// nothing; an empty AppId also matches the initial value and never initializes.
		if(!appId.equals(AppId)){
			DkPlatformSettings gameSettings = new DkPlatformSettings();
			gameSettings
					.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			gameSettings.setmAppid(AppId);
			gameSettings.setmAppkey(AppKey);
			DkPlatform.getInstance().init(context, gameSettings);
			
			int ori = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
			if (!isLandScape) {
				ori = DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
			}
			DkPlatform.getInstance().dkSetScreenOrientation(ori);
			// Stored only after setup, so a different id triggers a fresh init on the next call.
			appId=AppId;
		}
	}

	public static boolean isLogined() {
		return DkPlatform.getInstance().dkIsLogined();
	}

	public static void login(final Context context,final  boolean isDebug, final Beldelin.RegistListener listener) {
		DkPlatform.getInstance().dkLogin((Activity) context,
				new DkProCallbackListener.OnLoginProcessListener() {

					@Override
					public void onLoginProcess(int code) {

						switch (code) {
						// 1106 reports -102 and any unlisted code -101, both with the code in the
						// first bracket, e.g. [1106][...].
						case 1106:
							listener.onComplete(-102, "["+code+"]" + "[用户取消登录]", null);
							break;
						case 1021:
							DkBaseUserInfo userInfo = DkPlatform.getInstance()
									.dkGetMyBaseInfo(context);
							
							List<String> list = new ArrayList<String>();
							list.add("appid\":\""+appId);
							list.add("uid\":\""+userInfo.getUid());
							list.add("token\":\""+userInfo.getSessionId());
							
							final String tplresult = BeldelinUtil.listToJson(list);
							Beldelin.thirdPartyLogin(context, tplresult, "duoku", isDebug, listener);
							break;
						default:
							listener.onComplete(-101, "["+code+"]" + "[登录失败]", null);
							break;
						}

					}
				});
	}

	public static void logout(final Context context) {
		DkPlatform.getInstance().dkLogout((Activity) context);
	}

	public static void purchase(final Context context, int appRate,
			String partnersOrderId, String callbackInfo, int price,
			String itemName) {
		// The charge center's exit always ends in Beldelin.purchaseClose, whatever order-check
		// flag it reports.
		DkPlatform.getInstance().dkUniPayForCoin((Activity) context, appRate,
				partnersOrderId, callbackInfo, price, itemName,
				new DkProCallbackListener.OnExitChargeCenterListener() {
					@Override
					public void doOrderCheck(boolean arg0, String arg1) {
						Beldelin.purchaseClose("Duoku Purchase close");
					}
				});
	}

	public static void purchase(final Context context, int appRate,
			String partnersOrderId, String callbackInfo, int price,
			String itemName, DkProCallbackListener.OnExitChargeCenterListener listener) {
		// Same payment call as above, but the caller's listener handles the charge-center exit
		// instead of purchaseClose.
		DkPlatform.getInstance().dkUniPayForCoin((Activity) context, appRate,
				partnersOrderId, callbackInfo, price, itemName, listener);
	}

	public static void releaseResource(Context context) {
	}

	public static void setOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister lister) {
		DkPlatform.getInstance().dkSetOnUserLogoutListener(lister);
	}

}

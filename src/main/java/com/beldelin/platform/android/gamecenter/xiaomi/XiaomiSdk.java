/*
 * Wraps the Xiaomi game platform. init builds the shared app info in XiaomiApp and starts
 * MiPlatform. login turns a Xiaomi sign-in into the platform's third-party login under the name
 * xiaomi. The two pay methods, by coins and by card, share one listener that shows the outcome as
 * a toast and closes the purchase.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiPlatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.GameAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米SDK
 */
public class XiaomiSdk {

	/**
	 * sdk 初始化，appId 须为十进制整数
	 */
	public static void init(Application application, String appId, String appKey) {
		XiaomiApp.appInfo = new GameAppInfo();
		// Integer.valueOf throws NumberFormatException for an appId such as 12a; appInfo has
		// already been replaced by then, and MiPlatform.init is not reached.
		XiaomiApp.appInfo.setAppId(Integer.valueOf(appId));
		XiaomiApp.appInfo.setAppKey(appKey);
		MiPlatform.init(application, XiaomiApp.appInfo);
	}

	/**
	 * 登录，成功后进行第三方登录
	 */
	public static void login(final Activity activity, final String appId, final boolean isDebug,
			final Beldelin.RegistListener listener) {
		MiPlatform.login(activity, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, String uid, String session) {
				switch (code) {
				case MiPlatform.SUCCESS:
					List<String> beans = new ArrayList<String>();
					// Uses the appId passed to login, not the one in XiaomiApp.appInfo.
					beans.add("appid\":\"" + appId);
					beans.add("uid\":\"" + uid);
					beans.add("session\":\"" + session);
					Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(beans), "xiaomi",
							isDebug, listener);
					break;
				case MiPlatform.CANCELLED:
					listener.onComplete(-102, "取消登录", null);
					break;
				default:
					listener.onComplete(-101, "登录失败", null);
					break;
				}
			}
		});
	}

	public static void logout(OnLoginProcessListener listener) {
		MiPlatform.logout(listener);
	}

	/**
	 * 购买米币
	 */
	public static void pay(Context context, Integer miCoins, Bundle userInfo, String orderId) {
		// MiPlatform.payByCoins takes the order id before the coin count, the reverse of this
		// method's parameter order.
		MiPlatform.payByCoins(context, orderId, miCoins, userInfo, payListener(context));
	}

	/**
	 * 充值卡购买
	 */
	public static void pay(Context context, String orderId) {
		MiPlatform.payByCard(context, orderId, payListener(context));
	}

	/**
	 * A new listener is built for each payment; any code other than success or cancel shows the
	 * failure toast.
	 */
	private static OnPayProcessListener payListener(final Context context) {
		return new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {
				switch (code) {
				case MiPlatform.SUCCESS:
					BeldelinToastUtil.showMessage(context, "购买成功");
					break;
				case MiPlatform.CANCELLED:
					BeldelinToastUtil.showMessage(context, "取消购买");
					break;
				default:
					BeldelinToastUtil.showMessage(context, "购买失败");
					break;
				}
				// Runs on every outcome, after the toast.
				Beldelin.purchaseClose("xiaomi onPaymentCompleted");
			}
		};
	}
}

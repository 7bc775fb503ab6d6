/*
 * Wraps the Wandoujia platform. init stores the app id and starts the platform, and login turns a
 * Wandoujia sign-in into the platform's third-party login under the name wdj. relogin logs out and
 * logs in again, and pay shows the outcome as a toast and closes the purchase. init must come
 * before a login completes, because the login callback reads the stored app id.
 */
package com.beldelin.platform.android.gamecenter.wdj;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.wandoujia.sdk.OnLoginFinishedListener;
import com.wandoujia.sdk.OnPayFinishedListener;
import com.wandoujia.sdk.WandouPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 豌豆荚SDK
 */
public class WdjSdk {
	/**
	 * Set by init and read by the login callback; pay takes its own appId argument instead.
	 */
	private static String appId;

	public static void init(Context context, String appId, String appKey) {
		WdjSdk.appId = appId;
		WandouPlatform.init(context, appId, appKey);
	}

	/** 上报角色创建 */
	public static void createRole(Context context, String roleId, String roleName) {
		WandouPlatform.createRole(roleId, roleName);
	}

	/**
	 * 登录，成功后进行第三方登录
	 */
	public static void login(final Context context, final boolean isDebug,
			final Beldelin.RegistListener listener) {
		WandouPlatform.login(context, new OnLoginFinishedListener() {

			@Override
			public void onLoginFinished(int code, String uid, String token) {
				switch (code) {
				case WandouPlatform.SUCCESS:
					List<String> beans = new ArrayList<String>();
					// Fragments like appid":"123 are joined by BeldelinUtil.listToJson; the
					// Wandoujia token goes under the key token.
					beans.add("appid\":\"" + appId);
					beans.add("uid\":\"" + uid);
					beans.add("token\":\"" + token);
					Beldelin.thirdPartyLogin(context, BeldelinUtil.listToJson(beans), "wdj",
							isDebug, listener);
					break;
				case WandouPlatform.CANCELLED:
					listener.onComplete(-102, "取消登录", null);
					break;
				default:
					listener.onComplete(-101, "登录失败", null);
					break;
				}
			}
		});
	}

	/**
	 * 注销后重新登录
	 */
	public static void relogin(Context context, boolean isDebug, Beldelin.RegistListener listener) {
		// Logs out, then at once starts a new login with the same debug flag and listener.
		WandouPlatform.logout();
		login(context, isDebug, listener);
	}

	/**
	 * 支付，结果提示后关闭购买
	 */
	public static void pay(final Context context, String appId, String appKey, int price,
			String orderId) {
		// The callback's orderId shadows the parameter and is not used; only the code picks the
		// toast.
		WandouPlatform.pay(context, appId, appKey, price, orderId, new OnPayFinishedListener() {

			@Override
			public void onPayFinished(int code, String orderId) {
				switch (code) {
				case WandouPlatform.SUCCESS:
					BeldelinToastUtil.showMessage(context, "购买成功");
					break;
				case WandouPlatform.CANCELLED:
					BeldelinToastUtil.showMessage(context, "取消购买");
					break;
				default:
					BeldelinToastUtil.showMessage(context, "购买失败");
					break;
				}
				// Closes the purchase on every outcome.
				Beldelin.purchaseClose("wdj onPaymentCompleted");
			}
		});
	}
}

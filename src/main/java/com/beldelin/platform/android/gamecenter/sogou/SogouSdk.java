/*
 * Wraps the Sogou game platform. init stores the app id and starts the platform. login and
 * switchUser share one listener that turns a successful Sogou sign-in into the platform's own
 * third-party login. pay toasts the outcome and closes the purchase, and the remaining methods
 * pass straight through to SogouPlatform. init must run before a login completes, since the
 * listener reads the stored app id.
 */
package com.beldelin.platform.android.gamecenter.sogou;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sogou.gamecenter.sdk.SogouPlatform;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜狗SDK
 */
public class SogouSdk {
	/**
	 * Set only by init and read by the login listener; null until init has run.
	 */
	private static String appId;

	/**
	 * sdk 初始化
	 */
	public static void init(Context context, int screenOrientation, String appId, String appKey,
			boolean debug, boolean recycleInitWhenClickCross, InitCallbackListener listener) {
		SogouSdk.appId = appId;
		SogouPlatform.init(context, screenOrientation, appId, appKey, debug,
				recycleInitWhenClickCross, listener);
	}

	public static void onTerminate() {
		SogouPlatform.destroy();
	}

	public static void setSever(int serverId, String serverName) {
		SogouPlatform.setServer(serverId, serverName);
	}

	/**
	 * 登录，成功后进行第三方登录
	 */
	public static void login(Context context, boolean isDebug, Beldelin.RegistListener listener) {
		SogouPlatform.login(context, loginListener(context, isDebug, listener));
	}

	/**
	 * 切换用户，成功后以新用户进行第三方登录
	 */
	public static void switchUser(Context context, boolean isDebug, Beldelin.RegistListener listener) {
		SogouPlatform.switchUser(context, loginListener(context, isDebug, listener));
	}

	/**
	 * Gives login and switchUser the same outcome codes: -102 for a cancel, -101 for any other
	 * failure, neither of which reaches the platform login.
	 */
	private static LoginCallbackListener loginListener(final Context context, final boolean isDebug,
			final Beldelin.RegistListener listener) {
		return new LoginCallbackListener() {

			@Override
			public void onComplete(int code, UserInfo user) {
				switch (code) {
				case SogouPlatform.SUCCESS:
					// Each entry is a fragment such as appid":"123 rather than a whole pair; the
					// list goes through BeldelinUtil.listToJson to Beldelin.thirdPartyLogin with
					// the channel name sogou.
					List<String> beans = new ArrayList<String>();
					beans.add("appid\":\"" + appId);
					beans.add("uid\":\"" + user.getUserId());
					beans.add("session\":\"" + user.getSessionKey());
					Beldelin.thirdPartyLogin(context, BeldelinUtil.listToJson(beans), "sogou",
							isDebug, listener);
					break;
				case SogouPlatform.CANCELLED:
					listener.onComplete(-102, "取消登录", null);
					break;
				// Any code other than success or cancel counts as a failed login.
				default:
					listener.onComplete(-101, "登录失败", null);
					break;
				}
			}
		};
	}

	/**
	 * 支付，结果提示后关闭购买
	 */
	public static void pay(final Context context, int userId, boolean receipt,
			String partnersUserName, String extraInfo, int goodsId, String orderId) {
		// The orderId that the callback receives shadows this parameter and is not used.
		SogouPlatform.pay(context, userId, receipt, partnersUserName, extraInfo, goodsId, orderId,
				new PayCallbackListener() {

					@Override
					public void onComplete(int code, String orderId) {
						switch (code) {
						case SogouPlatform.SUCCESS:
							BeldelinToastUtil.showMessage(context, "购买成功");
							break;
						case SogouPlatform.CANCELLED:
							BeldelinToastUtil.showMessage(context, "取消购买");
							break;
						default:
							BeldelinToastUtil.showMessage(context, "购买失败");
							break;
						}
						// Runs after the toast for every code, so the purchase is closed on
						// success, cancel and failure alike.
						Beldelin.purchaseClose("sogou onPaymentCompleted");
					}
				});
	}

	/** 完善账号 */
	public static void perfectAccount(Context context, PerfectAccountListener listener) {
		SogouPlatform.perfectAccount(context, listener);
	}

	/** 意见反馈 */
	public static void goFeedBack(Context context) {
		SogouPlatform.feedback(context);
	}

	public static UserInfo getUserInfo() {
		return SogouPlatform.getUserInfo();
	}
}

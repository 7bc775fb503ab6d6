/*
 * Wraps the UC game platform. Most methods forward straight to UCPlatform. login turns a UC
 * sign-in into the platform's third-party login under the channel name uc. purchase shows the
 * payment outcome as a toast and then closes the purchase. No app id is stored: login uses the
 * gameId it is given and reads the user id from UCPlatform.getUid after success.
 */
package com.beldelin.platform.android.gamecenter.uc;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCPlatform;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * UC SDK
 */
public class UCSdk {

	/** 进入UC社区 */
	public static void enterCenter(Context context) {
		UCPlatform.enterCenter(context);
	}

	/** 退出SDK */
	public static void exitSDK(Activity activity, UCCallbackListener listener) {
		UCPlatform.exit(activity, listener);
	}

	/**
	 * 登录，成功后进行第三方登录
	 */
	public static void login(final Context context, final String gameId, String gameKey,
			String style, boolean orientation, final Beldelin.RegistListener listener) {
		// Sets the orientation on every login call, before UCPlatform.login starts.
		UCPlatform.setOrientation(orientation);
		UCPlatform.login(context, gameId, gameKey, style, new UCCallbackListener() {

			@Override
			public void callback(int code, String sid) {
				switch (code) {
				case UCPlatform.SUCCESS:
					// The uid is read from UCPlatform.getUid at callback time, the UC sid is sent
					// under the key token, and the debug flag comes from Beldelin.DEBUG_MODE
					// rather than from a parameter.
					List<String> beans = new ArrayList<String>();
					beans.add("appid\":\"" + gameId);
					beans.add("uid\":\"" + UCPlatform.getUid());
					beans.add("token\":\"" + sid);
					Beldelin.thirdPartyLogin(context, BeldelinUtil.listToJson(beans), "uc",
							Beldelin.DEBUG_MODE, listener);
					break;
				// -102 means the player cancelled and -101 any other failure; neither reaches the
				// platform login.
				case UCPlatform.CANCELLED:
					listener.onComplete(-102, "取消登录", null);
					break;
				default:
					listener.onComplete(-101, "登录失败", null);
					break;
				}
			}
		});
	}

	public static void logout() {
		UCPlatform.logout();
	}

	/** 区服信息的上报 */
	public static void notifyZone(String zoneId, String zoneName, String roleId) {
		UCPlatform.notifyZone(zoneId, zoneName, roleId);
	}

	/** 上报角色创建 */
	public static void notifyRoleCreated(Context context, String zoneId, String roleId,
			String roleName) {
		// The context is not passed on; only the zone, role id and role name go to UC.
		UCPlatform.notifyRoleCreated(zoneId, roleId, roleName);
	}

	public static void setLoglevel(UCLogLevel logLevel) {
		UCPlatform.setLogLevel(logLevel);
	}

	public static void setLogoutNotifyListener(UCCallbackListener listener) {
		UCPlatform.setLogoutListener(listener);
	}

	public static void setOrientation(boolean isLandscape) {
		UCPlatform.setOrientation(isLandscape);
	}

	public static void createFloatButton(Activity activity, UCCallbackListener listener) {
		UCPlatform.createFloatButton(activity, listener);
	}

	public static void showFloatButton(Activity activity, double x, double y, boolean visible) {
		UCPlatform.showFloatButton(activity, x, y, visible);
	}

	public static void destoryFloatButton(Activity activity) {
		UCPlatform.destroyFloatButton(activity);
	}

	/**
	 * 充值，结果提示后关闭购买
	 */
	public static void purchase(final Context context, String amount, String orderId,
			String billTitle, String roleId, String grade) {
		// The callback's data string is not used; only the code picks the toast.
		UCPlatform.pay(context, amount, orderId, billTitle, roleId, grade, new UCCallbackListener() {

			@Override
			public void callback(int code, String data) {
				switch (code) {
				case UCPlatform.SUCCESS:
					BeldelinToastUtil.showMessage(context, "购买成功");
					break;
				case UCPlatform.CANCELLED:
					BeldelinToastUtil.showMessage(context, "取消购买");
					break;
				default:
					BeldelinToastUtil.showMessage(context, "购买失败");
					break;
				}
				// Closes the purchase after every outcome, once the toast is shown.
				Beldelin.purchaseClose("uc onPaymentCompleted");
			}
		});
	}
}

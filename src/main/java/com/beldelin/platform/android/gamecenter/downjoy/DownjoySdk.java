/*
 * Wraps the Downjoy SDK behind static calls that share one Downjoy instance. login creates that
 * instance and opens the login dialog; on success it stores the user id in _DJ_ID and passes
 * appid, token and uid to Beldelin.thirdPartyLogin under the "downjoy" name. The other methods do
 * nothing while the instance is null, that is before login or after destroy, and destroy releases
 * and clears it.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DownjoySdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV20";

	/**
	 * Holds the dj_mid value from the last successful login; empty until then.
	 */
	static String _DJ_ID = "";

	private static Downjoy downjoy = null;

	public static void destroy() {
		if (downjoy != null)
			downjoy.destroy();
		downjoy = null;
	}

	public static void login(final Context context, String cpid, final String appid,
			String appkey, String channelId, final boolean isDebug,
			final Beldelin.RegistListener listener) {
		// Each login replaces the shared instance, so later pause, purchase and other calls act on
		// the one created here.
		downjoy = Downjoy.getInstance(context, cpid, appid, appkey, channelId);

		downjoy.openLoginDialog(context, new CallbackListener() {
			@Override
			public void onLoginError(DownjoyError error) {
				int errorcode = error.getMErrorCode();
				error.getMErrorMessage();
				// SDK login errors reach the listener as -101 with a message shaped like
				// [code][text]; the general onError path below uses -102 with an empty first
				// bracket.
				String message = "[" + String.valueOf(errorcode) + "]["
						+ error.getMessage() + "]";
				listener.onComplete(-101, message, null);
			}

			@Override
			public void onLoginSuccess(Bundle bundle) {
				String username = bundle.getString("dj_mid");
				String token = bundle.getString("dj_token");

				_DJ_ID = username;

				List<String> list = new ArrayList<String>();
				// Entries are preformatted key":"value fragments passed to BeldelinUtil.listToJson
				// to build the server login payload.
				list.add("appid\":\"" + appid);
				list.add("token\":\"" + token);
				list.add("uid\":\"" + username);
				String tplresult = BeldelinUtil.listToJson(list);
				Beldelin.thirdPartyLogin(context, tplresult, "downjoy", isDebug,
						listener);
			}

			@Override
			public void onError(Error error) {
				error.getMessage();
				listener.onComplete(-102, "["
						+ "]" + "[" + error.getMessage() + "]", null);

			}

		});
	}

	public static void logout(Context context) {
		if (downjoy != null) {
			downjoy.logout(context, new CallbackListener() {

				@Override
				public void onLogoutSuccess() {
				}

				@Override
				public void onError(Error error) {
				}

				@Override
				public void onLogoutError(DownjoyError e) {
				}
			});
		}
	}

	public static void pause() {
		if (downjoy != null) {
			downjoy.pause();
		}
	}

	public static void purchase(final Context context, String price,
			String productid, String productname) {

		if (downjoy != null) {
			// Float.valueOf throws NumberFormatException for a price that is not a decimal string,
			// e.g. "6.00" works but "six" does not; each of the three callbacks below ends in
			// Beldelin.purchaseClose.
			downjoy.openPaymentDialog(context, Float.valueOf(price), productid,
					productname, new CallbackListener() {

						@Override
						public void onPaymentSuccess(String tradeToken) {
							Beldelin.purchaseClose("downjoy onPaymentCompleted");
						}

						@Override
						public void onError(Error error) {
							Beldelin.purchaseClose("downjoy onPaymentError");
						}

						@Override
						public void onPaymentError(DownjoyError error,
								String tradeToken) {
							error.getMErrorCode();
							error.getMErrorMessage();
							Beldelin.purchaseClose("downjoy onPaymentError");
						}
					});
		}
	}

	public static void resume(Context context) {
		// The context must be an Activity or the cast throws ClassCastException.
		if (downjoy != null)
			downjoy.resume((Activity) context);
	}

	public static void showDownjoyIconAfterLogined(boolean flag) {
		if (downjoy != null)
			downjoy.showDownjoyIconAfterLogined(flag);
	}

	public static void userCenter(final Context context) {
		if (downjoy != null) {
			downjoy.openMemberCenterDialog(context, new CallbackListener() {

				@Override
				public void onError(Error error) {
					error.getMessage();
				}

			});
		}
	}
}

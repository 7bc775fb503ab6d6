/*
 * Saves the Lexun game id and merchant key into private shared preferences, then opens LexunDialog
 * for login or payment using URLs built from those saved values. init must come first, or the game
 * id and key read back as empty strings. A successful login stores the Lexun uid and token and
 * forwards them to Beldelin.thirdPartyLogin under "lexun". pay reads the uid that login stored and
 * signs its query with the merchant key.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于处理 乐讯登录和充值的类
 */
public class LexunSdk {
	/**
	 * Preference file shared by init, login and pay.
	 */
	private static final String PREF_KEY = "beldelin.lexun.auth.pref.key";
	@SuppressWarnings("unused")
	private static final String TAG = LexunSdk.class.getName();
	/** 乐讯的登录页和充值页（设置） */
	public static String LOGIN_URL = "http://yx.lexun.com/login/login.php";
	public static String PAY_URL = "http://yx.lexun.com/pay/go_lx.php";

	public static void init(Context context, String gameId, String merchantKey) {
		SharedPreferences settings = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are readable as soon as init returns.
		settings.edit().putString("gameId", gameId)
				.putString("merchantkey", merchantKey).commit();
	}

	/**
	 * 打开登录界面，并进行登录处理。
	 * @param context Context
	 * @param isDebug 是否调试模式
	 * @param listener 注册、登录回调
	 */
	public static void login(final Context context,final boolean isDebug,
			final Beldelin.RegistListener listener) {
		final SharedPreferences settings = context.getSharedPreferences(
				PREF_KEY, Context.MODE_PRIVATE);
		// Empty when init has not run, which yields a URL ending in "?gid=".
		String gameId = settings.getString("gameId", "");
		String loginUrl = LOGIN_URL + "?gid=" + gameId;
		LexunDialog auth = new LexunDialog(context, loginUrl,
				new Beldelin.RegistListener() {
					@Override
					public void onComplete(int errorCode, String msg,
							BeldelinEntity info) {
						// A -12 from the dialog becomes a cancel message; other failure codes such
						// as -10 and -13 pass on their text unchanged.
						if (errorCode != 0) {
							if (errorCode == -12) {
								msg = "取消登录";
							}
							listener.onComplete(errorCode, msg, info);

						} else {
							String lxuid = info.getUserId();
							String token = info.getKLPERSON();
							// Stored so that pay can later read lxuid.
							settings.edit().putString("lxuid", lxuid)
									.putString("lxrn", token).commit();
							// 登录游戏中心
							List<String> params = new ArrayList<String>();
							// Each entry is a key, the quote-colon-quote separator and a value, in
							// the form BeldelinUtil.listToJson takes. appid is sent empty.
							params.add("appid\":\"" + "");
							params.add("uid\":\"" + lxuid);
							params.add("token\":\"" + token);
							String json = BeldelinUtil.listToJson(params);
							Beldelin.thirdPartyLogin(context, json, "lexun",
									isDebug, listener);
						}
					}
				});
		auth.show();
	}

	/**
	 * 调用充值界面
	 * @param context
	 * @param productCode 充值请求中的 fromorder 参数
	 * @param unknowParam 未使用的参数
	 */
	public static void pay(final Context context, String productCode,
			String unknowParam) {
		SharedPreferences settings = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		String gameId = settings.getString("gameId", "");
		String lxuid = settings.getString("lxuid", "");
		String merchantKey = settings.getString("merchantkey", "");
		String serverId = Beldelin.SERVER_ID;
		// Only this value is URL-encoded before it goes into the query.
		String partenerOrderId = URLEncoder.encode(Beldelin.PAY_PARTENERS_ORDER_ID);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// A 14-digit timestamp from year to second, computed once so the signature and the URL
		// carry the same value.
		String timeStamp = sdf.format(Calendar.getInstance().getTime());
		// The signed fields follow the URL's order, minus areaid and exinfo, plus the merchant
		// key, which never appears in the URL.
		String verifyString = "gid=" + gameId + "&uid=" + lxuid + "&fromorder="
				+ productCode + "&lxrn=register&timestamp=" + timeStamp
				+ "&merchantkey=" + merchantKey;
		verifyString = BeldelinUtil.md5(verifyString);

		String payUrl = PAY_URL + "?gid=" + gameId
				+ "&uid=" + lxuid + "&areaid=" + serverId + "&exinfo="
				+ partenerOrderId + "&fromorder=" + productCode
				+ "&lxrn=register&timestamp=" + timeStamp + "&verstring="
				+ verifyString;
		BeldelinUtil.logd(TAG, "payUrl:" + payUrl);
		LexunDialog pay = new LexunDialog(context, payUrl,
				new Beldelin.RegistListener() {
					@Override
					public void onComplete(int errorCode, String msg,
							BeldelinEntity info) {
						// On success, msg keeps the text the dialog reported.
						if (errorCode == 0) {
							// 充值成功
						} else if (errorCode == -12) {
							// 取消支付
							msg = "取消充值";
						}
						BeldelinToastUtil.showMessage(context, msg);

						// Runs for every outcome, including cancel and error.
						Beldelin.purchaseClose("lexun onPaymentCompleted");
					}
				});
		pay.show();
	}


}

/*
 * Registers the device with a push server and later fetches a message from it to show as a system
 * notification. getNotification reads the device id "did" from private SharedPreferences; if the
 * id is missing or not all digits, it only starts registration and returns, so polling begins on a
 * later call. Both network calls run on one lazily created cached thread pool shared through a
 * static field. Registration saves the server's reply as "did" only when the reply is all digits.
 */
package com.beldelin.platform.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送消息：设备注册与消息拉取
 */
public class BeldelinPollService {

	private final static String TAG = "com.beldelin.platform.android.BeldelinPollService";
	public static String API_URL = "http://api.push-service.example/index.php";
	/**
	 * Increases by one with each notification posted and is used to keep at most five
	 * notifications from this class showing.
	 */
	private static int NOTIFICATION_ID = 0;
	/**
	 * Created on the first call of either method and then reused by both.
	 */
	private static ExecutorService cachedThreadPool = null;

	public static void getNotification(final Context context) {
		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		String did = sp.getString("did", "");
		if (TextUtils.isEmpty(did) || !TextUtils.isDigitsOnly(did)) {
			pollServiceRegist(context);
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean available = (info != null && info.isConnectedOrConnecting());
		BeldelinUtil.logd(TAG, "connected=" + available);
		// With no active or connecting network, the method returns without queuing a request.
		if (available == false)
			return;

		long t = System.currentTimeMillis();
		// The same t goes into both the query string and the md5 signature of did, Android id and
		// t.
		final String uri = API_URL
				+ "?act=index.getAndroidMessage&v=1&did="
				+ did
				+ "&t="
				+ t
				+ "&sign="
				+ BeldelinUtil.md5(did + BeldelinUtil.getLocalAndroidId(context) + t);
		if (cachedThreadPool == null)
			cachedThreadPool = Executors.newCachedThreadPool();
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String result = BeldelinUtil.openUrl(uri, "GET", null, "");
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj = BeldelinUtil.parseJson(result);
						// optString gives an empty string when "msg" is absent, and
						// showNotification then posts nothing.
						String msg = obj.optString("msg");
						showNotification(context, msg);
					}
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, ":getNotification:"
							+ e.getMessage());
				}
			}
		});

	}

	public static void pollServiceRegist(final Context context) {
		if (cachedThreadPool == null)
			cachedThreadPool = Executors.newCachedThreadPool();
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String deviceuid = BeldelinUtil
							.getLocalAndroidId(context);
					String product_id = Beldelin.PRODUCT_ID;
					// With no logged-in user entity, uid and uname are sent as empty strings.
					String uid = Beldelin.BELDELIN_USER_ENTITY == null ? ""
							: Beldelin.BELDELIN_USER_ENTITY.getUserId();
					String uname = Beldelin.BELDELIN_USER_ENTITY == null ? ""
							: Beldelin.BELDELIN_USER_ENTITY.getUname();
					// The token is the md5 of device id, product id and uid, so it changes
					// whenever the user id changes.
					String devicetoken = BeldelinUtil.md5(deviceuid
							+ product_id + uid);
					// params
					Bundle params = new Bundle();
					params.putString("appname", BeldelinUtil
							.getApplicationName(context)
							+ "|" + context.getPackageName());
					params.putString("appversion", BeldelinUtil
							.getApplicationVersion(context));
					params.putString("deviceuid", deviceuid);
					params.putString("devicetoken", devicetoken);
					params.putString("devicename", Build.BRAND);
					params.putString("devicemodel", Build.MODEL);
					params.putString("deviceversion", Build.VERSION.RELEASE);
					params.putString("pushbadge", "enabled");
					params.putString("pushalert", "enabled");
					params.putString("pushsound", "enabled");
					params.putString("product_id", product_id);
					params.putString("uid", uid);
					params.putString("uname", uname);
					params.putString("development", "production");
					params.putString("area", BeldelinUtil
							.getLocalSimOperator(context));
					String result = BeldelinUtil.openUrl(API_URL
							+ "?act=index.registAndroidDevice", "GET", params,
							"");
					// A reply that is empty or contains any non-digit character is not stored, so
					// the next getNotification registers again.
					if (!TextUtils.isEmpty(result)
							&& TextUtils.isDigitsOnly(result)) {
						SharedPreferences sp = context.getSharedPreferences(
								TAG, Context.MODE_PRIVATE);
						sp.edit().putString("did", result).commit();
					}
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, ":pollServiceRegist:"
							+ e.getMessage());
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	static void showNotification(Context context, String title) {
		if (!TextUtils.isEmpty(title)) {
			Notification n = new Notification();
			n.flags |= Notification.FLAG_SHOW_LIGHTS;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.defaults = Notification.DEFAULT_ALL;
			n.icon = BeldelinUtil.getApplicationIcon(context);
			n.when = System.currentTimeMillis();
			// 这里可以获取到安装包里的主Activity
			Intent intent = BeldelinUtil.getLauncherIntent(context);
			// Without a launcher intent, nothing is posted.
			if (intent != null) {
				PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				n.setLatestEventInfo(context,
						BeldelinUtil.getApplicationName(context), title, pi);
				NotificationManager notifMgr = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Worked example: after posting ids 0 to 4 the counter reaches 5 and id 0 is
				// cancelled; the next post uses id 5, the counter becomes 6, and id 1 is
				// cancelled.
				notifMgr.notify(NOTIFICATION_ID++, n);
				if (NOTIFICATION_ID >= 5) {
					notifMgr.cancel(NOTIFICATION_ID - 5);
				}
			}
		}
	}
}

package com.beldelin.platform.android.paypal;

import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

/**
 * The PayPal channel's settings, given by the payment page as JSON with these keys: appID,
 * server (the PayPal library's server number), language, currency, recipient, merchantName,
 * ipnUrl and orderNumber.
 */
public class PaypalConfig {
	private static final String TAG = "com.beldelin.platform.android.paypal.PaypalConfig";

	public static String appID = "";
	public static int server = 0;
	public static String language = "en_US";
	public static String currency = "USD";
	public static String recipient = "";
	public static String merchantName = "";
	public static String ipnUrl = "";
	public static String orderNumber = "";

	/** Takes the settings that channelSettingJson gives; the others stay. */
	public static void init(String channelSettingJson) {
		try {
			JSONObject json = BeldelinUtil.parseJson(channelSettingJson);
			appID = json.optString("appID", appID);
			server = json.optInt("server", server);
			language = json.optString("language", language);
			currency = json.optString("currency", currency);
			recipient = json.optString("recipient", recipient);
			merchantName = json.optString("merchantName", merchantName);
			ipnUrl = json.optString("ipnUrl", ipnUrl);
			orderNumber = json.optString("orderNumber", orderNumber);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "init: " + e.getMessage());
		}
	}
}

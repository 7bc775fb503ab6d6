package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;

/**
 * Buys productCount (the price asked) of a product through the Keno pay SDK, for the signed-in
 * user on this server; payCallbackInfo is the custom info that the store's notice carries to the
 * game's server. The SDK shows the outcome; the purchase is closed once it returns.
 */
public class HwAdapter {

	public static void Purchase(Context context, String productId, String productName,
			String productCount, String payCallbackInfo, Boolean isDebug, String orderId) {
		String roleId = Beldelin.BELDELIN_USER_ENTITY == null ? ""
				: Beldelin.BELDELIN_USER_ENTITY.getUserId();
		if (KenoSdk.pay(context, productCount, "", productName, orderId, roleId,
				Beldelin.SERVER_ID, payCallbackInfo, isDebug)) {
			Beldelin.purchaseClose("keno onPaymentCompleted");
		}
	}
}

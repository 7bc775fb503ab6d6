/*
 * Builds the parameter map for one purchase and hands it to HuaweiPaySDK.pay. The listener never
 * looks at the result code, so success and failure differ only in the message text.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.huawei.plugin.HuaweiPaySDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Huawei's payment through its pay plugin (Constant.HuaweiPayPlugin). The plugin's answer is
 * shown, and the purchase is closed on every outcome.
 */
public class HuaweiSdk {
	private static final String TAG = HuaweiSdk.class.getName();

	public static void purchase(final Context context, String productName, String productId,
			String productDesc, String amount, String requestId, String userName, String userId,
			boolean isTest, String orderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productName", productName);
		params.put("productId", productId);
		params.put("productDesc", productDesc);
		params.put("amount", amount);
		params.put("requestId", requestId);
		params.put("userName", userName);
		// This key is spelled userID, with a capital ID, while the parameter is userId.
		params.put("userID", userId);
		params.put("orderId", orderId);
		// The test flag travels as text: true becomes "1", false "0".
		params.put("test", isTest ? "1" : "0");
		// The whole map, user name and id included, goes to the debug log.
		BeldelinUtil.logd(TAG, "purchase: " + params);
		HuaweiPaySDK.pay(context, params, new HuaweiPaySDK.PayListener() {
			@Override
			public void onResult(int code, String message) {
				// The toast prefixes the message with the plugin's display name from
				// Constant.allPluginName.
				BeldelinToastUtil.showMessage(context,
						Constant.allPluginName.get(Constant.HuaweiPayPlugin) + ": " + message);
				Beldelin.purchaseClose("huawei onPaymentCompleted");
			}
		});
	}
}

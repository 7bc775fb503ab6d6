/*
 * Receives PayPal checkout outcomes and forwards each as a code to PaypalApi.updateButton (2
 * cancelled, 1 failed, 0 succeeded), which refreshes the checkout button and shows a matching
 * toast. Each callback also writes a debug log.
 */
package com.beldelin.platform.android.paypal;

import com.beldelin.platform.android.BeldelinUtil;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable{
	private static final String TAG = "com.beldelin.platform.android.paypal.ResultDelegate";
	private static final long serialVersionUID = 10001L;

	public void onPaymentCanceled(String paymentType) {
		PaypalApi.updateButton.sendEmptyMessage(2);
        BeldelinUtil.logd(TAG, "The transaction has been cancelled.");
	}

	public void onPaymentFailed(String paymentType, String correlationID, String payKey,
			String errorID, String errorMessage) {
		// The user sees only a generic failure toast; error ID, correlation ID and pay key go to
		// the debug log alone.
		PaypalApi.updateButton.sendEmptyMessage(1);
        BeldelinUtil.logd(TAG, "FAILURE:" + errorMessage
                + "\nError ID: " + errorID
                + "\nCorrelation ID: " + correlationID
                + "\nPay Key: " + payKey);
	}

	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		PaypalApi.updateButton.sendEmptyMessage(0);
		BeldelinUtil.logd(TAG, ":onPaymentSucceeded Paypal Pay Success.");
	}
}

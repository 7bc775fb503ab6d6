/*
 * Stand-in for the PayPal library's result callback.
 */
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentType, String correlationID, String payKey, String errorID,
            String errorMessage);

    void onPaymentCanceled(String paymentType);
}

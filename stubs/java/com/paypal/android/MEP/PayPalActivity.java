/*
 * Stand-in for the PayPal library's checkout screen. It answers the payment's delegate at once:
 * cancelled, unless a test's own call to setPaying(true) makes it pay.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class PayPalActivity extends Activity {
    static final String EXTRA_PAYMENT = "paypal.payment";
    static final String EXTRA_DELEGATE = "paypal.delegate";

    private static boolean paying;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalResultDelegate delegate =
                (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
        System.out.println("paypal: " + getIntent().getSerializableExtra(EXTRA_PAYMENT)
                + (paying ? ": paid" : ": cancelled"));
        if (paying) {
            delegate.onPaymentSucceeded(UUID.randomUUID().toString(), "COMPLETED");
            setResult(RESULT_OK);
        } else {
            delegate.onPaymentCanceled("PERSONAL");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * Stand-in for the PayPal library's checkout screen. It answers the payment's delegate at once:
 * cancelled.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
    static final String EXTRA_PAYMENT = "paypal.payment";
    static final String EXTRA_DELEGATE = "paypal.delegate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalResultDelegate delegate =
                (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
        System.out.println("paypal: " + getIntent().getSerializableExtra(EXTRA_PAYMENT)
                + ": cancelled");
        delegate.onPaymentCanceled("PERSONAL");
        setResult(RESULT_CANCELED);
        finish();
    }
}

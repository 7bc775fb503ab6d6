/*
 * Stand-in for the PayPal payment library: the library's settings and its checkout, run in this
 * process. The checkout screen (PayPalActivity) answers cancelled unless a test sets it to pay.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public final class PayPal {
    private static PayPal instance;

    private boolean initialized;

    private PayPal(String appID) {
        initialized = appID != null && appID.length() > 0;
    }

    /** The library, once initWithAppID has made it; else null. */
    public static PayPal getInstance() {
        return instance;
    }

    public static PayPal initWithAppID(Context context, String appID, int server) {
        instance = new PayPal(appID);
        return instance;
    }

    /** True when an application id was given. */
    public boolean isLibraryInitialized() {
        return initialized;
    }

    public void deinitialize() {
        initialized = false;
        instance = null;
    }

    public void setLanguage(String language) {
    }

    public void setFeesPayer(int feesPayer) {
    }

    public void setShippingEnabled(boolean enabled) {
    }

    public void setDynamicAmountCalculationEnabled(boolean enabled) {
    }

    public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
        return new CheckoutButton(context);
    }

    /** The checkout screen for payment; it tells delegate how the payment ended. */
    public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
        return new Intent(context, PayPalActivity.class)
                .putExtra(PayPalActivity.EXTRA_PAYMENT, payment)
                .putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
    }
}

/*
 * Stand-in for the PayPal library's checkout button: a plain button.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

    public CheckoutButton(Context context) {
        super(context);
        updateButton();
    }

    /** Shows the button ready for a new checkout. */
    public void updateButton() {
        setText("Pay with PayPal");
        setEnabled(true);
    }
}

/*
 * Stand-in for the PayPal library's invoice line.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalInvoiceItem implements Serializable {
    public void setName(String name) {
    }

    public void setID(String id) {
    }
}

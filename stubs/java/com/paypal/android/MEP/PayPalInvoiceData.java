/*
 * Stand-in for the PayPal library's invoice.
 */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPalInvoiceData implements Serializable {
    private final ArrayList<PayPalInvoiceItem> items = new ArrayList<PayPalInvoiceItem>();

    public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
        return items;
    }
}

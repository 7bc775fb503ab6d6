/*
 * Stand-in for the PayPal library's invoice line.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalInvoiceItem implements Serializable {
    private String name;
    private String id;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}

/*
 * Stand-in for the PayPal library's payment: what is paid, to whom, and the merchant's data.
 */
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
    private String currencyType;
    private String recipient;
    private String merchantName;
    private BigDecimal subtotal;
    private String customID;
    private String memo;

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setPaymentType(int paymentType) {
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setIpnUrl(String ipnUrl) {
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void setInvoiceData(PayPalInvoiceData invoiceData) {
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public String toString() {
        return subtotal + " " + currencyType + " to " + recipient + " (" + merchantName + "), "
                + memo + ", custom " + customID;
    }
}

/* Stand-in for the Appota SDK's SMS payment (com.appota.asdk.model): one transaction, the ways to pay it. */
package com.appota.asdk.model;

import java.util.List;

public class SMSPayment {
    private final List<SMSOption> smsOptions;

    public SMSPayment(List<SMSOption> smsOptions) {
        this.smsOptions = smsOptions;
    }

    @SuppressWarnings("rawtypes")
    public List getSmsOptions() {
        return smsOptions;
    }

    public String getTransactionID() {
        return smsOptions.get(0).getTransactionId();
    }
}

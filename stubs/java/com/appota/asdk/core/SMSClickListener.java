/* Stand-in for the Appota SDK's SMS option listener (com.appota.asdk.core). */
package com.appota.asdk.core;

import com.appota.asdk.model.SMSPayment;

public interface SMSClickListener {
    void onSMSClick(SMSPayment smsPayment, int position);
}

/*
 * Stand-in for the Zing Credits SDK's payment listener.
 */
package com.android.zing;

import com.android.zing.dialog.ZME_DialogError;

/**
 * Outcomes of a bill from ZC_ZCredits.requestBill.
 */
public interface ZME_ZC_BillingListener {
    void onZingCreditsComplete(String billNo, String timeSigned);

    void onZingCreditsCancel(String message);

    void onZingCreditsNoEnoughMoney(String transId);

    void onZingCreditsError(String requestId, String message);

    void onError(ZME_DialogError error);
}

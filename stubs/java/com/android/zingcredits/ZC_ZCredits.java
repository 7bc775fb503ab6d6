/*
 * Stand-in for the Zing Credits SDK's payment: a bill for the signed-in user answers unpaid
 * (cancelled) unless a test sets it to pay.
 */
package com.android.zingcredits;

import android.app.Activity;
import android.text.TextUtils;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_ZC_BillingListener;

import java.util.UUID;

public class ZC_ZCredits {
    /** What bills end with: paid, cancelled, not enough credits. */
    public static final int PAID = 0, CANCELLED = 1, NO_MONEY = 2;

    private static int payAnswer = CANCELLED;

    private final ZME_Base base;

    /** Tests only: what bills end with (CANCELLED unless set). */
    public static void setPayAnswer(int answer) {
        payAnswer = answer;
    }

    public ZC_ZCredits(ZME_Base base, ZC_Environment environment) {
        this.base = base;
    }

    public void requestBill(Activity activity, String appId, String encodedData, String state,
            ZME_ZC_BillingListener listener) {
        if (!base.isSessionValid(activity) || TextUtils.isEmpty(encodedData)) {
            listener.onZingCreditsError(state, "no session or no bill");
        } else if (payAnswer == PAID) {
            listener.onZingCreditsComplete(UUID.randomUUID().toString(),
                    String.valueOf(System.currentTimeMillis()));
        } else if (payAnswer == NO_MONEY) {
            listener.onZingCreditsNoEnoughMoney(state);
        } else {
            listener.onZingCreditsCancel("cancelled");
        }
    }
}

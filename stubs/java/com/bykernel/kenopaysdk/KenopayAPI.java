/*
 * Stand-in for the Keno pay SDK. A payment is not paid unless a test sets it to pay; its outcome
 * goes to the game's server, so the caller gets no answer: the SDK shows it to the player.
 */
package com.bykernel.kenopaysdk;

import android.content.Context;
import android.widget.Toast;

public final class KenopayAPI {
    private static boolean paying;

    /** For tests only: payments from now on succeed (true) or end unpaid (false). */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public static void pay(Context context, String price, String currency, String productName,
            String orderId, String roleId, String serverId, String customInfo, Boolean isDebug) {
        Toast.makeText(context, productName + " " + price + currency + ": "
                + (paying ? "paid" : "not paid"), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Stand-in for the Naver IAP library's payment activity, in this process. A payment needs the
 * app code and key given to initialize; it is cancelled unless a test's own call to
 * setPaying(true) makes it pay. Results come to the subclass's callbacks.
 */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;

import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.appstore.iap.result.NIAPResult.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class NIAPActivity extends Activity {
    private static boolean paying;
    private static int lastPaymentSeq;
    /** The payments completed: each one's seq and the extra value it paid for. */
    public static final Map<String, String> completed = new HashMap<String, String>();

    private boolean initialized;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    protected void initialize(String appCode, String iapKey) {
        initialized = appCode != null && appCode.length() > 0 && iapKey != null
                && iapKey.length() > 0;
    }

    protected void requestPayment(String productCode, int price, String extraValue) {
        try {
            if (!initialized) {
                onError(new NIAPResult(RequestType.ERROR, new JSONObject().put("code", "ERS001")
                        .put("message", "no app code or IAP key").toString(), extraValue));
                return;
            }
            if (!paying) {
                onPaymentCanceled(new NIAPResult(RequestType.PAYMENT,
                        new JSONObject().put("productCode", productCode).toString(), extraValue));
                return;
            }
            String seq = String.valueOf(++lastPaymentSeq);
            completed.put(seq, extraValue);
            onReceivedPaymentSeq(new NIAPResult(RequestType.PAYMENT_SEQ, seq, extraValue));
            onPaymentCompleted(new NIAPResult(RequestType.PAYMENT, new JSONObject()
                    .put("paymentSeq", seq).put("productCode", productCode).put("price", price)
                    .put("paymentTime", System.currentTimeMillis()).toString(), extraValue));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract void onError(NIAPResult errorResult);

    public abstract void onPaymentCanceled(NIAPResult canceledResult);

    public abstract void onPaymentCompleted(NIAPResult completedResult);

    public abstract void onReceivedPaymentSeq(NIAPResult result);

    public abstract void onReceivedProductInfos(NIAPResult result);

    public abstract void onReceivedReceipt(NIAPResult result);
}

/*
 * Stand-in for the store app's buy screen: it answers at once, cancelled (response 1) unless a
 * test's own call to BillingService.setPaying(true) makes it pay; a paid item is owned until
 * consumed, and its data is signed with the store's key.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Each paid purchase gets a random UUID as its purchase token and a process-wide order number,
 * giving ids STORE.00000001, STORE.00000002 and so on; the token keys BillingService.OWNED, which
 * holds package, sku, data and signature.
 */
public class BuyActivity extends Activity {
    private static int lastOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent();
        if (!BillingService.paying) {
            answer.putExtra(IInAppBillingService.RESPONSE_CODE, 1);
            setResult(RESULT_CANCELED, answer);
            System.out.println("store: " + request.getStringExtra("sku") + " cancelled");
            finish();
            return;
        }
        try {
            String token = UUID.randomUUID().toString();
            String data = new JSONObject()
                    .put("orderId", String.format("STORE.%08d", ++lastOrder))
                    .put("packageName", request.getStringExtra("packageName"))
                    .put("productId", request.getStringExtra("sku"))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", request.getStringExtra("developerPayload"))
                    .put("purchaseToken", token).toString();
            String signature = BillingService.sign(data);
            synchronized (BillingService.OWNED) {
                BillingService.OWNED.put(token, new String[] {request.getStringExtra("packageName"),
                        request.getStringExtra("sku"), data, signature});
            }
            answer.putExtra(IInAppBillingService.RESPONSE_CODE, 0)
                    .putExtra(IInAppBillingService.INAPP_PURCHASE_DATA, data)
                    .putExtra(IInAppBillingService.INAPP_DATA_SIGNATURE, signature);
            setResult(RESULT_OK, answer);
            System.out.println("store: " + request.getStringExtra("sku") + " paid");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}

/*
 * Stand-in for the store app's billing service, in this process: it keeps the items that each
 * app's user owns, signs each purchase with the store's own key (made at start) and gives the
 * buy screen (BuyActivity), which answers cancelled unless a test's own call to setPaying(true)
 * makes it pay.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingService extends Service {
    private static final KeyPair KEYS = keys();
    /** Owned items by purchase token: {package, sku, data, signature}. */
    static final Map<String, String[]> OWNED = new LinkedHashMap<String, String[]>();
    static boolean paying;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** The store's public key, X.509 in Base64, that checks its signatures. */
    public static String publicKey() {
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    static String sign(String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(KEYS.getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                    String type, String developerPayload) {
                Bundle answer = new Bundle();
                synchronized (OWNED) {
                    for (String[] item : OWNED.values()) {
                        if (packageName.equals(item[0]) && sku.equals(item[1])) {
                            answer.putInt(RESPONSE_CODE, 7);
                            return answer;
                        }
                    }
                }
                answer.putInt(RESPONSE_CODE, 0);
                answer.putParcelable(BUY_INTENT, new Intent(BillingService.this, BuyActivity.class)
                        .putExtra("packageName", packageName).putExtra("sku", sku)
                        .putExtra("developerPayload", developerPayload));
                return answer;
            }

            // This stub ignores type and continuationToken and returns every item the package owns
            // in one answer, with no continuation token, unlike the Play billing service, which
            // lists only the items of the asked type and can split a long list across calls.
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type,
                    String continuationToken) {
                ArrayList<String> data = new ArrayList<String>();
                ArrayList<String> signatures = new ArrayList<String>();
                synchronized (OWNED) {
                    for (String[] item : OWNED.values()) {
                        if (packageName.equals(item[0])) {
                            data.add(item[2]);
                            signatures.add(item[3]);
                        }
                    }
                }
                Bundle answer = new Bundle();
                answer.putInt(RESPONSE_CODE, 0);
                answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
                answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (OWNED) {
                    return OWNED.remove(purchaseToken) == null ? 8 : 0;
                }
            }
        };
    }
}

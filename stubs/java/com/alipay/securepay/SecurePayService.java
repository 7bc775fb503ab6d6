/*
 * Stand-in for the secure-pay app's service, in this process. A signed order is answered
 * cancelled (6001) unless a test's own call to setPaying(true) makes it pay (9000); a paid answer
 * carries the order with success="true", signed with this app's own key (made at start), whose
 * public half publicKey() gives.
 */
package com.alipay.securepay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class SecurePayService extends Service {
    private static final KeyPair KEYS = keys();
    private static boolean paying;

    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** The secure-pay app's public key, X.509 in Base64. */
    public static String publicKey() {
        return Base64.encodeToString(KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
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

    static String answer(String orderInfo) throws Exception {
        if (orderInfo == null || !orderInfo.contains("&sign=\"")) {
            return "resultStatus={4000};memo={the order is not signed};result={}";
        }
        if (!paying) {
            return "resultStatus={6001};memo={cancelled};result={}";
        }
        String content = orderInfo.substring(0, orderInfo.indexOf("&sign=\""))
                + "&success=\"true\"";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KEYS.getPrivate());
        signature.update(content.getBytes("UTF-8"));
        return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\""
                + Base64.encodeToString(signature.sign(), Base64.NO_WRAP) + "\"}";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ISecurePay.Stub() {
            @Override
            public String pay(String orderInfo) {
                try {
                    String result = answer(orderInfo);
                    System.out.println("secure pay: " + result);
                    return result;
                } catch (Exception e) {
                    return "resultStatus={4000};memo={" + e + "};result={}";
                }
            }
        };
    }
}

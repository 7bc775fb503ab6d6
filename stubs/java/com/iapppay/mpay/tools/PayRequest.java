/*
 * Stand-in for the iapppay payment SDK's order request (com.iapppay.mpay.tools): the order's
 * fields as url parameters, signed with the app's key (an MD5 over the fields and the key). A
 * paid order comes back with that signed string as its sign value, which isLegalSign checks.
 */
package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class PayRequest {
    private final StringBuilder fields = new StringBuilder();

    public void addParam(String name, Object value) {
        try {
            fields.append(fields.length() == 0 ? "" : "&").append(name).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String genSignedUrlParamString(String key) {
        return fields + "&sign=" + sign(fields.toString(), key);
    }

    /** Whether signValue is an order string signed with key. */
    public static boolean isLegalSign(String signValue, String key) {
        int at = signValue == null ? -1 : signValue.lastIndexOf("&sign=");
        return at >= 0 && sign(signValue.substring(0, at), key).equals(signValue.substring(at + 6));
    }

    protected static String sign(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

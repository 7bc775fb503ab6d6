/*
 * Stand-in for the Lenovo pay SDK's request: its parameters as a query string, signed with the
 * app's key (md5 of the parameters and the key, appended as sign=).
 */
package com.lenovo.mpay.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayRequest {
    private final StringBuilder params = new StringBuilder();

    public void addParam(String name, Object value) {
        params.append(params.length() == 0 ? "" : "&").append(name).append('=').append(value);
    }

    public String genSignedUrlParamString(String key) {
        return params + "&sign=" + sign(params.toString(), key);
    }

    public static boolean isLegalSign(String signed, String key) {
        int at = signed == null ? -1 : signed.lastIndexOf("&sign=");
        return at >= 0 && signed.substring(at + 6).equals(sign(signed.substring(0, at), key));
    }

    private static String sign(String text, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text + key).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

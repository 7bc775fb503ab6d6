/*
 * Stand-in for the Baidu (baifubao) payment SDK's order request (com.baifubao.mpay.tools): the
 * iapppay form, whose paid result gives the order's fields and their sign apart.
 */
package com.baifubao.mpay.tools;

public class PayRequest extends com.iapppay.mpay.tools.PayRequest {

    /** Whether signValue signs resultInfo with key. */
    public static boolean isLegalSign(String signValue, String resultInfo, String key) {
        return resultInfo != null && sign(resultInfo, key).equals(signValue);
    }
}

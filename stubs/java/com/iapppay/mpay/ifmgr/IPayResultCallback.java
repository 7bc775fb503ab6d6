/* Stand-in for the iapppay SDK's payment listener (com.iapppay.mpay.ifmgr): 1001 paid, 1003 cancelled. */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}

/* Stand-in for the Baidu payment SDK's payment listener (com.baifubao.mpay.ifmgr): 1001 paid, 1003 cancelled. */
package com.baifubao.mpay.ifmgr;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}

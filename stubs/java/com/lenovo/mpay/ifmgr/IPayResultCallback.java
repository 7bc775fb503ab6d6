/*
 * Stand-in for the Lenovo pay SDK's result callback.
 */
package com.lenovo.mpay.ifmgr;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String message);
}

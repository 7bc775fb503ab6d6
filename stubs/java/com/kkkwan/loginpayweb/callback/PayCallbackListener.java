/*
 * Stand-in for the kkkwan web login and pay SDK's listener for a payment: its result code.
 */
package com.kkkwan.loginpayweb.callback;

public interface PayCallbackListener {
    void callback(String result);
}

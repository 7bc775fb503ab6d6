/*
 * Stand-in for the kkkwan web login and pay SDK's listener for the account page: the account as JSON.
 */
package com.kkkwan.loginpayweb.callback;

public interface AccountCallbackListener {
    void callback(String result);
}

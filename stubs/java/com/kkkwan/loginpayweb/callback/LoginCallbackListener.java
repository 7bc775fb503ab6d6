/*
 * Stand-in for the kkkwan web login and pay SDK's listener for a login: its result as JSON.
 */
package com.kkkwan.loginpayweb.callback;

public interface LoginCallbackListener {
    void callback(String result);
}

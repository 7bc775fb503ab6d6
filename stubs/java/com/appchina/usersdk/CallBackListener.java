/* Stand-in for the AppChina SDK's login listener (com.appchina.usersdk); activity is its login screen. */
package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
    void onError(Activity activity, ErrorMsg error);

    void onLoginError(Activity activity, LoginErrorMsg error);

    void onLoginSuccess(Activity activity, Account account);
}

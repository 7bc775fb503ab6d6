/*
 * Stand-in for the AppChina SDK's login screen (com.appchina.usersdk), in the orientation that it
 * is opened with (0 landscape, 1 portrait): it signs in the device's user of the game's package
 * (a failed login leaves no one signed in) and tells the waiting listener, which closes the
 * screen.
 */
package com.appchina.usersdk;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

import java.util.UUID;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1));
        TextView text = new TextView(this);
        text.setText("AppChina login");
        setContentView(text);
        CallBackListener listener = AccountManager.pending;
        AccountManager.pending = null;
        int code = AccountManager.loginAnswer;
        AccountManager.account = null;
        if (listener == null) {
            finish();
        } else if (code < 0) {
            listener.onError(this, new ErrorMsg("login unavailable: " + code));
        } else if (code > 0) {
            listener.onLoginError(this, new LoginErrorMsg("login refused: " + code));
        } else {
            String device = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Account account = new Account();
            account.userId = UUID.nameUUIDFromBytes((getPackageName() + "/" + device).getBytes())
                    .toString().substring(0, 8);
            account.ticket = UUID.randomUUID().toString();
            AccountManager.account = account;
            listener.onLoginSuccess(this, account);
        }
    }
}

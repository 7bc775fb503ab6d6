/*
 * Stand-in for the Appota SDK's login and payment screens (com.appota.asdk.core). Login returns a
 * request token of the device's user of the game's package; a payment returns the id of a paid
 * transaction, or is cancelled when not paying or without a token.
 */
package com.appota.asdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import java.util.UUID;

public class AppotaScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int request = getIntent().getIntExtra("request", 0);
        TextView text = new TextView(this);
        text.setText(request == AppotaSDK.LOGIN ? "Appota login" : "Appota payment");
        setContentView(text);
        Intent result = new Intent();
        int code = RESULT_CANCELED;
        if (request == AppotaSDK.LOGIN && AppotaSDK.loginAnswer == RESULT_OK) {
            String device = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String requestToken = UUID.randomUUID().toString();
            AppotaSDK.users.put(requestToken, "ap_" + UUID.nameUUIDFromBytes((getPackageName()
                    + "/" + device).getBytes()).toString().substring(0, 8));
            result.putExtra("request_token", requestToken);
            code = RESULT_OK;
        } else if (request != AppotaSDK.LOGIN && AppotaSDK.paying
                && !getIntent().getStringExtra("token").isEmpty()) {
            result.putExtra("trans_success", AppotaSDK.transaction(AppotaSDK.AMOUNTS[0]));
            code = RESULT_OK;
        }
        setResult(code, result);
        finish();
    }
}

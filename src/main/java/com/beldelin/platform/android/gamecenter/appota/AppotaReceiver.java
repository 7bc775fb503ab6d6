package com.beldelin.platform.android.gamecenter.appota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the Appota game SDK's login and hands its access token to AppotaSdk.klLogin.
 */
public class AppotaReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppotaSdk.klLogin(intent.getStringExtra("access_token"));
	}
}

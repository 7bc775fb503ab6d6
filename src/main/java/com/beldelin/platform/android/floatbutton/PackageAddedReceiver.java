package com.beldelin.platform.android.floatbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was installed: its install report, if a download started it, goes to the platform.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadHelper.setupComplete(context, intent.getData());
    }
}

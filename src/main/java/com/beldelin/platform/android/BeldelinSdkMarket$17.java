/*
 * Opens the Lenovo account manager for the stored context, on whatever thread executes this
 * Runnable.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;

class BeldelinSdkMarket$17 implements Runnable {
    private final Context context;

    BeldelinSdkMarket$17(Context context) {
        this.context = context;
    }

    public void run() {
        LenovoSdk.accountManager(this.context);
    }
}

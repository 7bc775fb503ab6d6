/*
 * Runs the Lenovo login when executed. It forwards the context, debug switch, boxed flag and
 * registration listener unchanged to LenovoSdk.login, so the thread is decided by whoever runs
 * this Runnable.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lenovo.LenovoSdk;

class BeldelinSdkMarket$16 implements Runnable {
    private final Context context;
    private final boolean isDebug;
    private final Boolean flag;
    private final Beldelin.RegistListener registListener;

    BeldelinSdkMarket$16(Context context,boolean isDebug,Boolean flag,Beldelin.RegistListener registListener) {
        this.context = context;
        this.isDebug=isDebug;
        this.flag=flag;
        this.registListener = registListener;
    }

    public void run() {
        LenovoSdk.login(this.context,isDebug,flag,registListener);
    }
}

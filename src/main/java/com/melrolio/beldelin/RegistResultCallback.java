/*
 * Reports a registration outcome to a ResultCallback as true only when the code is 0.
 */
package com.melrolio.beldelin;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

class RegistResultCallback implements Beldelin.RegistListener
{
    private final ResultCallback listener;

    RegistResultCallback(ResultCallback listener)
    {
        this.listener = listener;
    }

    public void onComplete(int code, String message, BeldelinEntity entity) {
        // A positive code calls lineLogout before the result is sent, while a negative code gives
        // false without it.
        if (code > 0) {
            BeldelinSdkMarket.lineLogout();
        }
        
        listener.onResult(code == 0);
    }
}

/*
 * Runnable that makes one call to NdIncentiveWallSdk.add91Score with the context, rule id, uin,
 * description and listener captured at construction, so that call can be queued and performed
 * later.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nd91.NdIncentiveWallSdk;
import com.nd.incentive.NdCallbackListener;

class BeldelinSdkMarket$8 implements Runnable {
    private final Context context;
    private final int ruleId;
    private final String uin;
    private final String desc;
    private final NdCallbackListener ndCallbackListener;

    BeldelinSdkMarket$8(Context context, int ruleId, String uin, String desc, NdCallbackListener ndCallbackListener) {
        this.context = context;
        this.ruleId = ruleId;
        this.uin = uin;
        this.desc = desc;
        this.ndCallbackListener = ndCallbackListener;
    }

    @Override
    public void run() {
        NdIncentiveWallSdk.add91Score(context, ruleId, uin, desc, ndCallbackListener);
    }
}

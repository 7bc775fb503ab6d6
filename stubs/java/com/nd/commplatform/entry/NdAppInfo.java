/*
 * Stand-in for the 91 platform SDK's app settings given at init.
 */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
    private int appId;

    public void setCtx(Context ctx) {
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
    }

    public int getAppId() {
        return appId;
    }
}

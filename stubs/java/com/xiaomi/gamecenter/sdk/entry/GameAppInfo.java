/*
 * Stand-in for the Xiaomi game center SDK's app settings: the app's id.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class GameAppInfo {
    private int appId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
    }

    public void setOrientation(ScreenOrientation orientation) {
    }
}

/*
 * Stand-in for the Xiaomi game center SDK's app settings: the app's id and key, the orientation.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class GameAppInfo {
    private int appId;
    private String appKey;
    private ScreenOrientation orientation = ScreenOrientation.horizontal;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }
}

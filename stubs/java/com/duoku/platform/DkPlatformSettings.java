/* Stand-in for the DuoKu SDK's game settings (com.duoku.platform). */
package com.duoku.platform;

public class DkPlatformSettings {
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    public enum GameCategory {
        ONLINE_Game
    }

    private String appId;

    public void setGameCategory(GameCategory category) {
    }

    public void setmAppid(String appId) {
        this.appId = appId;
    }

    public String getmAppid() {
        return appId;
    }

    public void setmAppkey(String appKey) {
    }
}

/* Stand-in for the Anzhi SDK's game settings (com.anzhi.usercenter.sdk.item). */
package com.anzhi.usercenter.sdk.item;

/**
 * Keeps key, secret and official-login flag; drops channel and game name.
 */
public class CPInfo {
    private String appKey;
    private String secret;
    private boolean openOfficialLogin;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setChannel(String channel) {
    }

    public void setGameName(String gameName) {
    }

    public boolean isOpenOfficialLogin() {
        return openOfficialLogin;
    }

    public void setOpenOfficialLogin(boolean openOfficialLogin) {
        this.openOfficialLogin = openOfficialLogin;
    }
}

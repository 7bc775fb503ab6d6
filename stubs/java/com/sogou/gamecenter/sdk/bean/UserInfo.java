/*
 * Stand-in for the Sogou game SDK's signed-in user: id and session key.
 */
package com.sogou.gamecenter.sdk.bean;

public class UserInfo {
    private final int userId;
    private final String sessionKey;

    public UserInfo(int userId, String sessionKey) {
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    public int getUserId() {
        return userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}

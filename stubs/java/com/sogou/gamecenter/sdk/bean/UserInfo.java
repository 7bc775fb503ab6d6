/*
 * Stand-in for the Sogou game SDK's signed-in user: id, session key, and whether the user has
 * completed the account (a quick-play account has not).
 */
package com.sogou.gamecenter.sdk.bean;

public class UserInfo {
    private final int userId;
    private final String sessionKey;
    private boolean perfect;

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

    public boolean isPerfect() {
        return perfect;
    }

    public void setPerfect(boolean perfect) {
        this.perfect = perfect;
    }
}

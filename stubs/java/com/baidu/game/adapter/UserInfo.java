/* Stand-in for the Baidu game SDK's signed-in user (com.baidu.game.adapter). */
package com.baidu.game.adapter;

public class UserInfo {
    private final String uid;
    private final String sessionId;

    UserInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}

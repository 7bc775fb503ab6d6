package com.beldelin.platform.android;

/**
 * A platform user: ids and session tokens, with the result of the login that gave it.
 */
public class BeldelinEntity {
    private String userId;
    String uname;
    String klsso;
    private String klperson;
    int retCode;
    String retMsg;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUname() {
        return uname;
    }

    /** The platform's session token. */
    public String getKLSSO() {
        return klsso;
    }

    /** The platform's person token. */
    public String getKLPERSON() {
        return klperson;
    }

    public void setKLPERSON(String klperson) {
        this.klperson = klperson;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}

/*
 * Stand-in for the OneMobile SDK's account of a login: how the user signed in ("1" with a
 * OneMobile account, "4" with the game's own account, whose name and password it carries).
 */
package me.onemobile.sdk.bean;

public class AuthInfo {
    private final String authType;
    private final String authName;
    private final String authPass;

    public AuthInfo(String authType, String authName, String authPass) {
        this.authType = authType;
        this.authName = authName;
        this.authPass = authPass;
    }

    public String getAuthType() {
        return authType;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthPass() {
        return authPass;
    }
}

/* Stand-in for the Appota SDK's access token (com.appota.asdk.model): the token and its expiry. */
package com.appota.asdk.model;

public class AppotaAccessToken {
    private final String accessToken;
    private final String expiresIn;

    public AppotaAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}

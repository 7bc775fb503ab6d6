/*
 * Stand-in for the Anzhi SDK's official-login callback (com.anzhi.usercenter.sdk.inter): the game
 * checks an account of its own and gives the Anzhi sid bound to it (null when refused).
 */
package com.anzhi.usercenter.sdk.inter;

public interface OfficialLoginCallback {
    String login(String uname, String password);

    void onOfficialLoginResult(String results);
}

/* Stand-in for the AppChina SDK's login error (com.appchina.model). */
package com.appchina.model;

public class LoginErrorMsg extends ErrorMsg {
    public LoginErrorMsg(String message) {
        super(message);
    }
}

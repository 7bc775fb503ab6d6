/*
 * Stand-in for the Zing Me SDK's error from its server, with the server's code (-13: the session
 * has ended).
 */
package com.android.zing;

public class ZME_Error extends Exception {
    private final int errorCode;

    public ZME_Error(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

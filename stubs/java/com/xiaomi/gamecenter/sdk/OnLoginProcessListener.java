/*
 * Stand-in for the Xiaomi game center SDK's login listener: a code (MiPlatform.SUCCESS,
 * CANCELLED, FAILED, LOGGED_OUT) and, once signed in, the user's id and session.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, String uid, String session);
}

/*
 * Stand-in for the Wandoujia game SDK's login listener: a code (WandouPlatform.SUCCESS,
 * CANCELLED, FAILED) and, once signed in, the user's id and token.
 */
package com.wandoujia.sdk;

public interface OnLoginFinishedListener {
    void onLoginFinished(int code, String uid, String token);
}

/*
 * Stand-in for the Sogou game SDK's listener told when init ends, with a code
 * (SogouPlatform.SUCCESS or FAILED) and a message.
 */
package com.sogou.gamecenter.sdk.listener;

public interface InitCallbackListener {
    void onComplete(int code, String message);
}

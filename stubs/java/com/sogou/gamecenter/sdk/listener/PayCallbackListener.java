/*
 * Stand-in for the Sogou game SDK's listener told when a payment ends, with a code
 * (SogouPlatform.SUCCESS, CANCELLED, FAILED) and the order id.
 */
package com.sogou.gamecenter.sdk.listener;

public interface PayCallbackListener {
    void onComplete(int code, String orderId);
}

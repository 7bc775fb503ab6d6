/*
 * Stand-in for the Wandoujia game SDK's payment listener: a code (WandouPlatform.SUCCESS,
 * CANCELLED, FAILED) and the order id.
 */
package com.wandoujia.sdk;

public interface OnPayFinishedListener {
    void onPayFinished(int code, String orderId);
}

/*
 * Stand-in for the Xiaomi game center SDK's payment listener: a code (MiPlatform.SUCCESS,
 * CANCELLED, FAILED).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}

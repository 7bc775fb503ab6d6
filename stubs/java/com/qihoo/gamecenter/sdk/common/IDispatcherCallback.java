/*
 * Stand-in for the 360 game SDK's result callback: the result of a feature as JSON text.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}

/*
 * Stand-in for the UC game SDK's result listener: a code (UCPlatform.SUCCESS, CANCELLED, FAILED)
 * and the call's data.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener {
    void callback(int code, String data);
}

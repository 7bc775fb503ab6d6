package com.beldelin.platform.android.gamecenter.appota;

/**
 * Hears how an Appota login or payment ended: code 0 on success (data is the user or the
 * transaction), else the error code and its message.
 */
public interface AppotaHandler {
	void onComplete(int errCode, String message, Object data);
}

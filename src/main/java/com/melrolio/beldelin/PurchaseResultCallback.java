/*
 * Turns an ApiFuture's completion into a yes/no answer for a ResultCallback: true only on SUCCESS,
 * false for every other status.
 */
package com.melrolio.beldelin;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;

class PurchaseResultCallback implements ApiFutureListener
{
	private final ResultCallback listener;
	
	PurchaseResultCallback(ResultCallback listener)
	{
		this.listener = listener;
	}

	public void onComplete(ApiFuture future) {
		switch (future.getStatus()) {
			case SUCCESS:
				listener.onResult(true);
				break;
			default:
				listener.onResult(false);
				break;
		}
	}
}

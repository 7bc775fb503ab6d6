package com.melrolio.beldelin;

import jp.elvivan.android.sdk.b.b;
import jp.elvivan.android.sdk.b.d;

class PurchaseResultCallback implements d
{
	private final ResultCallback listener;
	
	PurchaseResultCallback(ResultCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * Only SUCCESS counts as a purchase. Any other status reports false.
	 */
	public void a(b future) {
		switch (future.b()) {
			case SUCCESS:
				listener.onResult(true);
				break;
			default:
				listener.onResult(false);
				break;
		}
	}
}

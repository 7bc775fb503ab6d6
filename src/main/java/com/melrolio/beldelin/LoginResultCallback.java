package com.melrolio.beldelin;

import jp.elvivan.android.sdk.b.b;
import jp.elvivan.android.sdk.b.d;

class LoginResultCallback implements d
{
	private final ResultCallback listener;
	
	LoginResultCallback(ResultCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * Only SUCCESS reports true. Every other status reports false.
	 */
	public void a(b future) {
		switch (future.b()) {
		default:
			listener.onResult(false);
			break;
		case SUCCESS:
			listener.onResult(true);
			break;
		}
	}
}

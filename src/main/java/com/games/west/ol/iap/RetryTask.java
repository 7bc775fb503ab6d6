package com.games.west.ol.iap;

/**
 * Asks the game server for the purchase list again.
 */
class RetryTask implements Runnable {

	@Override
	public void run() {
		IapManager.sendPlatformLogin();
	}
}

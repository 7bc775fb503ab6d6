package com.games.west.ol.chat;

/**
 * Closes the chat once the game has been asked to pick a player.
 */
class SelectPlayerTask implements Runnable {
	final ChatDialog dialog;

	SelectPlayerTask(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}

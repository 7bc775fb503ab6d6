/*
 * ChatDialog.scheduleRefresh posts this Runnable with a 200 ms delay; when run, it rebuilds the
 * dialog's list with relocate false, so the scroll waits for the next layout.
 */
package com.games.west.ol.chat;

class ChatRefreshTask implements Runnable {
	final ChatDialog dialog;

	ChatRefreshTask(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ChatDialog.accessRefreshList(dialog, false);
	}
}

package com.games.west.ol.chat;

import android.widget.ScrollView;

/**
 * Scrolls the chat list to its newest message: smoothly when new messages came in, at once after
 * a rebuild.
 */
class ChatScrollTask implements Runnable {
	final ChatDialog dialog;
	private final boolean relocate;

	ChatScrollTask(ChatDialog dialog, boolean relocate) {
		this.dialog = dialog;
		this.relocate = relocate;
	}

	@Override
	public void run() {
		final ScrollView scroller = (ScrollView) dialog.chatList.getParent();
		if (relocate) {
			scroller.smoothScrollTo(0, dialog.chatList.getHeight());
		} else {
			scroller.scrollTo(0, dialog.chatList.getHeight());
		}
	}
}

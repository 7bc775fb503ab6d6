package com.games.west.ol.chat;

import android.view.ViewTreeObserver;

/**
 * Runs its task once, on the chat list's next layout.
 */
class ChatLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
	final ChatDialog dialog;
	private final Runnable task;

	ChatLayoutCallback(ChatDialog dialog, Runnable task) {
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void onGlobalLayout() {
		dialog.chatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		task.run();
	}
}

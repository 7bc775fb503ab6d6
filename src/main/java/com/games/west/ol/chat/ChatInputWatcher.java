/*
 * Saves the chat dialog's draft after every edit of the input; the before-change and during-change
 * callbacks do nothing.
 */
package com.games.west.ol.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the draft as it is typed.
 */
class ChatInputWatcher implements TextWatcher {
	final ChatDialog dialog;

	ChatInputWatcher(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.saveDraft();
	}
}

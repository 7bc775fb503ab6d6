/*
 * Sends the current input on any editor action from the input field, whatever its action id, then
 * hides the soft keyboard and returns true so the action counts as handled.
 */
package com.games.west.ol.chat;

import android.view.KeyEvent;
import android.widget.TextView;

import com.melrolio.util.Utils;

class ChatEditorActionListener implements TextView.OnEditorActionListener {
	final ChatDialog dialog;

	ChatEditorActionListener(ChatDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		dialog.sendMessage();

		Utils.hideSoftInput(v);
		return true;
	}
}

/*
 * Builds one chat row by inflating chat_list_item into itself and filling it from a ChatMessage:
 * sender name, role label, rank info, time and text. The message is also set as the view's tag,
 * and ChatDialog adds each row with itself as click listener.
 */
package com.games.west.ol.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.games.west.online.CrossDelegate;
import com.games.westol.R;
import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.ChatMessage;
import com.melrolio.gameframework.GameFramework;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatMessageView extends LinearLayout {

	/**
	 * Shared by every row; it formats in the default locale captured when the class loads.
	 */
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

	private final ChatMessage message;

	public ChatMessageView(Context context, ChatMessage message) {
		super(context);
		this.message = message;

		setTag(message);

		bindViews(context);
	}

	private void bindViews(Context context) {

		LayoutInflater.from(context).inflate(R.layout.chat_list_item, this);
		TextView playerNameView = (TextView) findViewById(R.id.playerName);
		// Own messages get the green name color, and own private messages put "To " before the
		// recipient, so party "Kai" shows as "To Kai".
		if (message.mine) {
			playerNameView.setTextColor(GameFramework.getColor(R.color.GAME_COLOR_GREE));
		}
		if (message.channel == ChatChannel.PRIVATE && message.mine) {
			playerNameView.setText(String.format("To %s", message.party));
		} else {
			playerNameView.setText(message.party);
		}

		TextView vipLabel = (TextView) findViewById(R.id.vipLabel);
		// VIP comes before the moderator roles: a VIP shows "VIP" plus VipLv, so VipLv 3 gives
		// "VIP3", and optInt gives 0 when the key is absent. Moderators show the role name,
		// colored only for ADMIN, EXPERT and SUPPORT. For other users the label is hidden but
		// still takes up space.
		if (message.role.isVip()) {
			vipLabel.setText("VIP" + message.info.optInt("VipLv"));
		} else if (message.role.canModerate()) {
			vipLabel.setText(message.role.toString());
			switch (message.role) {
			case ADMIN:
				vipLabel.setTextColor(GameFramework.getColor(R.color.GAME_COLOR_ADMIN));
				break;
			case EXPERT:
				vipLabel.setTextColor(GameFramework.getColor(R.color.GAME_COLOR_EXPERT));
				break;
			case SUPPORT:
				vipLabel.setTextColor(GameFramework.getColor(R.color.GAME_COLOR_SUPPORT));
				break;
			}
		} else {
			vipLabel.setVisibility(View.INVISIBLE);
		}

		TextView playerInfo = (TextView) findViewById(R.id.playerInfo);
		CrossDelegate.showLdRank(playerInfo, message);

		// The color comes from LdLayer, which optInt reads as 0 when it is missing.
		playerInfo.setTextColor(CrossDelegate.getRankColor(message.info.optInt("LdLayer")));
		playerInfo.setVisibility(View.VISIBLE);

		// time
		((TextView) findViewById(R.id.timeLabel)).setText(TIME_FORMAT.format(new Date(message.time)));

		final TextView chatMsgLabel = (TextView) findViewById(R.id.chatMsgLabel);
		chatMsgLabel.setText(message.data);
	}

}

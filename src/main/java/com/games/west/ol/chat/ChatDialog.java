/*
 * Shows a chat dialog whose three tab buttons pick the channel stored in GameState.channel, lists
 * that channel's messages as ChatMessageView rows, and sends typed text through ChatSession.
 * initViews maps the saved channel to a tab and calls applyTab, which sets the channel and
 * schedules a list rebuild 200 ms later through ChatRefreshTask. refreshList then rebuilds the
 * rows and posts a scroll task. Between onStart and onStop the dialog listens to ChatSession, and
 * onChannelUpdated rebuilds the list only for the channel on show. Drafts move between the input
 * box and GameState around each tab switch, and once locked is set, clicks and back presses are
 * ignored.
 */
package com.games.west.ol.chat;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.games.west.online.CardActivity;
import com.games.west.online.GameState;
import com.games.west.ol.dialog.BaseDialog;
import com.games.westol.R;
import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.ChatMessage;
import com.melrolio.framework.chat.ChatSession;
import com.melrolio.framework.chat.UserRole;
import com.melrolio.gameframework.GameFramework;

import java.util.ArrayList;

/**
 * Chat dialog with three channel tabs. The current channel lives in GameState.channel, and chat
 * updates arrive only between onStart and onStop.
 */
public class ChatDialog extends BaseDialog implements ChatSession.ChatListener {
	private Button worldButton;
	private Button allianceButton;
	private Button privateButton;
	private Button[] tabButtons;
	/**
	 * Tab whose channel applyTab activates; initViews sets it from GameState.channel and onClick
	 * sets it from the pressed tab.
	 */
	private Button selectedTab;

	/**
	 * Holds the message rows; refreshList and clearList rebuild it from scratch each time.
	 */
	ViewGroup chatList;
	private EditText chatInput;

	private Handler handler = new Handler();
	/**
	 * Last posted ChatRefreshTask, kept so clearList can cancel a pending refresh before it runs.
	 */
	private Runnable refreshTask;

	/**
	 * Earliest epoch time in milliseconds at which sendMessage accepts another message; it starts
	 * at zero, so the first send passes the interval check.
	 */
	private long nextSendTime;

	/**
	 * Set by lockSending and never cleared in this class, so after the select-player button is
	 * used, onClick and onBackPressed do nothing for the rest of this dialog's life.
	 */
	private boolean locked;

	public ChatDialog(Context context) {
		super(context, R.layout.chat);
	}

	/**
	 * beginDialog here is paired with endDialog in onBackPressed and in the select-player branch
	 * of onClick.
	 */
	public static void showChat(Context context) {
		GameFramework.beginDialog();
		com.melrolio.app.PageTracker.onPageShown(ChatDialog.class);
		new ChatDialog(context).show();
	}

	/**
	 * Gives newTab the selected background with black text and every other tab the unselected
	 * look; it changes only the looks and selectedTab, not the channel.
	 */
	private void selectTab(Button newTab) {
		selectedTab = newTab;
		for (Button button : tabButtons) {
			if (button == newTab) {
				button.setBackgroundResource(R.drawable.base_tab1_b);
				button.setTextColor(getColor(R.color.GAME_COLOR_BLACK));
			} else {
				button.setBackgroundResource(R.drawable.base_tab1_a);
				button.setTextColor(getColor(R.color.GAME_COLOR_YELLOW));
			}
		}
	}

	/**
	 * Static route by which ChatRefreshTask reaches the private refreshList.
	 */
	static void accessRefreshList(ChatDialog dialog, boolean relocate) {
		dialog.refreshList(relocate);
	}

	/**
	 * Rebuilds every row from ChatSession's messages for the current channel, with this dialog as
	 * click listener of each row. With relocate false the scroll task waits for chatList's next
	 * layout, so it runs after the new rows are measured; with relocate true, as from
	 * onChannelUpdated, it is posted straight to the handler.
	 */
	private void refreshList(boolean relocate) {
		clearList();

		final ChatChannel channel = GameState.getInstance().channel;
		for (ChatMessage message : ChatSession.getInstance().getMessages(channel)) {
			final ChatMessageView messageView = new ChatMessageView(getContext(), message);
			messageView.setOnClickListener(this);

			chatList.addView(messageView);
		}

		final Runnable doScroll = new ChatScrollTask(this, relocate);
		if (!relocate) {
			com.melrolio.util.Utils.postOnLayout(chatList, new ChatLayoutCallback(this, doScroll));
		} else {
			handler.post(doScroll);
		}
	}

	/**
	 * Checks, in order, the level, a private peer, non-empty trimmed text and the send interval,
	 * showing a message and returning at the first failure. Only then is the interval advanced and
	 * the filtered text sent. Example: a plain user sending at 100000 gets nextSendTime 115000, so
	 * a send at 110000 is refused, while a VIP or moderator could send again from 101000.
	 */
	final void sendMessage() {

		// Sending requires level to be at least requiredLevel. The message reports requiredLevel as
		// the required value.
		if (GameState.getInstance().level < GameState.getInstance().requiredLevel) {
			showMessage(formatString(R.string.ChatLvLimit, new Object[] { GameState.getInstance().requiredLevel }));
			return;
		}
		final ChatChannel channel = GameState.getInstance().channel;
		final String peerName = GameState.getInstance().privateTarget;

		// no private peer
		if (channel == ChatChannel.PRIVATE && TextUtils.isEmpty(peerName)) {
			showMessageRes(R.string.ChatPrivateNoTarget);
			return;
		}

		final String rawMessage = chatInput.getText().toString().trim();

		// no input
		if (TextUtils.isEmpty(rawMessage)) {
			showMessageRes(R.string.ChatEmptyMessage);
			return;
		}

		// send too fast
		final long now = System.currentTimeMillis();
		if (now < nextSendTime) {
			showMessageRes(R.string.ChatSendTooFast);
			return;
		}

		final UserRole role = GameState.getInstance().role;
		if (role.isVip() || role.canModerate()) {
			nextSendTime = now + 1000;
		} else {
			nextSendTime = now + 15000;
		}

		// Comes before sendMessage below so the session already holds this peer when the private
		// message is sent.
		if (channel == ChatChannel.PRIVATE) {
			ChatSession.getInstance().setPrivatePeer(peerName);
		}

		// The session receives the filtered text, not the raw input.
		final String displayText = GameFramework.filterMessage(rawMessage);
		ChatSession.getInstance().sendMessage(displayText, channel);

		// clear input
		chatInput.setText("");

	}

	/**
	 * Each select method styles its tab and writes the channel to GameState; only the private one
	 * shows the player picker, and it shows imgNullSelected when no target name is set.
	 */
	private void selectWorld() {
		selectTab(worldButton);
		GameState.getInstance().channel = ChatChannel.WORLD;
		setViewVisibility(R.id.btnSelectPlayer, View.GONE);
	}

	private void selectAlliance() {
		selectTab(allianceButton);
		GameState.getInstance().channel = ChatChannel.ALLIANCE;
		setViewVisibility(R.id.btnSelectPlayer, View.GONE);
	}

	private void selectPrivate() {
		selectTab(privateButton);
		GameState.getInstance().channel = ChatChannel.PRIVATE;
		setViewVisibility(R.id.btnSelectPlayer, View.VISIBLE);
		setViewText(R.id.playerName, GameState.getInstance().privateTarget);
		setViewVisibility(R.id.imgNullSelected, !TextUtils.isEmpty(GameState.getInstance().privateTarget) ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Cancels any pending ChatRefreshTask along with the rows, so a delayed refresh does not run
	 * after the list has been cleared for another rebuild.
	 */
	private void clearList() {
		handler.removeCallbacks(refreshTask);
		chatList.removeAllViews();
	}

	/**
	 * Empties the list at once and rebuilds it 200 ms later; a second call within that window
	 * cancels the first task through clearList, so only the latest one runs.
	 */
	private void scheduleRefresh() {
		clearList();
		handler.postDelayed((refreshTask = new ChatRefreshTask(this)), 200);
	}

	@Override
	public void onSynced(ArrayList changes) {
	}

	/**
	 * Updates for other channels are ignored; the visible channel is rebuilt with relocate true.
	 */
	@Override
	public void onChannelUpdated(ChatChannel channel, ArrayList changes) {
		if (channel == GameState.getInstance().channel) {
			refreshList(true);
		}
	}

	/**
	 * Sets locked before the dialog is ended in onClick, then posts a SelectPlayerTask on this
	 * dialog's handler after 200 ms.
	 */
	private void lockSending() {
		locked = true;

		handler.postDelayed(new SelectPlayerTask(this), 200);
	}

	final void saveDraft() {
		// GameState keeps one draft per channel, so each tab's text carries across tab switches and
		// dialog reopenings.
		GameState.getInstance().setDraft(chatInput.getText().toString());
	}

	private void restoreDraft() {
		chatInput.setText(GameState.getInstance().getDraft());
	}

	/**
	 * Wires the tabs, the select-player and send buttons and the input's send action to this
	 * dialog, then maps GameState.channel to selectedTab; any channel other than the three throws
	 * IllegalStateException. applyTab sets up that tab and schedules the first refresh before
	 * restoreDraft fills the input. The private tab button is hidden last, after the mapping above
	 * has already run for a saved PRIVATE channel.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		worldButton = (Button) findViewById(R.id.btnWorld);
		allianceButton = (Button) findViewById(R.id.btnAlliance);
		privateButton = (Button) findViewById(R.id.btnPrivate);
		tabButtons = new Button[] { worldButton, allianceButton, privateButton };

		chatList = (ViewGroup) findViewById(R.id.chatList);

		chatInput = (EditText) findViewById(R.id.chatInput);
		// The keyboard's action key shows the send label; ChatEditorActionListener sends on any
		// editor action.
		chatInput.setImeActionLabel(getString(R.string.ChatSendBtnTxt), EditorInfo.IME_ACTION_SEND);

		chatInput.setOnEditorActionListener(new ChatEditorActionListener(this));
		chatInput.addTextChangedListener(new ChatInputWatcher(this));

		// tab buttons, player selection and send button
		worldButton.setOnClickListener(this);
		allianceButton.setOnClickListener(this);
		privateButton.setOnClickListener(this);
		setViewClickListener(R.id.btnSelectPlayer, this);
		findViewById(R.id.btnSendMessage).setOnClickListener(this);

		// initialize selected tab button
		switch (GameState.getInstance().channel) {
		case WORLD:
			selectedTab = worldButton;
			break;
		case ALLIANCE:
			selectedTab = allianceButton;
			break;
		case PRIVATE:
			selectedTab = privateButton;
			break;
		default:
			throw new IllegalStateException();
		}

		applyTab();

		// restore chatInput
		restoreDraft();

		privateButton.setVisibility(View.GONE);

	}

	/**
	 * Calls the select method matching selectedTab, then schedules a refresh; if selectedTab
	 * matches none, only the refresh is scheduled.
	 */
	@Override
	protected void applyTab() {
		if (selectedTab == worldButton) {
			selectWorld();
		} else if (selectedTab == allianceButton) {
			selectAlliance();
		} else if (selectedTab == privateButton) {
			selectPrivate();
		}

		scheduleRefresh();
	}

	/**
	 * While locked, back does nothing; otherwise endDialog balances the beginDialog from showChat.
	 */
	@Override
	public void onBackPressed() {
		if (!locked) {
			GameFramework.endDialog();
			super.onBackPressed();
		}
	}

	/**
	 * Every click is ignored while locked. Taps on message rows go only to BaseDialog. A tab press
	 * that differs from selectedTab saves the draft, switches the channel and then loads the
	 * draft; the order matters because the draft accessors follow GameState.channel, so the old
	 * tab's text is stored before the switch and the new tab's text is read after it.
	 */
	@Override
	public void onClick(View v) {
		if (!locked) {
			super.onClick(v);
			if (v instanceof ChatMessageView) {
			} else {
				super.onClick(v);
				switch (v.getId()) {
				case R.id.btnWorld:
				case R.id.btnAlliance:
				case R.id.btnPrivate:
					if (selectedTab != v) {
						selectedTab = (Button) v;

						saveDraft();
						applyTab();
						restoreDraft();
					}
					break;
				// Locking first means later clicks and back presses in this dialog are ignored
				// from here on.
				case R.id.btnSelectPlayer:
					lockSending();

					GameFramework.endDialog();

					CardActivity.gameFramework.postCommand(2001);
					break;
				case R.id.btnSendMessage: {
					sendMessage();
				}
					break;
				}
			}
		}
	}

	/**
	 * Listener registration follows start and stop, so channel updates trigger rebuilds only while
	 * the dialog is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ChatSession.getInstance().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChatSession.getInstance().removeListener(this);
	}

}

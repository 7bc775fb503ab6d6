/*
 * Drives the chat dialog end to end on a Robolectric-built game screen. Each test starts the
 * Server, clears the GameState singleton, builds CardActivity and opens the dialog with the
 * CMD_CHAT_SHOW command, whose JSON gives the player's level, the required level, the target and
 * the channel. The helpers type into the chat input, press buttons and idle the main looper so
 * that posted work runs. send() reports the alert that a send raised, if any. Replies come back on
 * real network threads, so run() sleeps in real time as well as advancing the looper.
 */
package com.games.west.ol.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.games.west.online.CardActivity;
import com.games.west.online.CrossDelegate;
import com.games.west.online.GameState;
import com.games.westol.R;
import com.melrolio.framework.chat.UserRole;
import com.melrolio.gameframework.NativeEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatDialogTest {

    private CardActivity activity;
    private ChatDialog dialog;

    @Before
    public void startGameScreen() throws Exception {
        Server.start();
        // The singleton is static and lives outside any one test, so it is reset by reflection;
        // otherwise a level or role set by an earlier test, such as SUPPORT_LEADER, would carry
        // into this one.
        Field state = GameState.class.getDeclaredField("instance");
        state.setAccessible(true);
        state.set(null, null);
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        // the chat's versions (801) come back before anything is sent
        run(300);
    }

    /** Real time for the network, with the main looper run along. */
    private static void run(int millis) throws InterruptedException {
        // Steps are 10 ms each, so run(300) makes 30 sleeps and looper advances. Integer division
        // drops any remainder under 10 ms.
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private void openChat(String json) throws Exception {
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_CHAT_SHOW, new JSONObject(json));
        // Idling runs the posted show, so that getLatestDialog returns the new dialog; the cast
        // fails if the latest dialog is of another type.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (ChatDialog) ShadowDialog.getLatestDialog();
    }

    private EditText input() {
        return (EditText) dialog.findViewById(R.id.chatInput);
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the text with the send button; the message shown, or null. */
    private String send(String text) {
        // Clearing the alert record keeps an alert from an earlier send from being read as this
        // one's, so null really means that this send raised none.
        ShadowAlertDialog.reset();
        input().setText(text);
        click(R.id.btnSendMessage);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The alert message is a CharSequence; String.valueOf lets it be compared with getString
        // results.
        return shown == null ? null : String.valueOf(shadowOf(shown).getMessage());
    }

    @Test
    public void aMessageSentComesBackIntoTheList() throws Exception {
        openChat("{\"Level\":12,\"RequiredLevel\":10,\"Target\":\"\"}");
        // The nanosecond suffix makes the text unique, so a message left on the server by an
        // earlier run cannot match.
        String text = "duel at noon " + System.nanoTime();
        // A send that passes every rule raises no alert and empties the input.
        assertNull(send(text));
        assertEquals("", input().getText().toString());

        ViewGroup list = dialog.chatList;
        // Polls in 20 ms steps, up to 100 times (about two seconds), until the server's echo adds
        // a row.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            run(20);
        }
        // The newest message is the last child, so the row for the text just sent is read from the
        // end.
        ChatMessageView row = (ChatMessageView) list.getChildAt(list.getChildCount() - 1);
        assertEquals(text, ((TextView) row.findViewById(R.id.chatMsgLabel)).getText().toString());
        assertEquals("Player", ((TextView) row.findViewById(R.id.playerName)).getText().toString());
    }

    @Test
    public void switchingTabsKeepsEachTabsDraft() throws Exception {
        openChat("{\"Level\":12,\"RequiredLevel\":10,\"Channel\":\"WORLD\"}");
        input().setText("for the world");
        // Switching to another tab shows that tab's own empty draft; returning to a tab brings
        // back the text left in it.
        click(R.id.btnAlliance);
        assertEquals("", input().getText().toString());
        input().setText("for the alliance");

        click(R.id.btnWorld);
        assertEquals("for the world", input().getText().toString());
        click(R.id.btnAlliance);
        assertEquals("for the alliance", input().getText().toString());
    }

    @Test
    public void theSendRulesStopAMessage() throws Exception {
        // The rules are checked one by one: level 3 is below the required 10, so the level alert
        // comes first and the text stays in the input.
        openChat("{\"Level\":3,\"RequiredLevel\":10,\"Target\":\"\",\"Channel\":\"PRIVATE\"}");
        assertEquals(activity.getString(R.string.ChatLvLimit, 10), send("hi"));
        assertEquals("hi", input().getText().toString());

        // Only the shared GameState changes and the dialog is not reopened, so the level is read
        // at send time; the next rule, a private message with an empty target, then fails.
        GameState.getInstance().level = 10;
        assertEquals(activity.getString(R.string.ChatPrivateNoTarget), send("hi"));

        openChat("{\"Level\":10,\"RequiredLevel\":10,\"Channel\":\"ALLIANCE\"}");
        // Whitespace alone counts as an empty message.
        assertEquals(activity.getString(R.string.ChatEmptyMessage), send("   "));
        assertEquals(null, send("first"));
        assertEquals("", input().getText().toString());
        // A send straight after a successful one is refused as too fast, and its text is kept.
        assertEquals(activity.getString(R.string.ChatSendTooFast), send("second"));
        assertEquals("second", input().getText().toString());

        // a support leader moderates: a second apart is not too fast
        GameState.getInstance().role = UserRole.SUPPORT_LEADER;
        // The dialog is reopened after the role change before sending.
        openChat("{\"Level\":10,\"RequiredLevel\":10,\"Channel\":\"ALLIANCE\"}");
        assertNull(send("from the lead"));
        run(1100);
        assertNull(send("and again"));
    }

    @Test
    public void selectPlayerAsksTheGameAndClosesTheChat() throws Exception {
        openChat("{\"Level\":12,\"RequiredLevel\":10,\"Target\":\"Rider\",\"Channel\":\"PRIVATE\"}");
        assertEquals("Rider",
                ((TextView) dialog.findViewById(R.id.playerName)).getText().toString());
        click(R.id.btnSelectPlayer);
        List<String> lines = NativeEngine.lines();
        // The button sends engine command 2001 at once. The dialog stays open until 200 ms of
        // looper time have passed.
        assertEquals("engine <- command 2001", lines.get(lines.size() - 1));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }
}

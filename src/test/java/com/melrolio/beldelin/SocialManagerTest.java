/*
 * Tests the social platform bridge through game commands. Before each test it signs in:
 * CMD_SIGN_IN shows an alert with a text field, the test types a name and presses the positive
 * button, then waits for message 2009 with result 1. send() records the size of the log first, so
 * only lines written after the command count. It then runs the user step and waits until a new
 * engine message appears.
 */
package com.melrolio.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.beldelin.platform.android.Beldelin;
import com.games.west.online.CardActivity;
import com.games.west.online.CrossDelegate;
import com.melrolio.gameframework.NativeEngine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Before
    public void signIn() throws Exception {
        Server.start();
        Robolectric.buildActivity(CardActivity.class).setup();
        // The user is cleared so that sign-in starts signed out and the check of the user name
        // proves that this sign-in set it.
        Beldelin.BELDELIN_USER_ENTITY = null;
        String message = send(CrossDelegate.CMD_SIGN_IN, "{}", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("Rider");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        assertEquals("engine <- message 2009 {\"result\":1}", message);
        assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("line_u"));
    }

    /** Sends the game command, does what the user does, and gives the next message to the game. */
    private static String send(int command, String params, Runnable user) throws Exception {
        int before = NativeEngine.lines().size();
        CrossDelegate.dispatchCommand(command, new JSONObject(params));
        user.run();
        Await.until(() -> lastLine(before).startsWith("engine <- message"));
        return lastLine(before);
    }

    private static String lastLine(int before) {
        List<String> lines = NativeEngine.lines();
        // Until a new line arrives this gives "", which keeps the Await in send() waiting.
        return lines.size() > before ? lines.get(lines.size() - 1) : "";
    }

    @Test
    public void friendsPageReachesTheGameWithEachFriendsFields() throws Exception {
        // Start 1 with Display 2 gives a page of two friends, Ben and then Cid.
        String message = send(CrossDelegate.CMD_FRIENDS, "{\"Start\":1,\"Display\":2}", () -> { });
        // The message is the log prefix followed by JSON, so parsing starts at the first brace.
        JSONArray friends = new JSONObject(message.substring(message.indexOf('{'))).getJSONArray("FriendList");
        assertEquals(2, friends.length());
        JSONObject ben = friends.getJSONObject(0);
        assertEquals("Ben", ben.getString("displayName"));
        assertEquals("u1002", ben.getString("mid"));
        assertTrue(ben.getString("pictureUrl").endsWith("/u1002.png"));
        assertEquals("", ben.getString("statusMessage"));
        assertEquals("Cid", friends.getJSONObject(1).getString("displayName"));
    }

    @Test
    public void eventReachesFriendsOnly() throws Exception {
        // A friend's mid gives result 1. An unknown mid is still echoed in mids0 and templateID,
        // but with result 0.
        assertEquals("engine <- message 2010 {\"mids0\":\"u1001\",\"templateID\":\"gift\",\"result\":1}",
                send(CrossDelegate.CMD_POST_EVENT, "{\"Mids\":[\"u1001\"],\"TemplateID\":\"gift\"}", () -> { }));
        assertEquals("engine <- message 2010 {\"mids0\":\"nobody\",\"templateID\":\"gift\",\"result\":0}",
                send(CrossDelegate.CMD_POST_EVENT, "{\"Mids\":[\"nobody\"],\"TemplateID\":\"gift\"}", () -> { }));
    }

    @Test
    public void platformRefusalSignsOutOfTheSdk() throws Exception {
        Boolean[] heard = new Boolean[1];
        // Code 1001 with a refusal reports false to the listener.
        new RegistResultCallback(value -> heard[0] = (Boolean) value).onComplete(1001, "refused", null);
        assertEquals(false, heard[0]);
        // the SDK's logout request runs on its own; the sign-in holds until it is through
        String check = "";
        // Checks up to 20 times, each waiting for its own reply, until a check reports result 0.
        for (int i = 0; i < 20 && !check.endsWith("{\"result\":0}"); i++) {
            check = send(CrossDelegate.CMD_CHECK_SIGN_IN, "{}", () -> { });
        }
        assertEquals("engine <- message 2009 {\"result\":0}", check);
    }
}

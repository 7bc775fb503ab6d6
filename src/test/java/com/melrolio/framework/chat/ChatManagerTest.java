/*
 * Gives ChatManager a sync reply for request 802 and checks which messages it keeps for each
 * channel, and the version it records.
 */
package com.melrolio.framework.chat;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    @Test
    public void aSyncKeepsOnlyNewNumbersAndTheNewestOfEachChannel() throws Exception {
        ChatManager manager = new ChatManager();
        // The versions are indexed by channel: world starts at 0 and alliance at 4, so only
        // numbers above these count as new.
        ChatSession.versions = new int[] { 0, 4, 0, 0 };
        long now = System.currentTimeMillis();
        JSONArray world = new JSONArray();
        // 40 world messages plus a repeat of number 12; 32 are kept, the newest, w9 through w40
        // (40 - 32 + 1 = 9). The repeat is dropped and the world version becomes 40.
        for (int number = 1; number <= 40; number++) {
            world.put(new JSONObject().put("NO", number).put("Time", now / 1000).put("Data", "w" + number));
        }
        world.put(new JSONObject().put("NO", 12).put("Data", "again"));
        // Number 3 is not above the alliance version 4 and is dropped; number 5 is kept.
        JSONArray alliance = new JSONArray().put(new JSONObject().put("NO", 3))
                .put(new JSONObject().put("NO", 5).put("Time", now / 1000).put("Data", "a5"));
        JSONObject info = new JSONObject().put("Chat1", world).put("Chat2", alliance)
                .put("Chat3", new JSONArray()).put("Chat4", new JSONArray());

        manager.onResponse(802, new JSONObject().put("ChatInfo", info),
                new JSONObject().put("LocalTime", now));

        ArrayList<ChatMessage> kept = manager.getMessages(ChatChannel.WORLD);
        assertEquals(32, kept.size());
        assertEquals("w9", kept.get(0).data);
        assertEquals("w40", kept.get(31).data);
        assertEquals(40, ChatSession.versions[0]);
        kept = manager.getMessages(ChatChannel.ALLIANCE);
        assertEquals(1, kept.size());
        assertEquals("a5", kept.get(0).data);
    }
}

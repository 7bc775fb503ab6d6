/*
 * Checks how the purchase list travels from the server to the game. Each test starts the Server,
 * builds CardActivity and empties IapItem's list. The lists that the game received are read back
 * from NativeEngine's log, from the lines that begin with MESSAGE; what follows the prefix is
 * JSON. IapCallback is also given replies directly, to test the retry and rejection paths.
 */
package com.games.west.ol.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.games.west.online.CardActivity;
import com.games.west.online.CrossDelegate;
import com.melrolio.gameframework.NativeEngine;
import com.melrolio.iap.IapItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class IapManagerTest {

    /**
     * The prefix ends with a space, so the substring after it is just the JSON packet.
     */
    private static final String MESSAGE = "engine <- message 2005 ";

    @Before
    public void startGameScreen() throws Exception {
        Server.start();
        Robolectric.buildActivity(CardActivity.class).setup();
        // Emptying the items keeps a list loaded by an earlier test from being taken for this
        // test's result.
        IapItem.setItems(new ArrayList<IapItem>());
    }

    /** The lists that the game has received, oldest first. */
    private static List<JSONObject> lists() throws Exception {
        List<JSONObject> lists = new ArrayList<JSONObject>();
        for (String line : NativeEngine.lines()) {
            if (line.startsWith(MESSAGE)) {
                lists.add(new JSONObject(line.substring(MESSAGE.length())));
            }
        }
        return lists;
    }

    /** The next list that reaches the game, within two seconds of real time. */
    private static JSONObject nextList(int before) throws Exception {
        // before is the number of lists seen before the action. The loop polls in 10 ms steps for
        // up to two seconds; if nothing arrives, get(before) throws and the test fails.
        for (int i = 0; i < 200 && lists().size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return lists().get(before);
    }

    @Test
    public void theServersListReachesTheGameWithLocalPrices() throws Exception {
        int before = lists().size();
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_PURCHASE_LIST_LOAD, new JSONObject());
        JSONObject packet = nextList(before);

        // ACTION_COM 0 marks a successful packet. The item fields below combine the server's item
        // with the locally formatted price, title and description.
        assertEquals(0, packet.getInt("ACTION_COM"));
        JSONArray items = packet.getJSONArray("IAP");
        assertEquals(3, items.length());
        JSONObject item = items.getJSONObject(2);
        assertEquals("westol.coins.980", item.getString("ItemKey"));
        assertEquals(150, item.getInt("PresentCoin"));
        assertEquals("\uffe5", item.getString("PriceSymbol"));
        assertEquals("98.00", item.getString("Price"));
        assertEquals("980 Coins", item.getString("LocalTitle"));
        assertEquals("A strongbox of 980 coins and 150 more.", item.getString("LocalDesc"));
        // the game's labeler gives an item its tip, if any
        assertEquals("Best value", item.getString("Label"));
        // An item without a tip still carries a Label, as an empty string.
        assertEquals("", items.getJSONObject(0).getString("Label"));
        assertEquals(3, IapItem.getItems().size());
    }

    @Test
    public void aFailedOrNonZeroReplyRetriesAfterASecond() throws Exception {
        // Two kinds of failure are tried in turn: a null reply, as from a failed request, and a
        // reply whose ACTION_COM is not 0.
        for (JSONObject reply : new JSONObject[] { null, new JSONObject("{\"ACTION_COM\":7}") }) {
            int before = lists().size();
            new IapCallback().onResponse(1721, reply, new JSONObject());
            // At 990 ms of looper time a one-second retry is not yet due. The real sleep gives any
            // early request time to complete, and the idle would deliver it, so an unchanged count
            // proves the delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before, lists().size());

            // nextList keeps advancing the looper, so the retry falls due and its fresh three-item
            // list reaches the game.
            assertEquals(3, nextList(before).getJSONArray("IAP").length());
        }
    }

    @Test
    public void anItemMissingAKeyLeavesThePreviousList() throws Exception {
        ArrayList<IapItem> previous = IapItem.getItems();
        int before = lists().size();
        // Unlike the server items in the first test, this one lacks a field that the parser needs,
        // so the whole reply is rejected.
        JSONObject item = new JSONObject("{\"ID\":1,\"Coin\":60,\"PresentCoin\":0,\"Tip\":\"\","
                + "\"Name\":\"60 Coins\",\"EnDesc\":\"\",\"ZhDesc\":\"\",\"Cost\":6}");
        new IapCallback().onResponse(1721,
                new JSONObject().put("ACTION_COM", 0).put("IAP", new JSONArray().put(item)),
                new JSONObject());
        // 1500 ms is long enough for a one-second retry to run, had one been scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // assertSame checks identity, so the stored list was not replaced, not even by an equal
        // list.
        assertSame(previous, IapItem.getItems());
        assertEquals(before, lists().size());
    }
}

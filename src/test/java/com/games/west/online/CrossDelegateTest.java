/*
 * Tests commands dispatched through CrossDelegate, the rank-text cache and the small callbacks
 * that report results to the game. Results are observed in two places: the title and message of
 * the latest AlertDialog, and the last line of NativeEngine's log. Delayed commands are driven by
 * advancing the main looper's clock, not by real time.
 */
package com.games.west.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.games.westol.R;
import com.melrolio.framework.cache.Cache;
import com.melrolio.gameframework.NativeEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrossDelegateTest {

    private CardActivity activity;

    @Before
    public void startGameScreen() {
        // The activity is kept so that the expected texts can be built from its string resources.
        activity = Robolectric.buildActivity(CardActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String lastEngineLine() {
        List<String> lines = NativeEngine.lines();
        return lines.get(lines.size() - 1);
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are joined as "title: message"; null means that no alert has been
        // shown.
        return dialog == null ? null : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void shareResultCommandShowsItsMessage() throws Exception {
        // Result 3 with an Error shows ShareFailed filled in with the error text; Result 0, seen
        // later, shows ShareDone.
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_SHARE_RESULT,
                new JSONObject("{\"Name\":\"Story\",\"Result\":3,\"Error\":\"offline\"}"));
        assertEquals("Story: " + activity.getString(R.string.ShareFailed, "offline"), shownMessage());
    }

    @Test
    public void pendingNewsShowsWhenTheCountdownEnds() throws Exception {
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_PENDING_NEWS,
                new JSONObject("{\"Title\":\"News\",\"Message\":\"Event tonight\",\"Delay\":3000}"));
        // With a Delay of 3000 ms, nothing shows at 2000 ms, and the alert is up by 3500 ms.
        idle(2000);
        assertNull(shownMessage());
        idle(1500);
        assertEquals("News: Event tonight", shownMessage());
    }

    @Test
    public void runLaterDispatchesItsCommandAfterTheDelay() throws Exception {
        // The nested command 1002 with these Params gives the same share alert that
        // CMD_SHARE_RESULT gives, but only once 500 ms have passed.
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_RUN_LATER, new JSONObject(
                "{\"Command\":1002,\"Delay\":500,\"Params\":{\"Name\":\"Story\",\"Result\":0}}"));
        assertNull(shownMessage());
        idle(600);
        assertEquals("Story: " + activity.getString(R.string.ShareDone), shownMessage());
    }

    @Test
    public void rankTextComesFromTheEngineThroughTheCache() {
        TextView view = new TextView(activity);
        // Key 3 yields rank text from the engine. Key 9 leaves the view's text untouched, so a key
        // with no text does not overwrite what is shown.
        Cache layers = Cache.create(8, 1, new LayerQueryHandler());
        layers.get(3, new ResourceTextUpdater(CrossDelegate.RANK_LADDER, view));
        idle(10);
        assertEquals("Gold Lv.3", view.getText().toString());

        view.setText("old");
        layers.get(9, new ResourceTextUpdater(CrossDelegate.RANK_LADDER, view));
        idle(10);
        assertEquals("old", view.getText().toString());
    }

    @Test
    public void aLoadWithNoValueIsRetriedTwice() {
        // One-element arrays serve as mutable holders, because the anonymous classes can only
        // capture final locals.
        final int[] loads = new int[1];
        Cache cache = Cache.create(8, 0, new Cache.Callback() {
            @Override
            public void onLoaded(Cache.Entry entry) {
                // The first two loads deliver null and the third delivers a value, so the count of
                // 3 shows that a null delivery is loaded again, up to two more times.
                entry.deliver(++loads[0] < 3 ? null : "third");
            }
        });
        final Object[] got = new Object[1];
        cache.get("key", new Cache.ResultListener() {
            @Override
            public void onResult(Object key, Object value) {
                got[0] = value;
            }
        });
        idle(10);
        assertEquals(3, loads[0]);
        assertEquals("third", got[0]);
    }

    @Test
    public void resultCallbacksPostTheirMessages() {
        // true is reported as result 1 and false as result 0, in message 2009.
        new BoolResultCallback().onResult(true);
        assertEquals("engine <- message 2009 {\"result\":1}", lastEngineLine());

        new TemplateResultCallback(new String[] { "m1", "m2" }, "t7").onResult(false);
        assertEquals("engine <- message 2010 {\"mids0\":\"m1\",\"templateID\":\"t7\",\"result\":0}",
                lastEngineLine());

        // false posts message -14 with null. true posts nothing, so the line count stays the same
        // and the last line is still the earlier -14.
        new CardBooleanCallback(activity).onResult(false);
        assertEquals("engine <- message -14 null", lastEngineLine());
        int count = NativeEngine.lines().size();
        new CardBooleanCallback(activity).onResult(true);
        assertEquals(count, NativeEngine.lines().size());
        assertTrue(lastEngineLine().contains("-14"));
    }
}

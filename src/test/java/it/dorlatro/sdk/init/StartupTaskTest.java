/*
 * Tests the tracking SDK's start-up task against the TrackingServer, which records each event body
 * it receives. reset() starts the Server, saves the app id and key, points Util at the Robolectric
 * application, and clears the SDK state, the queued events and the recorded events.
 * restoreSettings puts the saved id and key back, because tests overwrite them.
 */
package it.dorlatro.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.games.west.online.CrossDelegate;
import com.games.west.online.LogoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Await;
import standin.Server;
import standin.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    private String appId;
    private String appKey;

    @Before
    public void reset() throws Exception {
        Server.start();
        appId = Util.appId;
        appKey = Util.appKey;
        // Util needs a context for its preferences and device identifiers.
        Util.context = RuntimeEnvironment.getApplication();
        SdkState.appStatus = null;
        SdkState.useSsl = true;
        SdkState.identifiers.clear();
        EventQueue.clearEvents();
        TrackingServer.events.clear();
    }

    @After
    public void restoreSettings() {
        Util.appId = appId;
        Util.appKey = appKey;
    }

    private static void waitForEvents(int count) throws InterruptedException {
        Await.until(() -> TrackingServer.events.size() >= count);
    }

    @Test
    public void theGameStartsTrackingAndSendsItsEventsButNotOnesBeforeTheStart() throws Exception {
        // This event is created before the SDK has started. Only start_event and "won" are
        // recorded afterwards, so it is never sent.
        new StartupTask("before_start").run();
        Robolectric.buildActivity(LogoActivity.class).setup();
        waitForEvents(1);
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_TRACK_EVENT,
                new JSONObject("{\"name\":\"won\",\"round\":2}"));
        waitForEvents(2);
        assertEquals(Arrays.asList("{\"name\":\"start_event\"}", "{\"name\":\"won\",\"round\":2}"),
                TrackingServer.events);
    }

    @Test
    public void aStartWithStatusOneSendsTheQueuedEvents() {
        // The queued event 7 is sent ahead of start_event. The same start also turns off useSsl,
        // records the device model and stores collector_js_version.
        EventQueue.addEvent(7);
        new StartupTask().run();
        assertEquals(Arrays.asList("{\"id\":7}", "{\"name\":\"start_event\"}"), TrackingServer.events);
        assertFalse(SdkState.useSsl);
        assertEquals("robolectric", SdkState.identifiers.get("model"));
        assertEquals("1.0", Util.loadPreference("collector_js_version"));

        // Sending again adds nothing, so the start emptied the queue.
        EventQueue.sendEvents(false);
        assertEquals(2, TrackingServer.events.size());
    }

    @Test
    public void aRefusedStartSendsNothing() {
        // This app id is refused: the status becomes 0, and the queued event stays unsent even
        // when a send is asked for.
        Util.appId = "2";
        EventQueue.addEvent(7);
        new StartupTask().run();
        assertEquals(Integer.valueOf(0), SdkState.appStatus);
        EventQueue.sendEvents(false);
        assertTrue(TrackingServer.events.isEmpty());

        SdkState.appStatus = null;
        // A second refused start, this time with the key replaced, also gives status 0 and sends
        // nothing.
        Util.appKey = "";
        new StartupTask().run();
        assertEquals(Integer.valueOf(0), SdkState.appStatus);
        assertTrue(TrackingServer.events.isEmpty());
    }
}

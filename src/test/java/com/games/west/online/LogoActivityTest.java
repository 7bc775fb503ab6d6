/*
 * Covers the splash screen and the handling of expansion files. LogoActivity steps through its
 * logos, tracked by currentIndex, and opens CardActivity once the resources report READY. Tests
 * advance the looper in 100 ms steps while watching for the next started activity, and they call
 * onResourceState directly to check the status text. The XapkDownloader tests set the expected
 * files with init2/init3 and reset with init3(0, 0L) before asserting, so a failed assertion
 * cannot leave that setting to later tests.
 */
package com.games.west.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.games.westol.R;
import com.melrolio.gameframework.ResourceManager;
import com.melrolio.xapk.google.DownloadListener;
import com.melrolio.xapk.google.XapkDownloader;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    private static LogoActivity start() {
        return Robolectric.buildActivity(LogoActivity.class).setup().windowFocusChanged(true).get();
    }

    private static Intent runUntilNextActivity(LogoActivity activity, int seconds)
            throws InterruptedException {
        // Each pass advances 100 ms of looper time, so seconds * 10 passes cover that many
        // seconds. The short real sleep lets background threads move on. It returns null if no
        // activity was started.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static String status(LogoActivity activity) {
        return ((TextView) activity.findViewById(R.id.resourceState)).getText().toString();
    }

    @Test
    public void splashShowsBothLogosThenOpensTheGameScreen() throws Exception {
        LogoActivity activity = start();
        Intent next = runUntilNextActivity(activity, 30);
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        // Index 2 means that both logos have been shown.
        assertEquals(2, activity.currentIndex);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lastLogoWaitsForReady() throws Exception {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class);
        LogoActivity activity = controller.create().get();
        // Creation is split from start so that the activity can be removed as a listener first.
        // With no READY arriving, it stops on the last logo (index 1) and opens nothing, until
        // READY is delivered by hand.
        ResourceManager.removeListener(activity);
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        assertNull(runUntilNextActivity(activity, 10));
        assertEquals(1, activity.currentIndex);

        activity.onResourceState(ResourceManager.State.READY, null);
        assertEquals(CardActivity.class.getName(),
                runUntilNextActivity(activity, 5).getComponent().getClassName());
    }

    @Test
    public void unzipingShowsTheTruncatedPercentage() {
        LogoActivity activity = start();
        // "0.379" is 37.9 percent, and the status shows "37%": it is truncated, not rounded to 38.
        activity.onResourceState(ResourceManager.State.UNZIPING, "0.379");
        assertEquals(activity.getString(R.string.rm_UNZIPING, "37%"), status(activity));
    }

    @Test
    public void watchdogReportsState16WhenTheDownloaderIsSilent() {
        LogoActivity activity = start();
        // After a download request, no callback from the downloader follows. Ten seconds of looper
        // time later, the status shows the text for state 16 plus a trailing space.
        activity.onResourceState(ResourceManager.State.REQUEST_DOWNLOAD, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(XapkDownloader.getStateText(activity, 16) + " ", status(activity));
    }

    @Test
    public void expansionFilesInPlaceNeedNoDownload() throws Exception {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).create().get();
        // The file names carry a version, and the byte counts match init2(1, 3L, 2, 4L): main at
        // version 1 with 3 bytes, patch at version 2 with 4 bytes. Because both files are in place
        // with those sizes, no download is needed.
        File main = new File(activity.getObbDir(), "main.1.com.games.westol.obb");
        File patch = new File(activity.getObbDir(), "patch.2.com.games.westol.obb");
        Files.write(main.toPath(), new byte[3]);
        Files.write(patch.toPath(), new byte[4]);
        XapkDownloader.init2(1, 3L, 2, 4L);
        boolean need = XapkDownloader.needDownload(activity, false);
        XapkDownloader.init3(0, 0L);
        main.delete();
        patch.delete();
        assertFalse(need);
    }

    @Test
    public void expansionDownloadIsRefusedByTheLicenceCheck() {
        LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).create().get();
        final List<Integer> states = new ArrayList<Integer>();
        // This declares a file that is not on disk, so starting the download launches XAPKService.
        XapkDownloader.init3(1, 100L);
        XapkDownloader.startDownload(activity, new DownloadListener() {
            @Override
            public void onStateChanged(int newState) {
                states.add(newState);
            }

            @Override
            public void onProgress(DownloadProgressInfo progress) {
            }
        }, XAPKService.class);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(XAPKService.class.getName(), service.getComponent().getClassName());
        // The service is run by hand, since Robolectric records the started service but does not
        // run it. Idling then delivers the state changes 0, 1, 2 and 15, ending in the licence
        // refusal.
        Robolectric.buildService(XAPKService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        XapkDownloader.stopDownload(activity);
        XapkDownloader.init3(0, 0L);
        assertEquals(List.of(0, 1, 2, 15), states);
    }
}

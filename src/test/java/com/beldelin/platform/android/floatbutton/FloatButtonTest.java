/*
 * Tests the floating button that BackgroundService shows after a platform login: the icon's switch
 * between unread-message and default states, the popup items that open WebviewActivity pages, how
 * those pages treat links, and the report of a downloaded app's install. gameOnTop makes
 * CardActivity the top task and sets Configs.GetNewMsgTime to 100. logIn signs in, then builds and
 * starts the BackgroundService whose start the login requested. stop destroys that service after
 * each test. tap sends a down/up pair and takes the newest window as the popup, and open clicks a
 * named item and builds the WebviewActivity it starts.
 */
package com.beldelin.platform.android.floatbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.games.west.online.CardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    /**
     * Pixel colours that icon() reads at (24, 24): MESSAGE while there are unread messages,
     * DEFAULT once they have been read.
     */
    private static final int MESSAGE = 0xfff06a10;
    private static final int DEFAULT = 0xff18a4d8;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by logIn; stop destroys it unconditionally, so every test has to call logIn.
     */
    private ServiceController<BackgroundService> service;

    @Before
    public void gameOnTop() throws Exception {
        Server.start();
        Beldelin.init(app);
        Beldelin.BELDELIN_USER_ENTITY = null;
        Configs.GetNewMsgTime = 100;
        // Granting GET_TASKS and a one-task list makes ActivityManager report CardActivity as the
        // top activity.
        shadowOf(app).grantPermissions("android.permission.GET_TASKS");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, CardActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @After
    public void stop() {
        service.destroy();
    }

    /** A platform login of a new account; the service that it starts runs. */
    private void logIn(String account) throws Exception {
        Bundle params = new Bundle();
        params.putString("username", account);
        params.putString("userpass", "secret");
        Beldelin.loginRequst(app, params, (code, message, entity) -> { });
        Intent[] started = new Intent[1];
        // The found intent is kept in started[0], so later polls do not take a second one off the
        // list.
        Await.until(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(BackgroundService.class.getName(), started[0].getComponent().getClassName());
        // Runs the service as if started with flags 0 and start id 1.
        service = Robolectric.buildService(BackgroundService.class, started[0]).create().startCommand(0, 1);
    }

    private static int icon() {
        // The button's drawable must be a BitmapDrawable; one pixel from it is enough to tell the
        // two icons apart.
        return ((BitmapDrawable) BackgroundService.floatBtn.getDrawable()).getBitmap().getPixel(24, 24);
    }

    private static String messagesPage() {
        return Configs.GetNewMsgUrl.replace("newmsg?", "page/messages?userId=")
                + Beldelin.BELDELIN_USER_ENTITY.getUserId();
    }

    /** Taps the button; returns the popup. */
    private static ViewGroup tap() {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag.
        BackgroundService.floatBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        BackgroundService.floatBtn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is taken to be the most recently added window view.
        return (ViewGroup) windows.get(windows.size() - 1);
    }

    /** Clicks the popup's item named name; returns the page's WebView, with the activity it starts. */
    private WebView open(ViewGroup popup, String name) {
        for (int i = 0; i < popup.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) popup.getChildAt(i);
            // Each item's second child is its label; every item with a matching label is clicked.
            if (((TextView) item.getChildAt(1)).getText().toString().equals(name)) {
                item.performClick();
            }
        }
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The page's WebView is the second child of the first view inside the content frame.
        return (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void afterLoginTheButtonShowsAndItsItemsOpenTheirPages() throws Exception {
        Robolectric.buildActivity(CardActivity.class).setup();
        logIn("floater");
        Await.until(() -> BackgroundService.floatBtn.getFloatButtonIsShowStatus() && icon() == MESSAGE);
        ViewGroup popup = tap();
        WebView web = open(popup, "Messages");
        // The Messages item opens the messages page with "&productId=westol" appended.
        assertEquals(messagesPage() + "&productId=westol", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pagesKeepToThePlatformsSiteAndAnItemWithoutPageCloses() throws Exception {
        logIn("browser");
        WebView web = open(tap(), "Forum");
        String own = messagesPage();
        // The client handles both URLs itself: a page of the platform's site loads in the WebView,
        // while any other URL starts an activity for it and leaves the WebView on the last loaded
        // page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("http://elsewhere.example/"), shadowOf(app).getNextStartedActivity().getData());

        // Replacing the popup's data with only "Help" makes that item the first child; its
        // WebviewActivity finishes straight after setup.
        BackgroundService.popWindow.setData(Collections.singletonList("Help"));
        tap().getChildAt(0).performClick();
        assertTrue(Robolectric.buildActivity(WebviewActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().isFinishing());
    }

    @Test
    public void readingTheMessagesSwitchesTheIconBack() throws Exception {
        logIn("reader");
        Await.until(() -> BackgroundService.floatBtn.getFloatButtonIsShowStatus() && icon() == MESSAGE);
        // Fetching the messages page with a GET, as opening it would, must be followed by the icon
        // switching back to DEFAULT.
        BeldelinUtil.openUrl(messagesPage(), "GET", null, "");
        Await.until(() -> icon() == DEFAULT);
    }

    @Test
    public void aDownloadReportsItsInstall() throws Exception {
        logIn("player");
        WebView web = open(tap(), "Forum");
        ((WebviewActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android"))
                .download("market://details?id=com.example.cards", "com.example.cards");
        // The JavaScript "Android" download starts the market URI and records the package in
        // DownloadHelper's preferences until its install is reported.
        assertEquals(Uri.parse("market://details?id=com.example.cards"), shadowOf(app).getNextStartedActivity().getData());
        SharedPreferences reports = app.getSharedPreferences(DownloadHelper.class.getName(), 0);
        assertTrue(reports.contains("com.example.cards"));
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.cards"));
        // The first receiver registered for PACKAGE_ADDED is instantiated by name and called
        // directly, and its report must remove the recorded package.
        String receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, added);
        Await.until(() -> !reports.contains("com.example.cards"));
    }
}

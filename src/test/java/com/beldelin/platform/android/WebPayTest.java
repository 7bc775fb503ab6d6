/*
 * Checks the web purchase dialog that Beldelin.purchase opens: the pay URL it loads for the
 * signed-in user and the ways it ends. Those ways are a channel button, back, the page's close
 * button, a server that cannot be reached, and orders placed through other stores. Before each
 * test signedIn points the platform at the local Server and logs in an account. open clears the
 * recorded close messages and returns the newest dialog, and closedWith waits until the callback
 * has recorded exactly the one message expected. WebPages loads the dialog's WebView and presses
 * its buttons.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.Server;
import standin.WebPages;

/** The web purchase dialog on the platform's payment page. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    /**
     * Messages passed to the purchase callback, in arrival order; each open clears it, so only the
     * latest purchase's closes count.
     */
    private final List<String> closed = new ArrayList<String>();
    private Activity activity;

    @Before
    public void signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Beldelin.init(app);
        // The pay URL is built from SERVER_URL, which this sets to the local server's /platform
        // path.
        Beldelin.setServer(Server.start().url + "/platform");
        Beldelin.login(app, "webpayer", "pw");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BeldeLinDialog open() {
        closed.clear();
        Beldelin.purchase(activity, "game-7", (code, message) -> closed.add(message));
        // The purchase is expected to show a BeldeLinDialog as the latest dialog.
        return (BeldeLinDialog) ShadowDialog.getLatestDialog();
    }

    private void closedWith(String reason) throws Exception {
        // Comparing with a one-element list also fails if a second close message arrived.
        Await.until(() -> !closed.isEmpty());
        assertEquals(List.of(reason), closed);
    }

    @Test
    public void pageOfTheSessionStartsTheChosenChannel() throws Exception {
        BeldeLinDialog dialog = open();
        String url = shadowOf(dialog.mWebView).getLastLoadedUrl();
        BeldelinEntity user = Beldelin.BELDELIN_USER_ENTITY;
        // The URL must carry the signed-in entity's uid and klsso and end with the partner order
        // id passed to purchase.
        assertTrue(url, url.startsWith(Beldelin.SERVER_URL + "/pay?uid=" + user.getUserId()
                + "&klsso=" + user.getKLSSO()) && url.endsWith("&partners_order_id=game-7"));
        WebPages.load(dialog.mWebView);
        assertEquals(View.VISIBLE, dialog.mWebView.getVisibility());

        // Pressing the Google Play channel starts GooglePlayV3Activity with sku "gold" and an
        // order id beginning "WEB", and dismisses the dialog.
        assertTrue(WebPages.press(dialog.mWebView, "Google Play"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GooglePlayV3Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("gold", started.getStringExtra("sku"));
        assertTrue(started.getStringExtra("orderId").startsWith("WEB"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCloseAndUnreachablePageEndThePurchase() throws Exception {
        BeldeLinDialog dialog = open();
        dialog.onBackPressed();
        // Back asks for confirmation first; only the positive button ends the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        closedWith("BeldelinDialog onBackPressed");
        assertFalse(dialog.isShowing());

        assertTrue(WebPages.press(open().mWebView, "Close"));
        closedWith("BeldelinDialog beldelinClose");

        String server = Beldelin.SERVER_URL;
        // Port 0 gets a free port, and closing the socket at once leaves nothing listening there,
        // so loading the page fails.
        ServerSocket free = new ServerSocket(0);
        free.close();
        Beldelin.setServer("http://127.0.0.1:" + free.getLocalPort());
        try {
            dialog = open();
            WebPages.load(dialog.mWebView);
            closedWith("BeldelinDialog Network received error");
            assertFalse(dialog.isShowing());
        } finally {
            // The earlier server is restored whether or not the assertions pass.
            Beldelin.setServer(server);
        }
    }

    @Test
    public void appotaAndZingMeButtonsOrderThroughTheirStores() throws Exception {
        // the Zing Me button is for a player signed in through Zing Me
        BeldelinSdkMarket.zingMeInit("zing-westol", "secret", "westol", false, false, false, 2);
        BeldelinSdkMarket.zingMeLogin(activity, true, (code, message, user) -> { });
        Await.until(() -> Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("zingme_"));
        // A CANCELLED answer makes the Zing Me order close with "User cancel payment".
        ZC_ZCredits.setPayAnswer(ZC_ZCredits.CANCELLED);
        String[][] buttons = {{"Appota SMS", "APPOTA"}, {"Zing Me", "ZINGME"}};
        for (String[] button : buttons) {
            // Cleared before each press, so the wait sees the new order's id, which must begin
            // with the channel's prefix.
            Beldelin.ORDER_ID = null;
            assertTrue(WebPages.press(open().mWebView, button[0]));
            Await.until(() -> Beldelin.ORDER_ID != null);
            assertTrue(Beldelin.ORDER_ID, Beldelin.ORDER_ID.startsWith(button[1]));
        }
        // The second open cleared the list, so this checks only the Zing Me order's close.
        closedWith("User cancel payment");
    }
}

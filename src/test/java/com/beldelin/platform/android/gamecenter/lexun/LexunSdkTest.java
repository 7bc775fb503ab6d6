/*
 * Signs a user in and pays through the login and pay dialogs' web pages, filling fields and
 * pressing buttons with the WebPages helpers as a player would. Login reports its code and user or
 * message into result. During pay, the close message goes to slot 0, and the test server's paying
 * switch decides the answer. The single test runs its steps in order, because the failed login and
 * both payments rely on the first sign-in.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.Await;
import standin.Server;
import standin.StoresHToNServer;
import standin.WebPages;

@RunWith(RobolectricTestRunner.class)
public class LexunSdkTest {

    /**
     * Slot 0 ends every wait, holding either the login code or the pay close message. Slot 1 holds
     * the user on success or the error message.
     */
    private final Object[] result = new Object[2];

    /** Logs in on the login dialog's page as the player does, with the password. */
    private void login(Activity activity, String password) throws Exception {
        result[0] = null;
        // Slot 1 is written before slot 0, because the wait watches only slot 0.
        BeldelinSdkMarket.lexunLogin(activity, false, (code, message, entity) -> {
            result[1] = code == 0 ? entity : message;
            result[0] = code;
        });
        // Kept so the dialog can be checked as closed once the answer arrives.
        LexunDialog dialog = (LexunDialog) ShadowDialog.getLatestDialog();
        WebView web = webView();
        WebPages.load(web);
        WebPages.type(web, "username", "rider");
        WebPages.type(web, "password", password);
        WebPages.press(web, "登录");
        Await.until(() -> result[0] != null);
        assertFalse(dialog.isShowing());
    }

    private static WebView webView() throws Exception {
        // Reads the dialog's private web view by reflection from the newest shown LexunDialog.
        // reduce keeps the last match, and get() throws if no such dialog was shown.
        Field field = LexunDialog.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        return (WebView) field.get(ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof LexunDialog).reduce((older, newer) -> newer).get());
    }

    /** Pays on Lexun's pages, following the pay link as the player does: the toast and close. */
    private String pay(Activity activity) throws Exception {
        result[0] = null;
        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, message) -> result[0] = message;
        BeldelinSdkMarket.lexunPay(activity, "game-1");
        // The pay dialog may show after lexunPay returns, so the code waits for it before reading
        // its web view.
        Await.until(() -> ShadowDialog.getLatestDialog().isShowing());
        WebView web = webView();
        WebPages.load(web);
        WebPages.press(web, "支付");
        Await.until(() -> result[0] != null);
        return ShadowToast.getTextOfLatestToast() + " | " + result[0];
    }

    @Test
    public void webPagesSignTheLexunUserInAndPay() throws Exception {
        // The server's paying switch is off, so the first payment ends unpaid.
        StoresHToNServer.setLexunPaying(false);
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeldelinSdkMarket.lexunInit(activity, "g1", "key");
        login(activity, "secret");
        assertEquals(0, result[0]);
        BeldelinEntity user = (BeldelinEntity) result[1];
        assertTrue(user.getUname().startsWith("lexun_1"));

        // A wrong password answers -10 with the server's message and leaves the earlier user
        // signed in.
        login(activity, "wrong");
        assertEquals(-10, result[0]);
        assertEquals("用户名或密码错误", result[1]);
        assertEquals(user, Beldelin.BELDELIN_USER_ENTITY);

        assertEquals("未支付 | lexun onPaymentCompleted", pay(activity));
        StoresHToNServer.setLexunPaying(true);
        assertEquals("充值成功 | lexun onPaymentCompleted", pay(activity));

        // a link off Lexun's pages opens in the browser, away from the bridge
        WebView web = webView();
        String page = shadowOf(web).getLastLoadedUrl();
        // The client returns true for the foreign URL, so the web view keeps its page and the
        // activity starts an intent carrying that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("http://elsewhere.example/"), shadowOf(activity).getNextStartedActivity().getData());
    }
}

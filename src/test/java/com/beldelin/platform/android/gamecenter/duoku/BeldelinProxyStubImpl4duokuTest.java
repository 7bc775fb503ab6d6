/*
 * Drives one store's login, purchase and account-centre logout through the BeldelinProxy
 * singleton. Before init, the activity's meta-data points the proxy at that store. Callbacks write
 * a code into slot 0 and a user or message into slot 1. The helpers clear slot 0 and wait on it,
 * so slot 1 is always written first. DkPlatform.setLoginAnswer scripts the platform code that the
 * next login returns.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.duoku.platform.DkPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Await;
import standin.Server;

/** DuoKu as a game drives it through BeldelinProxy (meta-data Beldelin.proxy = duoku). */
@RunWith(RobolectricTestRunner.class)
public class BeldelinProxyStubImpl4duokuTest {

    private final Object[] result = new Object[2];
    /**
     * A singleton, so logoutListener and other proxy state outlive a single test.
     */
    private final BeldelinProxy proxy = BeldelinProxy.getInstance();
    private Activity game;

    @Before
    public void start() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        Beldelin.ORDER_ID = null;
        // The default scripted answer, which the success test expects to map to code 0.
        DkPlatform.setLoginAnswer(1021);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the game's manifest names another store; this game names duoku
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("Beldelin.proxy", "duoku");
        // Init reads the meta-data set above, so it must run after the put. The callback has run
        // by the time init returns, as the assert right after it shows.
        proxy.init(game, new Beldelin.initCallback() {
            @Override
            public void onComplete(int code, String message) {
                result[0] = code;
            }
        });
        assertEquals(0, result[0]);
    }

    private void login() throws Exception {
        result[0] = null;
        proxy.doLogin(game, new Beldelin.LoginListener() {
            @Override
            public void onComplete(int code, String message, BeldelinEntity entity) {
                // The entity is stored before the code because the wait watches only slot 0.
                result[1] = entity;
                result[0] = code;
            }
        });
        Await.until(() -> result[0] != null);
    }

    private void purchase() throws Exception {
        result[0] = null;
        // A signed-in purchase answers 0 with the close message and sets ORDER_ID. Without a user,
        // it answers 2 and sets no order id.
        proxy.purchase(game, "gold", 650, 10, "game-7", new Beldelin.PurchaseDialogListener() {
            @Override
            public void onComplete(int code, String message) {
                result[1] = message;
                result[0] = code;
            }
        });
        Await.until(() -> result[0] != null);
    }

    @Test
    public void loginAndPurchaseEndAtThePlatform() throws Exception {
        login();
        assertEquals(0, result[0]);
        assertEquals(Beldelin.BELDELIN_USER_ENTITY, result[1]);
        purchase();
        assertEquals(0, result[0]);
        assertEquals("Duoku Purchase close", result[1]);
        assertNotNull(Beldelin.ORDER_ID);
    }

    @Test
    public void cancelledFailedAndRefusedEndWithTheirCodes() throws Exception {
        // Answer 1106 maps to -102, and 1001 maps to -101 with a null user. The purchase after the
        // failed login answers 2 and creates no order.
        DkPlatform.setLoginAnswer(1106);
        login();
        assertEquals(-102, result[0]);
        DkPlatform.setLoginAnswer(1001);
        login();
        assertEquals(-101, result[0]);
        assertNull(result[1]);
        purchase();
        assertEquals(2, result[0]);
        assertNull(Beldelin.ORDER_ID);
    }

    @Test
    public void logoutInTheAccountCentreReachesTheProxysListener() throws Exception {
        login();
        // Installed after login. Pressing the account centre's positive button and then idling the
        // main looper calls it with "success".
        proxy.logoutListener = new BeldelinProxy.LogoutListener() {
            @Override
            public void onLogout(String reason) {
                result[0] = reason;
            }
        };
        DuoKuSdk.accountManager(game);
        AlertDialog centre = ShadowAlertDialog.getLatestAlertDialog();
        centre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", result[0]);
        // Cleared because the singleton keeps the listener into the next test.
        proxy.logoutListener = null;
    }
}

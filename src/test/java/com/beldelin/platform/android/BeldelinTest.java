/*
 * Robolectric tests of the platform's store login, order, purchase-close and game-login calls.
 * Each test runs against a freshly started local server, with the signed-in user, the store
 * session and the order id cleared first. Callbacks write into the shared result array and the
 * test waits on its first slot. For that reason, that slot is reset to null before each call the
 * test waits for.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.games.west.online.CardActivity;
import com.games.west.online.CrossDelegate;
import com.melrolio.gameframework.NativeEngine;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class BeldelinTest {

    /**
     * Slot 0 holds the callback's code and is what the tests wait on; slot 1 holds the user entity
     * or an order id; slot 2 holds order data.
     */
    private final Object[] result = new Object[3];

    @Before
    public void signedOut() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        Beldelin.THIRD_PARTY_INFO_DATA = null;
        Beldelin.ORDER_ID = null;
    }

    private Beldelin.RegistListener registListener() {
        return new Beldelin.RegistListener() {
            @Override
            public void onComplete(int code, String message, BeldelinEntity entity) {
                result[0] = code;
                result[1] = entity;
            }
        };
    }

    /**
     * Logs in through the "appchina" channel with the credentials as a JSON string, and returns
     * once the listener has stored a code.
     */
    private void storeLogin(String credentials) throws Exception {
        result[0] = null;
        Beldelin.thirdPartyLogin(RuntimeEnvironment.getApplication(), credentials, "appchina",
                false, registListener());
        Await.until(() -> result[0] != null);
    }

    @Test
    public void storeLoginSetsTheUserAndTheStoreSession() throws Exception {
        // Each entry carries its own inner quotes, so the three entries make an object with appid
        // a1, uid u42 and token t9, as the last test checks for listToJson.
        storeLogin(BeldelinUtil.listToJson(List.of("appid\":\"a1", "uid\":\"u42", "token\":\"t9")));
        assertEquals(0, result[0]);
        BeldelinEntity user = (BeldelinEntity) result[1];
        assertSame(user, Beldelin.BELDELIN_USER_ENTITY);
        // The user name is the channel and the store's uid joined by an underscore.
        assertEquals("appchina_u42", user.getUname());
        JSONObject store = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
        assertEquals("u42", store.getString("sid"));
        assertEquals("t9", store.getString("access_token"));

        // A second login for the same uid with a newer token must give the same platform user id.
        storeLogin("{\"uid\":\"u42\",\"token\":\"t10\"}");
        assertEquals(user.getUserId(), ((BeldelinEntity) result[1]).getUserId());
    }

    @Test
    public void refusedStoreLoginPassesTheServersCode() throws Exception {
        // Without a token the login is refused: code 1001 reaches the listener with no entity, and
        // no user is signed in.
        storeLogin("{\"uid\":\"u42\"}");
        assertEquals(1001, result[0]);
        assertNull(result[1]);
        assertNull(Beldelin.BELDELIN_USER_ENTITY);
    }

    @Test
    public void orderIdIsSetBeforeTheCallbackOnTheMainThread() throws Exception {
        storeLogin("{\"uid\":\"u7\",\"token\":\"t\"}");
        Beldelin.setPartenersOrderId("game-1");
        Beldelin.PAY_ORDER_EXT = "{\"appid\":\"a1\"}";
        result[0] = null;
        Beldelin.getOrder("appchina", new Beldelin.OrderCallback() {
            @Override
            public void execute(int code, String message) {
                // Records the order id only when the callback runs on the main looper, so the
                // assertNotNull below checks both the thread and that ORDER_ID was set before the
                // callback; the code is written last because the test waits on it.
                result[1] = Looper.myLooper() == Looper.getMainLooper() ? Beldelin.ORDER_ID : null;
                result[0] = code;
            }
        });
        // Checked before waiting, so getOrder must clear the extension synchronously.
        assertNull(Beldelin.PAY_ORDER_EXT);
        Await.until(() -> result[0] != null);
        assertEquals(0, result[0]);
        assertNotNull(result[1]);

        result[0] = null;
        Beldelin.PAY_ORDER_EXT = "{\"appid\":\"a2\"}";
        Beldelin.getOrder("appchina", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String message, BeldelinDataEntity entity) {
                result[2] = entity.getData();
                result[0] = code;
            }
        });
        Await.until(() -> result[0] != null);
        JSONObject order = BeldelinUtil.parseJson((String) result[2]);
        assertEquals(Beldelin.ORDER_ID, order.getString("order_id"));
        // The second order must have a new id that matches ORDER_ID, the partner order id set
        // earlier, and the extension set just before this call.
        assertFalse(order.getString("order_id").equals(result[1]));
        assertEquals("game-1", order.getString("partners_order_id"));
        assertEquals("{\"appid\":\"a2\"}", order.getString("ext"));
    }

    @Test
    public void purchaseCloseTellsThePurchaseListenerOnce() {
        final int[] closed = new int[1];
        Beldelin.prepareSingleChannelPurchase(RuntimeEnvironment.getApplication(), "game-2",
                new Beldelin.PurchaseDialogListener() {
                    @Override
                    public void onComplete(int code, String message) {
                        closed[0]++;
                    }
                });
        // Closed twice; idling the main looper runs whatever the calls posted, and the listener
        // must still have heard only once.
        Beldelin.purchaseClose("paid");
        Beldelin.purchaseClose("paid again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
    }

    /**
     * Sends the platform login command, types the account and password into the first two fields
     * of the newest dialog, and presses its positive button.
     */
    private static void logInAs(String account, String password) throws Exception {
        CrossDelegate.dispatchCommand(CrossDelegate.CMD_PLATFORM_LOGIN, new JSONObject());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void gameLoginPostsCommand2007OnlyOnSuccess() throws Exception {
        Robolectric.buildActivity(CardActivity.class).setup();
        // A new account name on each run, so the first login does not depend on accounts left by
        // earlier runs.
        String account = "rider" + System.nanoTime();
        logInAs(account, "secret");
        Await.until(() -> NativeEngine.lines().get(NativeEngine.lines().size() - 1)
                .equals("engine <- command 2007"));

        int before = NativeEngine.lines().size();
        logInAs(account, "wrong");
        // The sleep and the idle give a late answer time to reach the engine; the line count must
        // not grow.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, NativeEngine.lines().size());
    }

    @Test
    public void listToJsonJoinsQuotedEntries() throws Exception {
        // An empty list gives {}, and a value that holds a space survives the round trip.
        assertEquals("{}", BeldelinUtil.listToJson(List.of()));
        JSONObject json = BeldelinUtil.parseJson(
                BeldelinUtil.listToJson(List.of("uid\":\"42", "token\":\"a b")));
        assertEquals("42", json.getString("uid"));
        assertEquals("a b", json.getString("token"));
        assertTrue(json.length() == 2);
    }
}

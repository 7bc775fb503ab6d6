/*
 * Signs in and buys through OneMobileSdk, steering the store SDK with its nextLogin field and
 * paying switch. A purchase either closes at once or starts the store's screen for a result. In
 * that case the helper builds the screen, hands its result back through onActivityResult and waits
 * for the close message. The required order is therefore purchase, screen, result.
 */
package com.beldelin.platform.android.gamecenter.onemobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

import me.onemobile.sdk.OneMobile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class OneMobileSdkTest {

    /**
     * Slot 0 ends each wait, holding the code for a login and the close message for a purchase.
     * Slot 1 holds the login's entity.
     */
    private final Object[] result = new Object[2];
    private Activity activity;

    @Before
    public void signedOut() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        OneMobile.setPaying(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login(String answer) throws Exception {
        result[0] = null;
        // null signs in the store user, and "name:password" signs in that game account by name.
        // "cancel" and "fail" give -103 and -104.
        OneMobile.nextLogin = answer;
        OneMobileSdk.login(activity, false, (code, message, entity) -> {
            result[1] = entity;
            result[0] = code;
        });
        Await.until(() -> result[0] != null);
    }

    @Test
    public void loginSignsInTheStoreUserOrTheGameAccount() throws Exception {
        login(null);
        assertEquals(0, result[0]);
        assertTrue(((BeldelinEntity) result[1]).getUname().startsWith("onemobile_om"));
        login("rider:secret");
        assertEquals(0, result[0]);
        assertEquals("rider", ((BeldelinEntity) result[1]).getUname());
        login("cancel");
        assertEquals(-103, result[0]);
        login("fail");
        assertEquals(-104, result[0]);
    }

    /** A purchase, the store's screen run, and its result handed back; the closing message. */
    private String purchase() throws Exception {
        result[0] = null;
        OneMobileSdk.purchase(activity, "gold", 6, "game-7", (code, message) -> result[0] = message);
        // Ends when the purchase closes at once, as it does without a user, or once the store's
        // screen has been started.
        Await.until(() -> result[0] != null
                || shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Null when the purchase closed without starting the screen.
        if (started != null) {
            // The reference is the fixed prefix plus the order id this purchase took.
            assertEquals("westol___" + Beldelin.ORDER_ID, started.intent.getStringExtra("reference"));
            // Setting up the screen runs it to its result, and the paying switch decides which
            // result that is.
            ShadowActivity screen = shadowOf(Robolectric.buildActivity(
                    OneMobile.PurchaseActivity.class, started.intent).setup().get());
            OneMobileSdk.onActivityResult(activity, started.requestCode, screen.getResultCode(),
                    screen.getResultIntent());
            Await.until(() -> result[0] != null);
        }
        return (String) result[0];
    }

    @Test
    public void purchaseTakesAnOrderAndEndsWithTheStoresAnswer() throws Exception {
        assertEquals("please log in first", purchase());
        login(null);
        assertEquals("取消", purchase());
        OneMobile.setPaying(true);
        String paid = purchase();
        // The success message embeds the same order id that Beldelin.ORDER_ID holds.
        assertEquals("商品购买成功，订单号: [" + Beldelin.ORDER_ID + "]", paid);
    }
}

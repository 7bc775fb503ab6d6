/*
 * Drives another store's proxy through init, login, purchase, re-login and exit, with
 * NdCommplatform's login and pay answers scripted before each call. Setup destroys the platform
 * instance, scripts a successful login and a cancelled pay, and clears both logoutListener and the
 * user. It then inits and requires code 0. Each helper nulls result and waits until the callback
 * replaces it with a fresh array, so an older answer cannot end the wait.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.nd.commplatform.NdCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class BeldelinProxyStubImpl4nd91Test {

    private final BeldelinProxy proxy = BeldelinProxy.getInstance();
    private Activity game;
    /**
     * Replaced by each callback rather than filled in place, so null means no answer yet.
     */
    private Object[] result;

    @Before
    public void startTheGame() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        // Clears the platform state the previous test left behind, since the proxy too is a
        // singleton.
        NdCommplatform.getInstance().destory();
        NdCommplatform.setLoginAnswer(0);
        NdCommplatform.setPayAnswer(NdCommplatform.PAY_CANCELLED);
        proxy.logoutListener = null;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        result = null;
        proxy.init(game, (code, message) -> result = new Object[] {code, message});
        Await.until(() -> result != null);
        assertEquals(0, result[0]);
    }

    private Object[] login() throws Exception {
        result = null;
        proxy.doLogin(game, (code, message, user) -> result = new Object[] {code, message, user});
        Await.until(() -> result != null);
        return result;
    }

    private Object[] purchase(int price) throws Exception {
        result = null;
        proxy.purchase(game, "gems", price, 1, "game-9",
                (code, message) -> result = new Object[] {code, message});
        Await.until(() -> result != null);
        return result;
    }

    @Test
    public void initShowsTheToolbarUntilTheGameEnds() {
        // Init leaves the toolbar as the decor view's last child, shown. onDestroy must remove
        // exactly that one child.
        ViewGroup screen = (ViewGroup) game.getWindow().getDecorView();
        int views = screen.getChildCount();
        assertTrue(screen.getChildAt(views - 1).isShown());
        proxy.onDestroy(game);
        assertEquals(views - 1, screen.getChildCount());
    }

    @Test
    public void loginSignsInTheStoreUserOnChannel91() throws Exception {
        Object[] answer = login();
        assertEquals(0, answer[0]);
        BeldelinEntity user = (BeldelinEntity) answer[2];
        // The user name is "91_" followed by the platform's login uin.
        assertEquals("91_" + NdCommplatform.getInstance().getLoginUin(), user.getUname());
    }

    @Test
    public void cancelledOrFailedLoginsGetTheWrappersCodes() throws Exception {
        // Pairs of scripted answer and expected code; any other answer, here -7, maps to -103.
        int[][] codes = {{NdCommplatform.LOGIN_CANCELLED, -102}, {NdCommplatform.LOGIN_FAILED, -101},
                {-7, -103}};
        for (int[] code : codes) {
            NdCommplatform.setLoginAnswer(code[0]);
            assertEquals(code[1], login()[0]);
            // No user remains after any failed login.
            assertNull(Beldelin.BELDELIN_USER_ENTITY);
        }
    }

    @Test
    public void purchasePaysTheNewOrderAndTellsTheStoresAnswer() throws Exception {
        login();
        Object[] unpaid = purchase(650);
        // A cancelled pay passes the platform's own code straight to the listener and shows the
        // failure toast.
        assertEquals(NdCommplatform.PAY_CANCELLED, unpaid[0]);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        // Saved so the next purchase can be shown to take a new order id.
        String firstOrder = Beldelin.ORDER_ID;

        NdCommplatform.setPayAnswer(NdCommplatform.PAY_OK);
        assertEquals(0, purchase(650)[0]);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // Each purchase takes a fresh order id starting with 91, while the partner order id stays
        // the one passed in.
        assertTrue(Beldelin.ORDER_ID.startsWith("91") && !Beldelin.ORDER_ID.equals(firstOrder));
        assertEquals("game-9", Beldelin.PAY_PARTENERS_ORDER_ID);
    }

    @Test
    public void purchaseErrorsReachTheListener() throws Exception {
        // Before login, a purchase answers 2. After login, a zero price answers -1 with the
        // parameter-error toast.
        assertEquals(2, purchase(650)[0]);
        login();
        assertEquals(-1, purchase(0)[0]);
        assertEquals("您输入参数有错，无法提交购买请求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reLoginTellsTheLogoutListenerAndSignsInAgain() throws Exception {
        login();
        String[] reason = new String[1];
        // reLogin calls this listener before it returns, as the assert ahead of the wait shows,
        // and then signs in again.
        proxy.logoutListener = why -> reason[0] = why;
        result = null;
        proxy.reLogin(game, (code, message, user) -> result = new Object[] {code});
        assertEquals("success", reason[0]);
        Await.until(() -> result != null);
        assertEquals(0, result[0]);
    }

    @Test
    public void exitEndsThroughThePlatform() throws Exception {
        boolean[] done = new boolean[1];
        // Only onComplete ends the wait; onNodialog does nothing, so that path would leave it
        // waiting.
        proxy.exit(game, new Beldelin.ExitCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }

            @Override
            public void onNodialog() {
            }
        });
        Await.until(() -> done[0]);
    }
}

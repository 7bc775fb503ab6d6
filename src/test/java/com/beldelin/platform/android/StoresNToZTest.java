/*
 * Drives each store wrapper in BeldelinSdkMarket through sign-in, payment and teardown under
 * Robolectric, with every SDK outcome chosen beforehand through that SDK's static answer setters.
 * signedOut resets each SDK and its answers before every test. The helpers login, loginCodes and
 * pay turn the wrappers' asynchronous listeners into return values: they record into one-element
 * arrays and poll through await. While polling, await also sets up any activity the wrappers
 * start, so a 360 page can finish its flow. The last test runs every purchase with the stores
 * signed out and checks that each refusal reaches its own PayCallbackListener method.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.BeldelinSdkMarket.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCPlatform;

import com.android.zing.ZME_Base;
import com.android.zingcredits.ZC_ZCredits;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.sogou.gamecenter.sdk.SogouPlatform;
import com.wandoujia.sdk.WandouPlatform;
import com.xiaomi.gamecenter.sdk.MiPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import standin.Await;
import standin.Server;

/** The facade calls of 91, 360, Zing Me, UC, Xiaomi, Sogou and Wandoujia, as a game makes them. */
@RunWith(RobolectricTestRunner.class)
public class StoresNToZTest {

    /**
     * Rebuilt for each test; shadowOf(game) collects the activities the wrappers start, which
     * await and qihooPage take from it.
     */
    private Activity game;
    /**
     * Written by login's listener on every callback, including failed ones, so it is null whenever
     * the entity passed back is null; tests compare it with prefixed ids such as "91_" plus the
     * login uin.
     */
    private String user;
    /**
     * These lambdas read game only when invoked, which matters because game is still null while
     * fields are initialised and is first set in signedOut.
     */
    private final Consumer<Beldelin.RegistListener> nd91Login = l -> nD91Login(game, true, l);
    private final Consumer<Beldelin.RegistListener> qihooLogin =
            l -> qihooLogin(game, true, false, true, l);

    /**
     * Every test starts from here: stores signed out, logins answering success (91 login answer 0,
     * Zing Me SIGNED_IN) and every pay answer CANCELLED.
     */
    @Before
    public void signedOut() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Destroying the 91 and 360 sessions keeps a login from an earlier test from leaking in;
        // qihooLoginSwitchAndPurchase relies on 360 answering -101 before qihooInit.
        nD91Destory();
        NdCommplatform.setLoginAnswer(0);
        // The CANCELLED pay answers are what paysWhenSetToPay expects on its first payment.
        NdCommplatform.setPayAnswer(NdCommplatform.PAY_CANCELLED);
        qihooDestroy(game);
        Matrix.setPayAnswer(Matrix.CANCELLED);
        ZME_Base.setAuthorizeAnswer(ZME_Base.SIGNED_IN);
        ZC_ZCredits.setPayAnswer(ZC_ZCredits.CANCELLED);
        UCPlatform.setPayAnswer(UCPlatform.CANCELLED);
        MiPlatform.setPayAnswer(MiPlatform.CANCELLED);
        SogouPlatform.setPayAnswer(SogouPlatform.CANCELLED);
        WandouPlatform.setPayAnswer(WandouPlatform.CANCELLED);
    }

    /** Runs the main looper until done, showing each 360 page started meanwhile. */
    private void await(BooleanSupplier done) throws Exception {
        // Await.until keeps calling this predicate, so each poll may set up one pending page
        // before done is checked.
        Await.until(() -> {
            // Any pending started activity is treated as a 360 page here, whatever store the test
            // drives.
            if (shadowOf(game).peekNextStartedActivity() != null) {
                qihooPage();
            }
            return done.getAsBoolean();
        });
    }

    /** A store login: the listener's code; user is the platform user's name. */
    private int login(Consumer<Beldelin.RegistListener> call) throws Exception {
        // A null slot means the listener has not been called yet, since every int, 0 included, is
        // a possible code.
        Integer[] code = {null};
        call.accept((c, message, entity) -> {
            user = entity == null ? null : entity.getUname();
            code[0] = c;
        });
        await(() -> code[0] != null);
        return code[0];
    }

    /** Pairs of the store's answer and the wrapper's code; then the store signs in. */
    private void loginCodes(IntConsumer answer, Consumer<Beldelin.RegistListener> call,
            int... codes) throws Exception {
        // Codes are read in pairs: codes[i] is the answer set on the SDK and codes[i+1] the code
        // the wrapper must report. For example, -12, -102 sets the 91 login answer to -12 and
        // expects -102. An odd count fails at codes[i + 1].
        for (int i = 0; i < codes.length; i += 2) {
            answer.accept(codes[i]);
            assertEquals(codes[i + 1], login(call));
        }
        // Ending with answer 0 leaves the store signed in and user set, which the callers' later
        // steps depend on.
        answer.accept(0);
        assertEquals(0, login(call));
    }

    /** A store payment until the purchase closes: the close and the toast. */
    private String pay(Runnable call) throws Exception {
        String[] closed = {null};
        // The listener is a static on Beldelin and is replaced on each call, so only this
        // payment's closing message is recorded; its code is ignored.
        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, message) -> closed[0] = message;
        call.run();
        await(() -> closed[0] != null);
        // Idling the main looper runs anything still posted, so a toast shown at the close is
        // visible to ShadowToast.
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // With no toast the result is only the close message, e.g. "91 onPaymentCompleted 取消购买";
        // otherwise the toast text follows after one space.
        return toast == null ? closed[0] : closed[0] + " " + toast;
    }

    /**
     * The first payment still has the CANCELLED answer from signedOut; setting answer 0 then makes
     * the second payment succeed. The message is prefixed with the store tag given.
     */
    private void paysWhenSetToPay(String store, IntConsumer answer, Runnable call)
            throws Exception {
        assertEquals(store + " onPaymentCompleted 取消购买", pay(call));
        answer.accept(0);
        assertEquals(store + " onPaymentCompleted 购买成功", pay(call));
    }

    /**
     * Formats the latest AlertDialog as "title: message", or returns null before any has been
     * shown; the 91 tests poll it until the expected recharge dialog appears.
     */
    private static String dialog() {
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        return page == null ? null : shadowOf(page).getTitle() + ": " + shadowOf(page).getMessage();
    }

    /** Shows the 360 page started last, as the device would: its function code. */
    private int qihooPage() {
        // Takes the pending intent off the list; callers use it only once a page has been started,
        // as await checks with peekNextStartedActivity.
        Intent page = shadowOf(game).getNextStartedActivity();
        // Running the lifecycle of a ContainerActivity built from the wrapper's intent is what
        // lets the 360 flow behind that page proceed.
        Robolectric.buildActivity(ContainerActivity.class, page).setup();
        // The function code identifies which 360 page was asked for, or 0 when the extra is
        // absent; the tests expect 10, 24, 23 and 8.
        return page.getIntExtra("function_code", 0);
    }

    private void nd91Init() throws Exception {
        // Starting at 1 means only onComplete(0) ends the wait; any other code leaves the loop
        // polling.
        int[] ready = {1};
        nD91Init(game, "100010", "key", false, new OnInitCompleteListener() {
            @Override
            protected void onComplete(int code) {
                ready[0] = code;
            }
        });
        Await.until(() -> ready[0] == 0);
    }

    @Test
    public void nd91LoginSignsInTheStoreUserAndPays() throws Exception {
        // The 91 login is made only after nd91Init has reported completion.
        nd91Init();
        // The 91 answers -12, -102 and -7 must come back as -102, -101 and -103 respectively; then
        // answer 0 signs in.
        loginCodes(NdCommplatform::setLoginAnswer, nd91Login, -12, -102, -102, -101, -7, -103);
        assertEquals("91_" + NdCommplatform.getInstance().getLoginUin(), user);
        // Each variant shows an AlertDialog titled "91 recharge" that names the current ORDER_ID;
        // the one with an amount ends with the coin count, here 60.
        nD91Purchase(game, "game-1");
        Await.until(() -> ("91 recharge: order " + Beldelin.ORDER_ID).equals(dialog()));
        nD91Purchase(game, 60, "gems", "game-1");
        Await.until(() -> dialog().endsWith(Beldelin.ORDER_ID + ", 60 coins"));
        paysWhenSetToPay("91", NdCommplatform::setPayAnswer,
                () -> nD91PayAsyn(game, 6.0, "gems", "p1", "game-1"));
        assertTrue(nD91IsLogined());
        nD91Logout(0, game);
        assertFalse(nD91IsLogined());
    }

    @Test
    public void nd91IncentiveWallKeepsTheUsersScore() throws Exception {
        // Before initialisation and login, the mall shows the "未登录" toast instead of a dialog.
        nD91EnterIncentiveMall(game);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        nd91Init();
        login(nd91Login);
        nD91ScoreInit(game, 100010, "key");
        // -1 marks an unanswered slot; only score[1] is awaited, and the assertion takes the
        // query's answer as already recorded by then.
        int[] score = {-1, -1};
        nD91Query91ScoreInfo(game, "", (code, points) -> score[0] = points);
        nD91Add91Score(game, 5, null, "level up", (code, points) -> score[1] = points);
        Await.until(() -> score[1] >= 0);
        // For example, if the query reports 20 points, adding 5 must report 25, and the mall
        // dialog then shows "score 25".
        assertEquals(score[0] + 5, score[1]);
        nD91EnterIncentiveMall(game);
        assertEquals("91 incentive mall: score " + score[1], dialog());
    }

    @Test
    public void nd91ToolbarIsOneUntilRecycled() {
        // Recycling first clears any toolbar from an earlier test, so the sameness check concerns
        // this test's toolbar only.
        nD91ToolBarRecycle();
        Object bar = nD91ToolBarCreate(game, 1);
        assertSame(bar, nD91ToolBarCreate(game, 2));
        nD91ToolBarShow();
        ViewGroup screen = (ViewGroup) game.getWindow().getDecorView();
        // Showing the toolbar is expected to add its button as the decor view's last child.
        View button = screen.getChildAt(screen.getChildCount() - 1);
        assertTrue(button.isShown());
        nD91ToolBarRecycle();
        // Recycling detaches the button and drops the shared toolbar, so the next create returns a
        // different object.
        assertNull(button.getParent());
        assertNotEquals(bar, nD91ToolBarCreate(game, 1));
    }

    @Test
    public void qihooLoginSwitchAndPurchase() throws Exception {
        // Without qihooInit the 360 login reports -101.
        assertEquals(-101, login(qihooLogin));
        qihooInit(game, true, data -> { });
        assertEquals(0, login(qihooLogin));
        String first = user;
        // Switching account yields a user named "360_" plus the sid in the JSON session string
        // Beldelin.THIRD_PARTY_INFO_DATA, different from the first one.
        assertEquals(0, login(l -> qihooSwitchAccount(game, true, false, true, l)));
        JSONObject session = new JSONObject(Beldelin.THIRD_PARTY_INFO_DATA);
        assertEquals("360_" + session.getString("sid"), user);
        assertNotEquals(first, user);
        Runnable purchase = () -> qihooPruchase(game, 600, "gems", "", "app-1", true, "game-1");
        // The 360 messages end in "cancelled" or "paid", chosen by the Matrix pay answer.
        assertEquals("qihoo onPaymentCompleted cancelled", pay(purchase));
        Matrix.setPayAnswer(Matrix.PAID);
        assertEquals("qihoo onPaymentCompleted paid", pay(purchase));
    }

    @Test
    public void qihooAccountPagesAnswerForTheSignedInUser() throws Exception {
        String[] answer = {null};
        IDispatcherCallback callback = data -> answer[0] = data;
        // With the session string cleared, the anti-addiction query answers error_code "1".
        Beldelin.THIRD_PARTY_INFO_DATA = null;
        qihooAntiAddictionQuery(game, callback);
        assertEquals("1", new JSONObject(answer[0]).getString("error_code"));

        qihooInit(game, true, callback);
        login(qihooLogin);
        qihooRealNameRegister(game, true, false, callback);
        // Real-name registration starts the page with function code 10.
        assertEquals(10, qihooPage());
        qihooAntiAddictionQuery(game, callback);
        // For a signed-in user the query answers status 2 inside "content".
        assertEquals(2, new JSONObject(answer[0]).getJSONObject("content").getInt("status"));
        // Each of these three calls starts one page; reading them back gives customer service 24,
        // BBS post 23 and BBS 8.
        qihooBBS(game, true);
        qihooBBSPost(game, true);
        qihooCustomerService(game, true);
        // the page started last comes up first
        assertEquals("24 23 8", qihooPage() + " " + qihooPage() + " " + qihooPage());
        // Settings starts no page, so nothing is left pending.
        qihooSettings(game, true);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void zingMeLoginPayAndLogout() throws Exception {
        zingMeInit("westol", "zme-1", "westol-game", true, false, false, 2);
        // The Zing Me answers CANCELLED, PAGE_ERROR and SERVER_ERROR map to -100, -101 and -102;
        // the other stores report cancel as -102.
        loginCodes(ZME_Base::setAuthorizeAnswer, l -> zingMeLogin(game, true, l),
                ZME_Base.CANCELLED, -100,
                ZME_Base.PAGE_ERROR, -101, ZME_Base.SERVER_ERROR, -102);
        assertTrue(user, user.startsWith("zingme_"));
        Runnable zingMePay =
                () -> zingMePay(game, "gems", "1", "gems", "1", "100", "100", "game-1");
        // The Zing Me close messages carry no store prefix; the ZC_ZCredits pay answer selects the
        // text.
        assertEquals("User cancel payment", pay(zingMePay));
        ZC_ZCredits.setPayAnswer(ZC_ZCredits.PAID);
        assertTrue(pay(zingMePay).startsWith("Payment success with billNo="));
        ZC_ZCredits.setPayAnswer(ZC_ZCredits.NO_MONEY);
        assertEquals("User don't have enough money", pay(zingMePay));

        // After logout, payment ends with the no-session message.
        zingMeLogout(game);
        assertEquals("Error exception : no session or no bill", pay(zingMePay));
    }

    @Test
    public void ucLoginPayAndLogout() throws Exception {
        // UC CANCELLED must come back as -102 and FAILED as -101; the signed-in user is "uc_" plus
        // the SDK's uid.
        loginCodes(UCPlatform::setLoginAnswer,
                l -> uCLogin(game, "uc-1", "uc-key", "default", true, l),
                UCPlatform.CANCELLED, -102, UCPlatform.FAILED, -101);
        assertEquals("uc_" + UCPlatform.getUid(), user);
        paysWhenSetToPay("uc", UCPlatform::setPayAnswer,
                () -> uCpurchase(game, "6", "gems", "r1", "10", "game-1"));
        String[] out = {null};
        // The logout notify listener must receive code 0 with the data "logout".
        uCSetLogoutNotifyListener((code, data) -> out[0] = code + " " + data);
        uClogout();
        Await.until(() -> "0 logout".equals(out[0]));
    }

    @Test
    public void xiaomiLoginSignsInTheUserOfTheAppGivenAndPays() throws Exception {
        xiaomiInit(game.getApplication(), "3001", "key");
        loginCodes(MiPlatform::setLoginAnswer, l -> xiaoMiLogin(game, "3001", "key", true, l),
                MiPlatform.CANCELLED, -102, MiPlatform.FAILED, -101);
        assertTrue(user, user.startsWith("xiaomi_"));

        // paysWhenSetToPay leaves the Xiaomi pay answer at 0, so the card purchase that follows
        // also succeeds.
        paysWhenSetToPay("xiaomi", MiPlatform::setPayAnswer,
                () -> xiaoMiPurchase(game, 6, new Bundle(), "game-1"));
        assertEquals("xiaomi onPaymentCompleted 购买成功",
                pay(() -> xiaoMiCardPurchase(game, "game-1")));
    }

    @Test
    public void sogouLoginSwitchPayAndTerminate() throws Exception {
        sogouInit(game, 0, "s1", "key", false, false, (code, message) -> { });
        loginCodes(SogouPlatform::setLoginAnswer, l -> sogouLogin(game, false, l),
                SogouPlatform.CANCELLED, -102);
        assertEquals("sogou_" + sogouGetUserInfo().getUserId(), user);
        String first = user;
        // Switching user must sign in a different Sogou user id.
        assertEquals(0, login(l -> sogouSwitchUser(game, false, l)));
        assertNotEquals(first, user);
        // The id is read after the switch, so the payment is made for the current user.
        int id = sogouGetUserInfo().getUserId();
        paysWhenSetToPay("sogou", SogouPlatform::setPayAnswer,
                () -> sogouPay(game, id, true, "rider", "", 1, "game-1"));
        // After terminate the Sogou login reports -101 even though its login answer is still 0.
        sogouOnTerminate();
        assertEquals(-101, login(l -> sogouLogin(game, false, l)));
    }

    @Test
    public void wdjLoginPayAndRelogin() throws Exception {
        wdjInit(game, "w1", "key");
        loginCodes(WandouPlatform::setLoginAnswer, l -> wdjLogin(game, true, l),
                WandouPlatform.CANCELLED, -102, WandouPlatform.FAILED, -101);
        String first = user;
        assertTrue(first, first.startsWith("wdj_"));
        // Relogging in keeps the same Wandoujia user.
        assertEquals(0, login(l -> wdjReLogin(game, true, l)));
        assertEquals(first, user);
        paysWhenSetToPay("wdj", WandouPlatform::setPayAnswer,
                () -> wdjPay(game, "w1", "key", 600, "game-1"));
    }

    @Test
    public void refusedOrdersReachThePayCallbackListener() throws Exception {
        // With an empty entity and every store signed out by signedOut, each purchase below is
        // expected to report -14 to its own store's method.
        Beldelin.BELDELIN_USER_ENTITY = new BeldelinEntity();
        Beldelin.THIRD_PARTY_INFO_DATA = "{\"sid\":\"1\",\"access_token\":\"t\"}";
        List<String> refused = new ArrayList<String>();
        Beldelin.PAY_CALLBACK_LISTENER = new Beldelin.PayCallbackListener() {
            public void onNdPayFinish(int code, String msg) { refused.add("91 " + code); }
            public void onQihooPayFinish(int code, String msg) { refused.add("360 " + code); }
            public void onZingMePayFinish(int code, String msg) { refused.add("zingme " + code); }
            public void onUcPayFinish(int code, String msg) { refused.add("uc " + code); }
            public void onXiaoMiPayFinish(int code, String msg) { refused.add("xiaomi " + code); }
            public void onSogouPayFinish(int code, String msg) { refused.add("sogou " + code); }
            public void onWdjPayFinish(int code, String msg) { refused.add("wdj " + code); }
        };
        // Ten calls in all: three for 91, two for Xiaomi and one each for the five other stores,
        // which is the count awaited below.
        nD91PayAsyn(game, 6.0, "gems", "p1", "game-1");
        nD91Purchase(game, "game-1");
        nD91Purchase(game, 60, "gems", "game-1");
        qihooPruchase(game, 600, "gems", "", "app-1", true, "game-1");
        zingMePay(game, "gems", "1", "gems", "1", "100", "100", "game-1");
        uCpurchase(game, "6", "gems", "r1", "10", "game-1");
        xiaoMiPurchase(game, 6, new Bundle(), "game-1");
        xiaoMiCardPurchase(game, "game-1");
        sogouPay(game, 1, true, "rider", "", 1, "game-1");
        wdjPay(game, "w1", "key", 600, "game-1");
        Await.until(() -> refused.size() == 10);
        // Sorting with the natural order makes the check independent of arrival order; "360" sorts
        // before "91" because '3' precedes '9'.
        refused.sort(null);
        assertEquals("[360 -14, 91 -14, 91 -14, 91 -14, sogou -14, uc -14, wdj -14, xiaomi -14, "
                + "xiaomi -14, zingme -14]", refused.toString());
    }
}

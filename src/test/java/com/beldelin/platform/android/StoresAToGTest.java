/*
 * Drives each store's login and payment the way a game would, through the static methods of
 * BeldelinSdkMarket, against a local server. Each store SDK class has static switches,
 * setLoginAnswer and setPaying, that choose its answer. A test sets a switch, calls the store, and
 * then waits in heard for what the game's listener got. login, logins, pay and next wrap that
 * wait, and logins runs the refused answers first and the accepting one last, so the platform ends
 * signed in.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.BeldelinSdkMarket.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.LoginActivity;
import com.appota.asdk.core.AppotaSDK;
import com.appota.asdk.core.AppotaScreenActivity;
import com.appota.gamesdk.core.AppotaGameSDK;
import com.baidu.game.adapter.BaiduGameSDK;
import com.baidu.game.adapter.BdGameCallbackListener;
import com.baidu.game.adapter.UserInfo;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.downjoy.Downjoy;
import com.baifubao.mpay.ifmgr.SDKApi;
import com.duoku.platform.DkPlatform;
import com.jiubang.game2324.Game2324Manager;

import cn.douwan.sdk.DouwanSDKManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.*;

import standin.Await;
import standin.Server;

/**
 * Appota, Anzhi, AppChina, Baidu, Baidu Game, CMGE, Downjoy, Duoku and 2324 as a game drives them
 * through BeldelinSdkMarket.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresAToGTest {

    /**
     * What the listeners heard, oldest first: Integer codes from logins and "code message" strings
     * from purchases; next takes entries from the front.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * Keeps the data as well, because a successful login passes the signed-in user there.
     */
    private final AppotaHandler appotaHandler = (code, message, data) -> {
        this.data = data;
        heard.add(code + " " + message);
    };
    private Object data;
    private BeldelinEntity user;
    private Activity game;

    @Before
    public void signedOut() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        AppotaSDK.setPaying(false);
        AppotaGameSDK.setPaying(false);
        AnzhiUserCenter.setPaying(false);
        com.iapppay.mpay.ifmgr.SDKApi.setPaying(false);
        // This SDKApi is the imported one, a different class from the fully named one above; both
        // are reset.
        SDKApi.setPaying(false);
        BaiduGameSDK.setPaying(false);
        Downjoy.setPaying(false);
        Game2324Manager.setPaying(false);
        // A plain activity acts as the game, and the stores start their screens from it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A store login to its end: the listener's code; user keeps the user it got. */
    private int login(Consumer<Beldelin.RegistListener> store) throws Exception {
        // Cleared so that the code returned is the one this login produced.
        heard.clear();
        store.accept((code, message, entity) -> {
            user = entity;
            heard.add(code);
        });
        return (Integer) next();
    }

    /** A login per answer the store gives: their codes; the last signs in on the platform. */
    private List<Integer> logins(String channel, IntConsumer answer,
            Consumer<Beldelin.RegistListener> store, int... answers) throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (int each : answers) {
            // The answer is set before each login, so the codes come back in the same order as the
            // answers.
            answer.accept(each);
            codes.add(login(store));
        }
        // After the last answer, the user the listener got must be the platform's signed-in user,
        // named with the channel and an underscore.
        assertEquals(Beldelin.BELDELIN_USER_ENTITY, user);
        assertTrue(user.getUname(), user.getUname().startsWith(channel + "_"));
        return codes;
    }

    /** A purchase to its close: the toast shown last; heard holds what the game heard. */
    private String pay(Runnable purchase) throws Exception {
        heard.clear();
        // The close listener is set straight on the static field. pay returns once any message
        // starting with "0 " arrives, so refused messages before it stay in heard.
        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, message) -> heard.add(code + " " + message);
        purchase.run();
        Await.until(() -> heard.stream().anyMatch(m -> m.toString().startsWith("0 ")));
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toast(String text) throws Exception {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The Appota screen that the game opened, run with the SDK's screen that it opened. */
    private AppotaActivity appota() throws Exception {
        Await.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        AppotaActivity appota = Robolectric.buildActivity(AppotaActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The next intent the game started, if there is one, is run as the SDK's own screen, and
        // its result code and intent are handed to the screen the game opened.
        android.content.Intent sdk = shadowOf(game).getNextStartedActivity();
        if (sdk != null) {
            ShadowActivity screen = shadowOf(Robolectric.buildActivity(AppotaScreenActivity.class,
                    sdk).setup().get());
            shadowOf(appota).receiveResult(sdk, screen.getResultCode(), screen.getResultIntent());
        }
        return appota;
    }

    /** The first thing the game heard, once it has. */
    private Object next() throws Exception {
        Await.until(() -> !heard.isEmpty());
        return heard.remove(0);
    }

    @Test
    public void appotaLoginTopUpsAndPurchases() throws Exception {
        // A cancelled login answer leaves the screen finishing, and a top-up tried while still
        // signed out ends in the token-error toast.
        AppotaSDK.setLoginAnswer(Activity.RESULT_CANCELED);
        AppotaLogin(game, "ap1", false, appotaHandler);
        assertTrue(appota().isFinishing());
        AppotaCardBuyTYM(game);
        appota();
        toast("Token error.Please try again");
        // With an OK answer the handler hears "0 ok", and its data is the platform's signed-in
        // user.
        AppotaSDK.setLoginAnswer(Activity.RESULT_OK);
        AppotaLogin(game, "ap1", false, appotaHandler);
        appota();
        assertEquals("0 ok", next());
        assertEquals(Beldelin.BELDELIN_USER_ENTITY, data);
        // Each of the six routes runs with paying off, then with paying on. Only a paid purchase
        // is heard, as "0 Success", and nothing else may follow it.
        for (boolean paying : new boolean[] {false, true}) {
            AppotaSDK.setPaying(paying);
            for (Runnable pay : List.<Runnable>of(() -> AppotaCardBuyTYM(game),
                    () -> AppotaBankBuyTYM(game), () -> AppotaPaypalBuyTYM(game, "g-1"),
                    () -> AppotaCardPurchase(game, "g-1", appotaHandler),
                    () -> AppotaBankPurchase(game, "g-1", appotaHandler),
                    () -> AppotaPaypalPurchase(game, "g-1", appotaHandler))) {
                pay.run();
                appota();
                if (paying) {
                    assertEquals("0 Success", next());
                }
                assertEquals(List.of(), heard);
            }
        }
        // Paying is still on from the loop; the SMS routes are heard without running a screen.
        AppotaSmsBuyTYM(game, appotaHandler);
        assertEquals("0 Success", next());
        AppotaSmsPurchase(game, "g-2", appotaHandler);
        assertEquals("0 Success", next());
    }

    @Test
    public void appota2LoginPayAndUserInfo() throws Exception {
        // One login whose answer is never set; it must give code 0.
        assertEquals(List.of(0), logins("appota", signIn -> {}, l -> {
            appota2Init(game, "ap2", "ap2key", false, l);
            appota2Login(game);
        }, 1));
        AppotaGameSDK.setPaying(true);
        appota2Pay(game, "g-1");
        // Waits for the first toast, which must carry the current order id.
        Await.until(() -> ShadowToast.shownToastCount() == 1);
        toast("Appota: paid " + Beldelin.ORDER_ID);
        appota2ShowUserInfo();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anzhiLoginPayAndOfficialAccount() throws Exception {
        anzhiInit(game, "az1", "secret", "game", false);
        // Answers 0, 500 and 200 give codes -103, -101 and 0.
        assertEquals(List.of(-103, -101, 0), logins("anzhi", AnzhiUserCenter::setLoginAnswer,
                l -> anzhiLogin(game, false, l), 0, 500, 200));
        assertEquals("取消支付", pay(() -> anzhiPay(game, 6f, "Gold", "g-1")));
        // A refused payment leaves no order extension behind.
        assertNull(Beldelin.PAY_ORDER_EXT);
        AnzhiUserCenter.setPaying(true);
        assertEquals("success", pay(() -> anzhiPay(game, "c1", "cp1", 6f, "Gold", "g-2")));
        // Re-initialised with the last flag true and an official account set, the login's user
        // keeps its plain name, without the channel prefix.
        anzhiInit(game, "az1", "secret", "game", true);
        AnzhiUserCenter.setOfficialAccount("racer", "pw");
        assertEquals(0, login(l -> anzhiLogin(game, false, l)));
        assertEquals("racer", user.getUname());
    }

    @Test
    public void appChinaLoginPayAndAccountCentre() throws Exception {
        appChinaInit(game, false, "ac1", "ackey");
        // The store's login screen is built from the started intent and must be finishing as soon
        // as it is set up.
        Consumer<Beldelin.RegistListener> appChina = l -> {
            appChinaLogin(game, false, l);
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            assertTrue(screen.isFinishing());
            // a landscape game's login screen
            assertEquals(0, screen.getRequestedOrientation());
        };
        // Answer 5 is refused with -101, and the account centre then only shows a toast; once
        // signed in, it shows a dialog.
        AccountManager.setLoginAnswer(5);
        assertEquals(-101, login(appChina));
        appChinaOpenYYHAccountCenter(game, false, false);
        toast("未登录!");
        assertEquals(List.of(-102, 0), logins("appchina", AccountManager::setLoginAnswer, appChina, -1, 0));
        appChinaOpenYYHAccountCenter(game, false, false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("取消支付", pay(() -> appChinaPay(game, 600, 1, "g-1")));
        com.iapppay.mpay.ifmgr.SDKApi.setPaying(true);
        assertEquals("支付成功", pay(() -> appChinaPay(game, 600, 1, "g-2")));
        // An amount of 0 ends in a toast.
        appChinaPay(game, 0, 1, "g-3");
        toast("充值金额小于0!");
    }

    @Test
    public void baiduLoginAndPay() throws Exception {
        baiduInit(game, true, "bd1", "bdkey");
        // Answers 2183 and 34950 give -101 and 0.
        assertEquals(List.of(-101, 0), logins("baidu", SDKApi::setLoginAnswer,
                l -> baiduLogin(game, false, l), 2183, 34950));
        assertEquals("取消支付", pay(() -> baiduPay(game, 600, "g-1")));
        SDKApi.setPaying(true);
        assertEquals("支付成功", pay(() -> baiduPay(game, 600, "g-2")));
    }

    @Test
    public void baiduGameLoginPayAndIdentity() throws Exception {
        baiduGameInit(game, "bg1", "bgkey", false);
        assertEquals(List.of(-101, 0), logins("baidugame", BaiduGameSDK::setLoginAnswer,
                l -> baiduGameLogin(game, false, l), 0, 1));
        assertEquals("取消充值", pay(() -> baiduGamePay(game, 6, "s1", "p1", "g-1")));
        // A refused payment reaches the close listener twice: first with -1 and the toast text,
        // then with code 0, which is the message pay waits for.
        assertEquals(List.of("-1 取消充值", "0 baiduGame onPaymentCompleted"), heard);
        BaiduGameSDK.setPaying(true);
        assertEquals("充值完成", pay(() -> baiduGamePay(game, 6, "s1", "p1", "g-2")));
        heard.clear();
        baiduGameShowIdentifyView(game, new BdGameCallbackListener() {
            @Override
            public void callback(int code, UserInfo info) {
                heard.add(code);
            }
        });
        // The identity view answers its callback with 1.
        assertEquals(1, next());
    }

    @Test
    public void cmgeLoginPayAndFloatView() throws Exception {
        cmgeInit(game);
        DouwanSDKManager.setLoginAnswer(3);
        // Answer 3 is refused with -101 and a toast that carries the refusal text.
        assertEquals(-101, login(l -> cmgeLogin(game, "cm1", false, l)));
        toast("登录失败:login refused");
        assertEquals(List.of(0), logins("cmge", DouwanSDKManager::setLoginAnswer,
                l -> cmgeLogin(game, "cm1", false, l), 0));
        // The handler gets the payment's answer as a Message on the main looper, recorded as what,
        // arg1 and obj; an unpaid purchase gives 30, -1 and the order id.
        cmgePurchase(game, "p1", 0, "Gold", 600, "u1", 1, "g-1",
                new Handler(Looper.getMainLooper(), m -> heard.add(m.what + " " + m.arg1 + " " + m.obj)));
        Object answer = next();
        assertEquals("30 -1 " + Beldelin.ORDER_ID, answer);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float view is added as the first child of the game's content view, and removing it
        // leaves the content empty.
        cmgeShowFloatView(game, 3, 4);
        assertEquals("CMGE", ((TextView) content.getChildAt(0)).getText());
        cmgeRemoveFloatView();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void downjoyLoginPayAndMemberCentre() throws Exception {
        // An empty second argument gives -102.
        assertEquals(-102, login(l -> downJoyLogin(game, "cp1", "", "1.0", "djkey", false, l)));
        assertEquals(List.of(-101, 0), logins("downjoy", Downjoy::setLoginAnswer,
                l -> downJoyLogin(game, "cp1", "dj1", "1.0", "djkey", false, l), 7, 0));
        // The toast returned by pay goes unchecked here; for this store, heard holds only the
        // close message, which names the outcome.
        pay(() -> downJoyPurchase(game, "6.00", "p1", "g-1"));
        assertEquals(List.of("0 downjoy onPaymentError"), heard);
        Downjoy.setPaying(true);
        pay(() -> downJoyPurchase(game, "6.00", "p1", "g-2"));
        assertEquals(List.of("0 downjoy onPaymentCompleted"), heard);
        downJoyUserCenter(game);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void duokuLoginPayAndLogoutInTheAccountCentre() throws Exception {
        dkInit(game, "dk9", "dkkey", true);
        // Three answers give -102, -101 and 0.
        assertEquals(List.of(-102, -101, 0), logins("duoku", DkPlatform::setLoginAnswer,
                l -> dkLogin(game, false, l), 1106, 1001, 1021));
        dkPurchase(game, "gold", 10, "u1", 6, (paid, order) -> heard.add(paid + " " + order), "g-1");
        Object answer = next();
        assertEquals("false " + Beldelin.ORDER_ID, answer);
        dkSetOnUserLogoutListener(() -> heard.add("logout"));
        dkAccountManager(game);
        // The logout is confirmed with the dialog's positive button; idling the main looper lets
        // the logout listener run before heard is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("logout"), heard);
        assertFalse(dkIsLogined());
    }

    @Test
    public void game2324InitLoginAndPay() throws Exception {
        // The init callback's result, 1, is heard before any login.
        game2324Init(game, 2324, 7, result -> heard.add(result));
        assertEquals(1, next());
        assertEquals(List.of(-101, 0), logins("2324", Game2324Manager::setLoginAnswer,
                l -> game2324Login(game, false, l), 0, 1));
        assertEquals("充值失败", pay(() -> game2324Pay(game, 6f, "g-1")));
        Game2324Manager.setPaying(true);
        assertTrue(pay(() -> game2324Pay(game, 6f, "g-2")).startsWith("获取订单2324-"));
    }

    @Test
    public void signedOutEveryPaymentIsRefused() throws Exception {
        Beldelin.PAY_CALLBACK_LISTENER = new Beldelin.PayCallbackListener() {
            public void onAnzhiPayFinish(int c, String o, String a, String d, String e) { heard.add("anzhi " + c); }
            public void onAppChinaPayFinish(int c, String m) { heard.add("appchina " + c); }
            public void onAppota2PayFinish(int c, String m) { heard.add("appota2 " + c); }
            public void onBaiduPayFinish(int c, String m) { heard.add("baidu " + c); }
            public void onCmgePayFinish(int c, String m) { heard.add("cmge " + c); }
            public void onDkuPayFinish(int c, String m) { heard.add("duoku " + c); }
            public void onDownJoyPayFinish(int c, String m) { heard.add("downjoy " + c); }
            public void onGame2324PayFinish(int c, String m) { heard.add("2324 " + c); }
        };
        anzhiPay(game, 6f, "Gold", "g-1");
        anzhiPay(game, "c1", "cp1", 6f, "Gold", "g-1");
        appChinaPay(game, 600, 1, "g-1");
        appota2Pay(game, "g-1");
        baiduPay(game, 600, "g-1");
        baiduGamePay(game, 6, "s1", "p1", "g-1");
        cmgePurchase(game, "p1", 0, "Gold", 600, "u1", 1, "g-1", null);
        dkPurchase(game, "gold", 10, "u1", 6, null, "g-1");
        downJoyPurchase(game, "6.00", "p1", "g-1");
        game2324Pay(game, 6f, "g-1");
        AppotaCardPurchase(game, "g-1", null);
        AppotaBankPurchase(game, "g-1", null);
        AppotaPaypalPurchase(game, "g-1", null);
        AppotaSmsPurchase(game, "g-1", null);
        // Signed out, the 14 calls show 14 toasts between them, so this waits for them all.
        Await.until(() -> ShadowToast.shownToastCount() == 14);
        // Sorted because the answers may arrive in any order. The ten entries cover every call
        // except the last four. Both payment calls of the first store appear, and both Baidu-named
        // calls report as baidu, so those names appear twice.
        heard.sort(null);
        assertEquals(List.of("2324 -14", "anzhi -14", "anzhi -14", "appchina -14", "appota2 -14",
                "baidu -14", "baidu -14", "cmge -14", "downjoy -14", "duoku -14"), heard);
        // A fresh listener replaces this one, so later tests do not write into this test's heard
        // list.
        Beldelin.PAY_CALLBACK_LISTENER = new Beldelin.PayCallbackListener();
    }
}

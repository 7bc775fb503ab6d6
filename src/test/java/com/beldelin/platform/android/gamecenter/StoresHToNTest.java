/*
 * Drives seven store integrations through the static BeldelinSdkMarket calls under Robolectric.
 * Each test starts signed out, with every store's paying switch off and a fresh activity. Logins
 * report through the shared signedIn listener into the one-slot result array, which answer()
 * clears and then waits on. Purchases report into heard, which pay() clears and waits on before it
 * reads the latest toast. Tests steer the next answer by flipping a store's paying switch or its
 * nextLogin field, so the order of steps inside each test matters.
 */
package com.beldelin.platform.android.gamecenter;

import static com.beldelin.platform.android.BeldelinSdkMarket.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.bykernel.kenopaysdk.KenopayAPI;
import com.huawei.plugin.HuaweiPaySDK;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;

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
import java.util.function.Consumer;

import standin.Await;
import standin.Server;

/** Huawei, Jinshan, Lenovo, NearMe, kkkwan, Keno and Kakao as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class StoresHToNTest {

    /**
     * Gathers, in arrival order, each pay callback as the store name plus its code, and during
     * pay() each purchase close message as well.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Holds the what code of every message the handler passed to kakaoInit has received; the Kakao
     * test expects exactly -1, -2, -3 over its whole run.
     */
    private final List<Integer> signals = new ArrayList<Integer>();
    /**
     * Runs on the main looper, so messages reach signals only as that looper runs. The lambda
     * returns add's true, which marks each message as handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(),
            message -> signals.add(message.what));
    /**
     * A single slot shared by answer(), signedIn, the account callback and kakao(). Null means no
     * answer yet, and every wait polls for that to change.
     */
    private final Object[] result = new Object[1];
    /**
     * Writes the code, a space, then the user name, or the message when no user came back. For
     * example, a cancelled sign-in gives "-102 " followed by the store's message.
     */
    private final Beldelin.RegistListener signedIn = (code, message, user) ->
            result[0] = code + " " + (user == null ? message : user.getUname());
    /**
     * Rebuilt for each test in signedOut(), and every store call uses it as its context.
     */
    private Activity game;

    /**
     * Resets the static state that tests share: the signed-in user, every paying switch and the
     * scripted Kakao login. Without this, one test's session or paid answer would carry into the
     * next.
     */
    @Before
    public void signedOut() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Beldelin.BELDELIN_USER_ENTITY = null;
        HuaweiPaySDK.setPaying(false);
        ViewUtil.setPaying(false);
        SDKApi.setPaying(false);
        GameCenterSDK.setPaying(false);
        KenopayAPI.setPaying(false);
        Kakao.nextLogin = null;
        // Each callback records its store name and code. The signed-out test sorts these records
        // and expects -14 from all six stores.
        Beldelin.PAY_CALLBACK_LISTENER = new Beldelin.PayCallbackListener() {
            public void onHuaWeiPayFinish(int code, String msg) { heard.add("huawei " + code); }
            public void onJinshanPayFinish(int code, String msg) { heard.add("jinshan " + code); }
            public void onLexunPayFinish(int code, String msg) { heard.add("lexun " + code); }
            public void onNearmePayFinish(int code, String msg) { heard.add("nearme " + code); }
            public void onKuaiKanPayFinish(int code, String msg) { heard.add("kkkwan " + code); }
            public void onKanPayFinish(int code, String msg) { heard.add("keno " + code); }
        };
        // setup() takes the activity through its lifecycle to resumed, so stores can show dialogs,
        // views and toasts on it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The call's answer: a login's code and user name (or message), an account. */
    private String answer(Runnable call) throws Exception {
        // Cleared before the call, so a stale answer cannot end the wait at once.
        result[0] = null;
        call.run();
        // The store may answer after run() returns, so the wait polls until a listener writes the
        // slot.
        Await.until(() -> result[0] != null);
        return (String) result[0];
    }

    /** The store's last toast and the purchase's close. */
    private String pay(Runnable call) throws Exception {
        // Cleared so the entries read below all belong to this purchase.
        heard.clear();
        // Replaced on each call so the close message lands in heard alongside any store callback.
        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, message) -> heard.add(message);
        call.run();
        Await.until(() -> !heard.isEmpty());
        return ShadowToast.getTextOfLatestToast() + " | " + heard.get(0);
    }

    /**
     * Fixed order arguments; every purchase here passes the same partner order id, game-1.
     */
    private final Runnable huawei = () -> huaWeiPurchase(game, "gold", "g1", "60 gold", "6.00",
            "r1", "rider", "u1", true, "game-1");
    private final Runnable jinshanPay = () -> jinshanPay(game, 600, "rider", "3", "s1", "game-1");
    private final Runnable lenovoPay = () -> lenovoPurchase(game, "gold", 600, "game-1");
    private final Runnable kkkwanPay = () -> kkkwanPay(game, "s1", "rider", 6f, "game-1");
    private final Runnable kenoPay = () -> kenoPay(game, "g1", "gold", "6", "info", false,
            "game-1");

    /**
     * Takes the price as a parameter so the NearMe test can pass both 600 and -50.
     */
    private Runnable nearmePurchase(int price) {
        return () -> nearmePay(game, price, "60 gold", "gold", "game-1");
    }

    @Test
    public void signedOutOrdersAreRefusedToEachStoresListener() throws Exception {
        // Starts all six purchases before waiting. Each store must refuse through its own callback
        // because no user is signed in.
        for (Runnable pay : List.of(huawei, jinshanPay, () -> lexunPay(game, "game-1"),
                nearmePurchase(600), kkkwanPay, kenoPay)) {
            pay.run();
        }
        // The six callbacks can arrive in any order, hence the sort before comparing.
        Await.until(() -> heard.size() == 6);
        heard.sort(null);
        assertEquals(List.of("huawei -14", "jinshan -14", "keno -14", "kkkwan -14", "lexun -14",
                "nearme -14"), heard);
    }

    @Test
    public void huaweiPaysTheOrderWithItsPlugin() throws Exception {
        // Signs in through the account login first, so the purchase reaches the plugin, which
        // reports cancelled while its paying switch is off.
        Beldelin.login(game, "rider", "secret");
        assertEquals("华为支付: cancelled | huawei onPaymentCompleted", pay(huawei));
    }

    private String signInJinshan() throws Exception {
        return answer(() -> jinshanLogin(game, false, signedIn));
    }

    @Test
    public void jinshanSignsInAndShowsWhetherItWasPaid() throws Exception {
        // Init must come before login. Afterwards, the paying switch and nextLogin steer each
        // answer: the switch off and on give two different toasts, while "cancel" and "fail" give
        // -102 and -101.
        jinshanInit(game, "js1", "key");
        assertTrue(signInJinshan().startsWith("0 jinshan_ks"));
        assertEquals("充值关闭 | jinshan onPaymentCompleted", pay(jinshanPay));
        ViewUtil.setPaying(true);
        assertEquals("支付结束 | jinshan onPaymentCompleted", pay(jinshanPay));
        ViewUtil.nextLogin = "cancel";
        assertEquals("-102 取消登录", signInJinshan());
        ViewUtil.nextLogin = "fail";
        assertEquals("-101 登录失败", signInJinshan());
    }

    private String signInLenovo() throws Exception {
        // Re-inits before every login, so each sign-in starts from the same app settings.
        lenovoInit(game, "lv1", "app1", "paykey", false);
        return answer(() -> lenovoLogin(game, false, false, signedIn));
    }

    @Test
    public void lenovoSignsInShowsTheAccountAndChecksThePaidAnswer() throws Exception {
        String user = signInLenovo();
        assertTrue(user.startsWith("0 lenovo_lv"));
        // The user name is the answer minus its first two characters, a one-digit code and a
        // space; for example, "0 lenovo_lv…" becomes "lenovo_lv…".
        assertEquals(user.substring(2), lenovoGetUserName(game));
        lenovoAccountManager(game);
        // lenovoAccountManager opens an alert dialog, and its title is read back from the latest
        // one shown.
        assertEquals("Lenovo account",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Matches the Jinshan flow: the toast changes when the paying switch goes from off to on,
        // and the scripted logins give -102 and -101.
        assertEquals("\u53d6\u6d88\u652f\u4ed8 | lenovo onPaymentCompleted", pay(lenovoPay));
        SDKApi.setPaying(true);
        assertEquals("\u652f\u4ed8\u6210\u529f | lenovo onPaymentCompleted", pay(lenovoPay));
        PsAuthenServiceL.nextLogin = "cancel";
        assertEquals("-102 \u53d6\u6d88\u767b\u5f55", signInLenovo());
        PsAuthenServiceL.nextLogin = "fail";
        assertEquals("-101 \u767b\u5f55\u5931\u8d25", signInLenovo());
    }

    private String signInNearme() throws Exception {
        // The settings object is new on each call; all other init arguments are fixed.
        nearmeInit(game.getApplication(), new GameCenterSettings(), "nm1", "secret", false, true,
                "10");
        return answer(() -> nearmeLogin(game, false, signedIn));
    }

    @Test
    public void nearmeSignsInPaysByPriceOrByRateAndShowsItsViews() throws Exception {
        assertTrue(signInNearme().startsWith("0 nearme_nm"));
        assertEquals("[cancelled]充值错误 | nearme onPaymentFailure", pay(nearmePurchase(600)));
        GameCenterSDK.setPaying(true);
        assertEquals("充值完成 | nearme onPaymentCompleted", pay(nearmePurchase(600)));
        // A negative price is accepted and completes just as 600 does once paying is on.
        assertEquals("充值完成 | nearme onPaymentCompleted", pay(nearmePurchase(-50)));
        assertTrue(answer(() -> nearmeReLogin(game, false, signedIn)).startsWith("0 nearme_nm"));
        GameCenterSDK.nextLogin = "cancel";
        // Unlike the other stores, a cancelled login here answers -101, with the SDK's reason in
        // brackets.
        assertEquals("-101 [cancel][登录失败]", signInNearme());

        // The sprite goes into the activity's content frame. Child 0 is read as the sprite, and
        // dismissing it must leave no children.
        ViewGroup content = game.findViewById(android.R.id.content);
        nearmeShowSprite(game);
        assertEquals("NearMe", ((TextView) content.getChildAt(0)).getText().toString());
        nearmeDismissSprite(game);
        assertEquals(0, content.getChildCount());
        nearmeSetCurrentContext(game);
        nearmeGameCenter(game);
        assertEquals("NearMe game center",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void kkkwanKeepsTheSessionForItsAccountAndPayUntilExit() throws Exception {
        assertTrue(answer(() -> kkkwanLogin(game, "g7", "kw1", false, signedIn))
                .startsWith("0 kkkwan_kw"));
        assertTrue(answer(() -> kkkwanShowAccount(game, account -> result[0] = account))
                .contains("\"fromid\":\"g7\""));
        // Cleared so the wait below ends only once this purchase has taken an order id.
        Beldelin.ORDER_ID = null;
        kkkwanPay.run();
        Await.until(() -> Beldelin.ORDER_ID != null);
        // The sleep and the idle give any toast posted after the order id time to show; while the
        // session is live, none may.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // After exit, the same purchase shows the expired text both as the toast and as the close
        // message.
        kkkwanExit(game);
        String expired = "\u4ee4\u724c\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0\u767b\u9646";
        assertEquals(expired + " | " + expired, pay(kkkwanPay));
    }

    @Test
    public void kenoSignsInWithThePlatformLoginAndPays() throws Exception {
        kenoLogin(game, signedIn::onComplete);
        // The login shows an alert dialog whose form holds the user name field at child 0 and the
        // password field at child 1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("keno-rider");
        ((EditText) form.getChildAt(1)).setText("secret");
        // Pressing the positive button submits the form, and the answer is "0 " plus the typed
        // name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> result[0] != null);
        assertEquals("0 keno-rider", result[0]);
        assertEquals("gold 6: not paid | keno onPaymentCompleted", pay(kenoPay));
    }

    /** Kakao's init, then its login's answer (none when it told the game's handler). */
    private String signInKakao(String key) throws Exception {
        // Init is followed by an idle, so messages init posts are counted before the login's
        // baseline is taken.
        kakaoInit(game, key, "secret", Kakao.LogLevel.Debug, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // The wait ends either on a listener answer or on a new handler message, whichever comes
        // first.
        int before = signals.size();
        result[0] = null;
        kakaoLogin(game, false, true, signedIn);
        Await.until(() -> result[0] != null || signals.size() > before);
        // Returns null when only the game's handler was told.
        return (String) result[0];
    }

    /** The Kakao call's answer: its JSON, or the Kakao status of its error. */
    private String kakao(Consumer<KakaoResponseHandler> call) throws Exception {
        // Success stores the whole JSON text; an error stores only the status.
        return answer(() -> call.accept(new KakaoResponseHandler(game) {
            public void onComplete(int status, int kakaoStatus, JSONObject answer) {
                result[0] = answer.toString();
            }
            public void onError(int status, int kakaoStatus, JSONObject answer) {
                result[0] = String.valueOf(kakaoStatus);
            }
        }));
    }

    @Test
    public void kakaoSignsInAndTellsTheGamesHandlerWhatFails() throws Exception {
        assertTrue(signInKakao("k1").startsWith("0 kakao_"));
        Kakao kakao = kakaoGetKakao();
        // The denied login together with the empty-key init must keep the same Kakao instance.
        // With the logout, this leaves exactly -1, -2, -3 in signals.
        Kakao.nextLogin = "denied";
        signInKakao("");
        assertSame(kakao, kakaoGetKakao());
        kakao(h -> kakaoLogout(h));
        assertEquals(List.of(-1, -2, -3), signals);
    }
}

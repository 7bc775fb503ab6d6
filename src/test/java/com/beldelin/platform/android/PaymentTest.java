/*
 * Robolectric tests that send orders down each purchase route, against a local server and store
 * SDK classes whose static setPaying switches decide whether a payment goes through. Each test
 * starts signed in as "buyer", with an empty payment database and a close listener registered. A
 * purchase counts as ended once that listener has added its message to closed. After each test,
 * @After turns paying off and cancels BeldelinTimer, so nothing carries into the next test.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.view.ViewGroup;

import com.alipay.securepay.SecurePayService;
import com.android.vending.billing.BillingService;
import com.android.vending.billing.BuyActivity;
import com.beldelin.platform.android.alipay.AlipayApi;
import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;
import com.beldelin.platform.android.naver.NVIAPActivity;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.paypal.android.MEP.CheckoutButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.Server;
import standin.Stores;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Order JSON for the product gold; %s takes the order id.
     */
    private static final String ORDER = "{\"order_id\":\"%s\",\"sku\":\"gold\",\"goods_name\":"
            + "\"Gold\",\"price\":\"1.00\",\"uid\":\"10001\"}";

    private final List<String> closed = new ArrayList<String>();
    private Application app;
    private Activity activity;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Beldelin.init(app);
        Beldelin.setServer(Server.start().url + "/platform");
        Stores.install(app);
        // Deleted before signing in, so receipts kept by earlier tests do not enter kept().
        app.deleteDatabase("beldelin_payment.db");
        Beldelin.login(app, "buyer", "pw");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        waitForClose();
    }

    @After
    public void unpaid() {
        BillingService.setPaying(false);
        SecurePayService.setPaying(false);
        NIAPActivity.setPaying(false);
        BeldelinTimer.cancel();
    }

    private void waitForClose() {
        closed.clear();
        // Registered anew before each purchase, since BeldelinTest shows that a close listener
        // hears only one close.
        Beldelin.prepareSingleChannelPurchase(app, "game-9", (code, message) -> closed.add(message));
    }

    private String dialogAfterClose() throws Exception {
        Await.until(() -> !closed.isEmpty());
        // Read after the close, so the newest alert dialog is the one the purchase left.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String newOrder() throws Exception {
        Beldelin.ORDER_ID = null;
        Beldelin.getOrder("googleplay", (code, message) -> { });
        // getOrder's callback is ignored; the order id is read once getOrder has set ORDER_ID.
        Await.until(() -> Beldelin.ORDER_ID != null);
        return String.format(ORDER, Beldelin.ORDER_ID);
    }

    /** The Google Play route to its end: the store's buy screen answers, the platform hears. */
    private String buyGold(String order) throws Exception {
        waitForClose();
        Beldelin.googlePlayPurchaseV3(activity, order);
        // The route's screen is built from the intent the game activity started.
        GooglePlayV3Activity play = Robolectric.buildActivity(GooglePlayV3Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult buy;
        do {
            // the buy screen, started for a result; plain starts (request code -1) come first
            Await.until(() -> shadowOf(play).peekNextStartedActivityForResult() != null);
            buy = shadowOf(play).getNextStartedActivityForResult();
        } while (buy.requestCode < 0);
        BuyActivity store = Robolectric.buildActivity(BuyActivity.class, buy.intent).setup().get();
        // The store screen's result code and intent are handed back under the request code the
        // screen was started with.
        shadowOf(play).callOnActivityResult(buy.requestCode, shadowOf(store).getResultCode(),
                shadowOf(store).getResultIntent());
        return dialogAfterClose();
    }

    @Test
    public void eachRouteReachesItsChannel() throws Exception {
        String order = String.format(ORDER, "GOOGLEPLAY000001");
        // The older route call must still start the same screen, with sku and orderId taken from
        // the order JSON.
        Beldelin.googlePlayPurchase(activity, order);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GooglePlayV3Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("gold", started.getStringExtra("sku"));
        assertEquals("GOOGLEPLAY000001", started.getStringExtra("orderId"));

        Beldelin.paypalPurchase(activity, order, "{\"appID\":\"APP-1\"}");
        // This route shows a dialog whose content view has the checkout button as its first child.
        Await.until(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(
                android.R.id.content)).getChildAt(0) instanceof CheckoutButton);

        waitForClose();
        Beldelin.amazonPurchase(activity, order);
        Await.until(() -> !closed.isEmpty());
        assertTrue(closed.get(0), closed.get(0).endsWith("payment is not part of this build"));
    }

    @Test
    public void alipayAnswersAreCheckedAndClosePurchase() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A fresh 1024-bit RSA private key is passed as base64 without line breaks; the public key
        // comes from SecurePayService.
        AlipayApi.alipayInit(app, "2088", "seller", Base64.encodeToString(
                generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP),
                SecurePayService.publicKey());
        String[] expected = {"支付失败。", "支付成功。"};
        // When paid is 0, paying stays off and the first dialog message is expected; when paid is
        // 1, the second. Both cases end with the same close message.
        for (int paid = 0; paid < 2; paid++) {
            SecurePayService.setPaying(paid == 1);
            waitForClose();
            Beldelin.alipayPurchase(activity, newOrder(), "{\"notify_url\":\"n\"}");
            assertEquals(expected[paid], dialogAfterClose());
            assertEquals("alipay onPaymentCompleted", closed.get(0));
        }
    }

    @Test
    public void paidPurchaseIsCreditedOnce() throws Exception {
        BillingService.setPaying(true);
        String order = newOrder();
        assertEquals("Pay Success", buyGold(order));
        assertEquals(0, kept());
        // the platform refuses the second receipt of the order: it is kept for the retry
        buyGold(order);
        assertEquals(1, kept());
    }

    /**
     * Counts the rows in the payment database for the signed-in user and the product; the cursor
     * is closed before returning.
     */
    private int kept() {
        Cursor cursor = new BeldelinDBManager(app).queryOrderList(
                Beldelin.BELDELIN_USER_ENTITY.getUserId(), Beldelin.PRODUCT_ID);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void paidNaverOrderIsCredited() throws Exception {
        NIAPActivity.setPaying(true);
        Beldelin.ORDER_ID = null;
        Beldelin.getOrder("naver", (code, message) -> { });
        Await.until(() -> Beldelin.ORDER_ID != null);
        // The route is opened with a price of 1100, product gold and the new order id, and its
        // screen is built from that started intent.
        activity.startActivity(new Intent(activity, NVIAPActivity.class).putExtra("price", 1100)
                .putExtra("productCode", "gold").putExtra("orderId", Beldelin.ORDER_ID));
        Robolectric.buildActivity(NVIAPActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup();
        Await.until(() -> !closed.isEmpty());
        assertEquals("on Naver Purchase PlatForm", closed.get(0));
        assertEquals(0, kept());
    }

    @Test
    public void refusedReceiptIsKeptAndSentAgainUntilTaken() throws Exception {
        BillingService.setPaying(true);
        String order = newOrder();
        String server = Beldelin.SERVER_URL;
        // With -offline appended, the platform address no longer takes the receipt, so it is kept.
        // A retry there still keeps it, and a retry after the address is restored clears it.
        Beldelin.setServer(server + "-offline");
        buyGold(order);
        assertEquals(1, kept());
        Beldelin.doUnFinishedPurchase();
        assertEquals(1, kept());

        Beldelin.setServer(server);
        Beldelin.doUnFinishedPurchase();
        assertEquals(0, kept());
    }

    @Test
    public void pollShowsTheServersMessage() throws Exception {
        // Waits until the poll service has stored "did" in its preferences, then asks it for a
        // notification; the notification's text must greet the signed-in buyer.
        Await.until(() -> app.getSharedPreferences("com.beldelin.platform.android"
                + ".BeldelinPollService", 0).contains("did"));
        BeldelinPollService.getNotification(app);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Await.until(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome to West Online, buyer",
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}

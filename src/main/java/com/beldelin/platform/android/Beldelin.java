package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.alipay.AlipayApi;
import com.beldelin.platform.android.floatbutton.BackgroundService;
import com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity;
import com.beldelin.platform.android.paypal.PaypalApi;

import org.json.JSONException;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform SDK's core: its settings, the signed-in user, logins, orders and the end of a
 * purchase. Requests go to the platform server at SERVER_URL on a worker thread. Its replies are
 * JSON {"code": 0 for success, "msg": text, "data": object}; a request that fails here gets a
 * negative code.
 */
public class Beldelin {

    private static final String TAG = "com.beldelin.platform.android.Beldelin";

    // settings: application meta-data read by init
    public static String PRODUCT_ID = "";
    public static String SERVER_ID = "";
    public static String SERVICE_LOCATION = "";
    public static boolean DEBUG_MODE = false;

    /** The platform server's address; every address below is derived from it by setServer. */
    public static String SERVER_URL = "";
    public static String APPOTA_CONFIG_INTERFACE = "";
    public static String APPOTA_PAYMENT_INTERFACE = "";
    public static String KKKWAN_PAYMENT_INTERFACE = "";
    public static String LENOVO_PAYMENT_INTERFACE = "";
    public static String NEARME_PAYMENT_INTERFACE = "";
    public static String QIHOO_360_PAYMENT_INTERFACE = "";
    public static String MOBILE_CENTER_URL = "";
    public static String APPCHINA_PAYMENT_INTERFACE = "";
    public static String BAIDU_PAYMENT_INTERFACE = "";

    /** The texts of the leave-the-page question: its title, yes, no, and the login page's title. */
    public static String NOTICE_LANAGE_1 = "Leave the payment?";
    public static String NOTICE_LANAGE_2 = "Yes";
    public static String NOTICE_LANAGE_3 = "No";
    public static String NOTICE_LANAGE_4 = "Leave the login?";

    /** The signed-in user; null until a login succeeds. */
    public static BeldelinEntity BELDELIN_USER_ENTITY;
    /** The store's session of the signed-in user, as JSON with sid, access_token, refresh_token. */
    public static String THIRD_PARTY_INFO_DATA;
    /** The order id of the last order the platform gave. */
    public static String ORDER_ID;
    /** The store's extra order data, as JSON, that the next order carries. */
    public static String PAY_ORDER_EXT;
    /** The game's own id of the purchase under way. */
    public static String PAY_PARTENERS_ORDER_ID = "";
    public static PayCallbackListener PAY_CALLBACK_LISTENER = new PayCallbackListener();
    public static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER;

    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The application, from init: unfinished purchases are kept in its database. */
    private static Context appContext;

    /**
     * Reads the settings from the application's meta-data: Beldelin.productId, Beldelin.serverId,
     * Beldelin.serviceLocation, Beldelin.debug and, when given, Beldelin.server.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            BeldelinUtil.logd(TAG, "init: " + e.getMessage());
        }
        if (meta == null) {
            return;
        }
        PRODUCT_ID = String.valueOf(meta.get("Beldelin.productId"));
        SERVER_ID = String.valueOf(meta.get("Beldelin.serverId"));
        SERVICE_LOCATION = String.valueOf(meta.get("Beldelin.serviceLocation"));
        DEBUG_MODE = meta.getBoolean("Beldelin.debug", false);
        if (meta.getString("Beldelin.server") != null) {
            setServer(meta.getString("Beldelin.server"));
        }
    }

    /** Points the SDK, and the stores' notify addresses, at the platform server url. */
    public static void setServer(String url) {
        SERVER_URL = url;
        APPOTA_CONFIG_INTERFACE = url + "/appota/config";
        APPOTA_PAYMENT_INTERFACE = url + "/appota/notify";
        KKKWAN_PAYMENT_INTERFACE = url + "/kkkwan/notify";
        LENOVO_PAYMENT_INTERFACE = url + "/lenovo/notify";
        NEARME_PAYMENT_INTERFACE = url + "/nearme/notify";
        QIHOO_360_PAYMENT_INTERFACE = url + "/qihoo/notify";
        MOBILE_CENTER_URL = url + "/mobile";
        APPCHINA_PAYMENT_INTERFACE = url + "/appchina/notify";
        BAIDU_PAYMENT_INTERFACE = url + "/baidu/notify";
    }

    // ---- logins

    /**
     * Logs in with a store's credentials (json, such as {"appid":..,"uid":..,"token":..}) under
     * the store's channel. Success sets the user and the store session and passes code 0.
     */
    public static void thirdPartyLogin(final Context context, String json, String channel,
            boolean isDebug, final RegistListener listener) {
        final Bundle params = new Bundle();
        params.putString("channel", channel);
        params.putString("content", json);
        params.putString("debug", isDebug ? "1" : "0");
        request("/thirdparty/login", params, new Reply() {
            @Override
            void onReply(final int code, final String msg, final JSONObject data) {
                final BeldelinEntity entity = code == 0 ? signedIn(context, data) : null;
                if (entity != null) {
                    JSONObject store = data.optJSONObject("third_party");
                    THIRD_PARTY_INFO_DATA = store == null ? null : store.toString();
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(code, msg, entity);
                    }
                });
            }
        });
    }

    /**
     * A platform account login, on the caller's thread. The entity carries the result code and
     * message; the user's fields are set only on success.
     */
    public static BeldelinEntity login(Context context, String uname, String password) {
        Bundle params = new Bundle();
        params.putString("username", uname);
        params.putString("userpass", password);
        BeldelinEntity entity = new BeldelinEntity();
        try {
            JSONObject reply = BeldelinUtil.parseJson(post("/login", params));
            entity.retCode = reply.optInt("code", -1);
            entity.retMsg = reply.optString("msg");
            if (entity.retCode == 0) {
                entity = signedIn(context, reply.optJSONObject("data"));
            }
        } catch (Exception e) {
            entity.retCode = -1;
            entity.retMsg = String.valueOf(e.getMessage());
        }
        return entity;
    }

    /** Logs in the account named by the bundle's username and userpass. */
    public static void loginRequst(final Context context, final Bundle params,
            final LoginListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final BeldelinEntity entity = login(context, params.getString("username"),
                        params.getString("userpass"));
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(entity.getRetCode(), entity.getRetMsg(),
                                entity.getRetCode() == 0 ? entity : null);
                    }
                });
            }
        });
    }

    /**
     * The platform's login page: an account and a password, then loginRequst. Cancelling it
     * passes -102.
     */
    public static void doLogin(final Context context, final LoginListener listener) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(context);
        account.setHint("Account");
        account.setSingleLine();
        final EditText password = new EditText(context);
        password.setHint("Password");
        password.setSingleLine();
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(account);
        form.addView(password);
        new AlertDialog.Builder(context).setTitle("Log in").setView(form).setCancelable(false)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle params = new Bundle();
                        params.putString("username", account.getText().toString().trim());
                        params.putString("userpass", password.getText().toString());
                        loginRequst(context, params, listener);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onComplete(-102, "cancel", null);
                    }
                }).show();
    }

    /** The platform login for a listener that needs only the code (0 = logged in). */
    public static void doLogin(Context context, final DialogListener listener) {
        doLogin(context, new LoginListener() {
            @Override
            public void onComplete(int code, String message, BeldelinEntity entity) {
                listener.onComplete(code, message);
            }
        });
    }

    private static BeldelinEntity signedIn(Context context, JSONObject data) {
        BeldelinEntity entity = new BeldelinEntity();
        entity.setUserId(data.optString("uid"));
        entity.uname = data.optString("uname");
        entity.klsso = data.optString("klsso");
        entity.setKLPERSON(data.optString("klperson"));
        entity.retMsg = "ok";
        BELDELIN_USER_ENTITY = entity;
        BeldelinPollService.getNotification(context);
        context.startService(new Intent(context, BackgroundService.class));
        return entity;
    }

    // ---- purchases

    public static void setPartenersOrderId(String partenersOrderId) {
        PAY_PARTENERS_ORDER_ID = partenersOrderId == null ? "" : partenersOrderId;
    }

    /**
     * The platform's payment page for the signed-in user, in a dialog: each of its buttons pays
     * through one channel. The listener hears when the purchase ends.
     */
    public static void purchase(Context context, String partenersOrderId,
            PurchaseDialogListener listener) {
        setPartenersOrderId(partenersOrderId);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
        BeldelinEntity user = BELDELIN_USER_ENTITY;
        new BeldeLinDialog(context, Uri.parse(SERVER_URL + "/pay").buildUpon()
                .appendQueryParameter("uid", user == null ? "" : user.getUserId())
                .appendQueryParameter("klsso", user == null ? "" : user.getKLSSO())
                .appendQueryParameter("product_id", PRODUCT_ID)
                .appendQueryParameter("server_id", SERVER_ID)
                .appendQueryParameter("partners_order_id", PAY_PARTENERS_ORDER_ID).toString())
                .show();
    }

    /** A purchase of one store only: the game's id for it and the listener told when it ends. */
    public static void prepareSingleChannelPurchase(Context context, String customInfo,
            PurchaseDialogListener listener) {
        setPartenersOrderId(customInfo);
        BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
    }

    /**
     * Asks the platform for an order of the signed-in user under channel. ORDER_ID is set before
     * the callback, which runs on the main thread.
     */
    public static void getOrder(String channel, final OrderCallback callback) {
        order(channel, new Reply() {
            @Override
            void onReply(final int code, final String msg, JSONObject data) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.execute(code, msg);
                    }
                });
            }
        });
    }

    /**
     * The same order; the listener runs on the worker thread and gets the order data (JSON with
     * order_id).
     */
    public static void getOrder(String channel, final GetOrderListener listener) {
        order(channel, new Reply() {
            @Override
            void onReply(int code, String msg, JSONObject data) {
                listener.onComplete(code, msg,
                        new BeldelinDataEntity(data == null ? null : data.toString()));
            }
        });
    }

    private static void order(String channel, final Reply reply) {
        Bundle params = new Bundle();
        params.putString("channel", channel);
        params.putString("uid", BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId());
        params.putString("klsso", BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getKLSSO());
        params.putString("partners_order_id", PAY_PARTENERS_ORDER_ID);
        params.putString("ext", PAY_ORDER_EXT == null ? "" : PAY_ORDER_EXT);
        PAY_ORDER_EXT = null;
        request("/order", params, new Reply() {
            @Override
            void onReply(int code, String msg, JSONObject data) {
                if (code == 0) {
                    ORDER_ID = data.optString("order_id");
                }
                reply.onReply(code, msg, data);
            }
        });
    }

    /**
     * Ends the purchase under way: the purchase listener, if one waits, is told once, on the main
     * thread. Any thread may call it, more than once.
     */
    public static void purchaseClose(final String reason) {
        BeldelinUtil.logd(TAG, "purchaseClose: " + reason);
        final PurchaseDialogListener listener = BELDELIN_PURCHASE_DIALOG_LISTENER;
        BELDELIN_PURCHASE_DIALOG_LISTENER = null;
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(0, reason);
                }
            });
        }
    }

    // ---- the payment page's channels: payoffKey is the order the page made, as JSON with
    // order_id, sku, goods_name, price and uid; payData is the channel's settings, as JSON

    public static void twMobilePurchase(Context context, String payoffKey) {
        absentChannel(context, "Taiwan Mobile");
    }

    /** The Google Play purchase (billing version 3) under its older name. */
    public static void googlePlayPurchase(Context context, String payoffKey) {
        googlePlayPurchaseV3(context, payoffKey);
    }

    /** Buys the order's sku through the store's billing, its order id as the payload. */
    public static void googlePlayPurchaseV3(Context context, String payoffKey) {
        JSONObject order = pageJson("googleplay", payoffKey);
        if (order == null) {
            return;
        }
        Intent intent = new Intent(context, GooglePlayV3Activity.class)
                .putExtra("sku", order.optString("sku"))
                .putExtra("orderId", order.optString("order_id"))
                .putExtra("isLandscape", context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void amazonPurchase(Activity activity, String payoffKey) {
        absentChannel(activity, "Amazon");
    }

    public static void paypalPurchase(Context context, String payoffKey, String payData) {
        JSONObject order = pageJson("paypal", payoffKey);
        if (order != null) {
            PaypalApi.purchase(context, order.optString("goods_name"), order.optString("price"),
                    order.optString("uid"), order.optString("order_id"), payData);
        }
    }

    public static void kTPurchase(Context context, String payoffKey, String payData) {
        absentChannel(context, "KT");
    }

    public static void tStorePurchase(Context context, String payoffKey, String payData) {
        absentChannel(context, "T store");
    }

    public static void tStroePurchaseV13(Context context, String payoffKey, String payData) {
        absentChannel(context, "T store (v13)");
    }

    /** Pays through the secure-pay app; payData gives the notify_url. */
    public static void alipayPurchase(Context context, String payoffKey, String payData) {
        JSONObject order = pageJson("alipay", payoffKey);
        JSONObject settings = pageJson("alipay", payData);
        if (order != null && settings != null) {
            new AlipayApi(context).toPay(order.optString("order_id"),
                    order.optString("goods_name"), order.optString("price"),
                    settings.optString("notify_url"));
        }
    }

    private static JSONObject pageJson(String channel, String json) {
        try {
            return BeldelinUtil.parseJson(json);
        } catch (JSONException e) {
            purchaseClose(channel + ": the payment page gave no order: " + json);
            return null;
        }
    }

    private static void absentChannel(Context context, String channel) {
        String message = channel + " payment is not part of this build";
        BeldelinToastUtil.showMessage(context, message);
        purchaseClose(message);
    }

    // ---- receipts: the platform checks a store's receipt against the order and credits it

    /** Reports a Google Play purchase; goodsId is its sku___order id. */
    public static void googlePlayPurchasePlatForm(String originalJson, String signature,
            String goodsId, String partnerOrderId, PurchaseListener listener) {
        receipt("googleplay", new String[] {originalJson, signature, goodsId, partnerOrderId},
                listener);
    }

    /** Reports a Naver purchase; extraValue is the order id that the payment carried. */
    public static void naverPurchasePlatForm(String result, String extraValue,
            String partnersOrderId, PurchaseListener listener) {
        receipt("naver", new String[] {result, extraValue, partnersOrderId, ""}, listener);
    }

    /** Keeps a receipt that the platform did not take, for BeldelinTimer to send again. */
    public static void doSaveUnFinishedGooglePlayPurchase(String originalJson, String signature,
            String goodsId, String partnerOrderId) {
        saveUnFinished("googleplay", originalJson, signature, goodsId, partnerOrderId);
    }

    public static void doSaveUnFinishedNaverPlayPurchase(String result, String extraValue,
            String partnersOrderId) {
        saveUnFinished("naver", result, extraValue, partnersOrderId, "");
    }

    /**
     * Sends the signed-in user's kept receipts again, on the caller's thread, and forgets each
     * one that the platform takes.
     */
    public static void doUnFinishedPurchase() {
        if (appContext == null || BELDELIN_USER_ENTITY == null) {
            return;
        }
        BeldelinDBManager db = new BeldelinDBManager(appContext);
        Cursor cursor = db.queryOrderList(BELDELIN_USER_ENTITY.getUserId(), PRODUCT_ID);
        while (cursor.moveToNext()) {
            String[] info = new String[4];
            for (int i = 0; i < info.length; i++) {
                info[i] = cursor.getString(cursor.getColumnIndex("order_info_" + (i + 1)));
            }
            String channel = cursor.getString(cursor.getColumnIndex("order_channel"));
            try {
                JSONObject reply = BeldelinUtil.parseJson(post("/" + channel + "/receipt",
                        receiptParams(channel, info)));
                BeldelinUtil.logd(TAG, "doUnFinishedPurchase: " + reply);
                if (reply.optInt("code", -1) == 0) {
                    db.delete(cursor.getInt(cursor.getColumnIndex("_id")));
                }
            } catch (Exception e) {
                BeldelinUtil.logd(TAG, "doUnFinishedPurchase: " + e.getMessage());
            }
        }
        cursor.close();
        db.closeDB();
    }

    private static void saveUnFinished(String channel, String info1, String info2, String info3,
            String info4) {
        BeldelinOrderListEntity order = new BeldelinOrderListEntity();
        order.setUniqueId(BeldelinUtil.md5(channel + info1));
        order.setUserId(BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId());
        order.setUserName(BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUname());
        order.setOrderDate(String.valueOf(System.currentTimeMillis()));
        order.setOrderChannel(channel);
        order.setOrderInfo1(info1);
        order.setOrderInfo2(info2);
        order.setOrderInfo3(info3);
        order.setOrderInfo4(info4);
        order.setOrderInfo5(PRODUCT_ID);
        BeldelinDBManager db = new BeldelinDBManager(appContext);
        db.add(order);
        db.closeDB();
        BeldelinTimer.start();
    }

    /** A channel's receipt fields, as kept in order_info_1.., and the signed-in user's session. */
    private static Bundle receiptParams(String channel, String[] info) {
        String[] names = channel.equals("naver")
                ? new String[] {"result", "extra_value", "partners_order_id"}
                : new String[] {"original_json", "signature", "goods_id", "partners_order_id"};
        Bundle params = new Bundle();
        for (int i = 0; i < names.length; i++) {
            params.putString(names[i], info[i]);
        }
        params.putString("uid", BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getUserId());
        params.putString("klsso", BELDELIN_USER_ENTITY == null ? "" : BELDELIN_USER_ENTITY.getKLSSO());
        return params;
    }

    /** Posts a receipt; the listener hears on the main thread. */
    private static void receipt(String channel, String[] info, final PurchaseListener listener) {
        request("/" + channel + "/receipt", receiptParams(channel, info), new Reply() {
            @Override
            void onReply(final int code, final String msg, JSONObject data) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(code, msg);
                    }
                });
            }
        });
    }

    // ---- requests

    /** Any request, on a worker thread; the listener hears on that thread. */
    public static void asyncRequest(final String url, final Bundle params, final String method,
            final RequestListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(BeldelinUtil.openUrl(url, method, params, ""));
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e);
                } catch (MalformedURLException e) {
                    listener.onMalformedURLException(e);
                } catch (IOException e) {
                    listener.onIOException(e);
                }
            }
        });
    }

    /** A request to the platform with the product, server and device that every request carries. */
    private static String post(String path, Bundle params) throws IOException {
        params.putString("product_id", PRODUCT_ID);
        params.putString("server_id", SERVER_ID);
        return BeldelinUtil.openUrl(SERVER_URL + path, "POST", params, "");
    }

    private static void request(final String path, final Bundle params, final Reply reply) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                try {
                    JSONObject answer = BeldelinUtil.parseJson(post(path, params));
                    code = answer.optInt("code", -1);
                    msg = answer.optString("msg");
                    data = answer.optJSONObject("data");
                } catch (Exception e) {
                    code = -1;
                    msg = String.valueOf(e.getMessage());
                }
                BeldelinUtil.logd(TAG, path + " -> " + code + " " + msg);
                reply.onReply(code, msg, data);
            }
        });
    }

    static void runOnMain(Runnable task) {
        mainHandler.post(task);
    }

    private abstract static class Reply {
        abstract void onReply(int code, String msg, JSONObject data);
    }

    // ---- listeners

    public interface OrderCallback {
        void execute(int code, String message);
    }

    public interface GetOrderListener {
        void onComplete(int code, String message, BeldelinDataEntity entity);
    }

    /** A store login's result; entity is null on failure. */
    public interface RegistListener {
        void onComplete(int code, String message, BeldelinEntity entity);
    }

    /** A platform login's result; entity is null on failure. */
    public interface LoginListener {
        void onComplete(int code, String message, BeldelinEntity entity);
    }

    public interface DialogListener {
        void onComplete(int code, String message);
    }

    public interface PurchaseDialogListener {
        void onComplete(int code, String message);
    }

    public interface PurchaseListener {
        void onComplete(int errorCode, String error);
    }

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);
    }

    public interface ExitCallback {
        void onComplete();

        void onNodialog();
    }

    public interface initCallback {
        void onComplete(int code, String message);
    }

    /**
     * The stores' payment results; the game overrides the ones it needs. -14 means no order was
     * given.
     */
    public static class PayCallbackListener {
        public void onAnzhiPayFinish(int code, String orderId, String amount, String desc,
                String ext) {
        }

        public void onAppChinaPayFinish(int code, String msg) {
        }

        public void onAppota2PayFinish(int code, String msg) {
        }

        public void onBaiduPayFinish(int code, String msg) {
        }

        public void onCmgePayFinish(int code, String msg) {
        }

        public void onDkuPayFinish(int code, String msg) {
        }

        public void onDownJoyPayFinish(int code, String msg) {
        }

        public void onGame2324PayFinish(int code, String msg) {
        }

        public void onHuaWeiPayFinish(int code, String msg) {
        }

        public void onJinshanPayFinish(int code, String msg) {
        }

        public void onKanPayFinish(int code, String msg) {
        }

        public void onKuaiKanPayFinish(int code, String msg) {
        }

        public void onLexunPayFinish(int code, String msg) {
        }

        public void onNdPayFinish(int code, String msg) {
        }

        public void onNearmePayFinish(int code, String msg) {
        }

        public void onQihooPayFinish(int code, String msg) {
        }

        public void onSogouPayFinish(int code, String msg) {
        }

        public void onUcPayFinish(int code, String msg) {
        }

        public void onWdjPayFinish(int code, String msg) {
        }

        public void onXiaoMiPayFinish(int code, String msg) {
        }

        public void onZingMePayFinish(int code, String msg) {
        }
    }
}

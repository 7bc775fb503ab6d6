/*
 * The platform server's stand-in, part of the stand-in server program: platform accounts (an
 * account is made at its first login, with that password), logins with a store's credentials (one
 * user per store and store user id, with the store session in its third-party data), and orders
 * with fresh ids, for signed-in users only. Replies are {"code", "msg", "data"}. A store's receipt
 * (Google Play: signed by the store stand-in's key; Naver: a payment that its stand-in completed)
 * credits the user's order it names, once. The push service (/push/): devices register and get
 * the messages kept for them, first a welcome. The floating button's part: the new-message poll (retcode: the user's unread
 * messages, a welcome one at first; items: the popup's tabs), the tabs' pages (the messages page
 * marks them read) and install reports. The payment page: an order and a button a channel, the
 * Zing Me button only for a user signed in through Zing Me.
 */
package standin;

import com.android.vending.billing.BillingService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinPollService;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.alipay.Rsa;
import com.beldelin.platform.android.floatbutton.Configs;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PlatformServer {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** The channel that each user signed in through ("platform" for the platform's own login). */
    private final Map<String, String> channels = new HashMap<String, String>();
    private int lastUser = 10000;
    private int lastOrder;
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    /** The registered devices' ids (did n is the n-th), and the messages kept for each did. */
    private final List<String> devices = new ArrayList<String>();
    private final Map<String, List<String>> messages = new HashMap<String, List<String>>();

    /**
     * The stores' servers, by channel, for stores whose credentials name no user: each adds the
     * store's user id ("uid") and session ("token") to the credentials it vouches for.
     */
    static final Map<String, StoreServer> stores = new HashMap<String, StoreServer>();

    interface StoreServer {
        void vouch(JSONObject credentials) throws JSONException;
    }

    static void register(Server server) {
        final PlatformServer platform = new PlatformServer();
        server.route("/platform/", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                synchronized (platform) {
                    return request.path.equals("/platform/pay") ? platform.payPage(request)
                            : platform.answer(request).toString();
                }
            }
        });
        Beldelin.setServer(server.url + "/platform");
        server.route("/push/", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                synchronized (platform) {
                    return platform.push(request);
                }
            }
        });
        BeldelinPollService.API_URL = server.url + "/push/index.php";
        platform.registerFloatButton(server);
    }

    private JSONObject answer(Server.Request request) throws JSONException {
        String path = request.path.substring("/platform".length());
        if (request.param("product_id").isEmpty()) {
            return reply(1, "no product", null);
        }
        if (path.equals("/login")) {
            String name = request.param("username");
            if (name.isEmpty()) {
                return reply(3, "no account name", null);
            }
            String password = passwords.get(name);
            if (password != null && !password.equals(request.param("userpass"))) {
                return reply(4, "wrong password", null);
            }
            passwords.put(name, request.param("userpass"));
            return reply(0, "ok", user("platform:" + name, name, null));
        }
        if (path.equals("/thirdparty/login")) {
            JSONObject content = new JSONObject(request.param("content"));
            StoreServer vouching = stores.get(request.param("channel"));
            if (vouching != null) {
                vouching.vouch(content);
            }
            // a store session alone names its user; a signed time stands for a session
            String storeUser = first(content, "uid", "userId", "user_id", "sid", "mid", "token");
            String token = first(content, "token", "access_token", "ticket", "session", "sign");
            if (storeUser.isEmpty() || token.isEmpty()) {
                return reply(1001, "the store did not sign this user in", null);
            }
            String channel = request.param("channel");
            JSONObject store = new JSONObject().put("sid", storeUser).put("access_token", token)
                    .put("refresh_token", UUID.randomUUID().toString());
            return reply(0, "ok", user(channel + ":" + storeUser, channel + "_" + storeUser, store));
        }
        if (path.equals("/order")) {
            String uid = request.param("uid");
            if (uid.isEmpty() || !request.param("klsso").equals(sessions.get(uid))) {
                return reply(2, "please log in first", null);
            }
            return reply(0, "ok", order(uid, request.param("channel"), request));
        }
        if (path.equals("/googleplay/receipt") || path.equals("/naver/receipt")) {
            String uid = request.param("uid");
            if (uid.isEmpty() || !request.param("klsso").equals(sessions.get(uid))) {
                return reply(2, "please log in first", null);
            }
            String orderId;
            String receipt;
            if (path.startsWith("/googleplay")) {
                JSONObject purchase = new JSONObject(request.param("original_json"));
                if (!Rsa.doCheck(request.param("original_json"), request.param("signature"),
                        BillingService.publicKey())) {
                    return reply(7, "the store did not sign this receipt", null);
                }
                orderId = purchase.getString("developerPayload");
                if (!request.param("goods_id").equals(purchase.getString("productId") + "___"
                        + orderId)) {
                    return reply(8, "the receipt is not for these goods", null);
                }
                receipt = purchase.getString("orderId");
            } else {
                orderId = request.param("extra_value");
                receipt = new JSONObject(request.param("result")).getString("paymentSeq");
                if (!orderId.equals(NIAPActivity.completed.get(receipt))) {
                    return reply(7, "the store completed no such payment", null);
                }
            }
            JSONObject order = orders.get(orderId);
            if (order == null || !order.getString("uid").equals(uid)) {
                return reply(9, "no such order of this user: " + orderId, null);
            }
            if (order.has("receipt")) {
                return reply(5, "already credited: " + orderId, null);
            }
            order.put("receipt", receipt);
            return reply(0, "credited " + orderId, order);
        }
        return reply(404, "no such call: " + path, null);
    }

    private JSONObject order(String uid, String channel, Server.Request request)
            throws JSONException {
        JSONObject order = new JSONObject().put("order_id", String.format("%s%06d",
                channel.toUpperCase(), ++lastOrder))
                .put("uid", uid).put("channel", channel)
                .put("partners_order_id", request.param("partners_order_id"))
                .put("ext", request.param("ext"));
        orders.put(order.getString("order_id"), order);
        return order;
    }

    /**
     * The payment page (HTML): for a signed-in user, an order of the goods (Gold, 1.00) and a
     * button for each channel, whose onclick calls the app's js2java bridge with the order and
     * the channel's settings; a Close button always.
     */
    private String payPage(Server.Request request) throws JSONException {
        String uid = request.param("uid");
        if (uid.isEmpty() || !request.param("klsso").equals(sessions.get(uid))) {
            return "<html><body><p>Please log in first.</p>" + button("Close", "beldelinClose")
                    + "</body></html>";
        }
        String order = new JSONObject().put("order_id", order(uid, "web", request)
                .getString("order_id")).put("sku", "gold").put("goods_name", "Gold")
                .put("price", "1.00").put("uid", uid).toString();
        String product = request.param("product_id");
        return "<html><body><p>Gold, 1.00</p>"
                + button("Google Play", "beldelinGooglePlayV3", order)
                + button("Alipay", "beldelinAlipay", order, new JSONObject().put("notify_url",
                        Beldelin.SERVER_URL + "/alipay/notify").toString())
                + button("PayPal", "beldelinPayPal", order, new JSONObject()
                        .put("appID", "APP-" + product).put("recipient", "pay@" + product)
                        .put("ipnUrl", Beldelin.SERVER_URL + "/paypal/notify").toString())
                + button("Appota SMS", "beldelinAppotaSms", "sms")
                + (channels.get(uid).equals("zingme") ? button("Zing Me", "beldelinZingMe",
                        "zing-" + product, "gold", "Gold", "1", "1.00", "1.00") : "")
                + button("Close", "beldelinClose") + "</body></html>";
    }

    private static String button(String text, String call, String... args) {
        String js = args.length == 0 ? "" : "'" + String.join("', '", args) + "'";
        return "<button onclick=\"js2java." + call + "(" + js.replace("\"", "&quot;") + ")\">"
                + text + "</button>";
    }

    /** The push service: registAndroidDevice gives a did, getAndroidMessage the next message. */
    private String push(Server.Request request) throws JSONException {
        if (request.param("act").equals("index.registAndroidDevice")) {
            devices.add(request.param("deviceuid"));
            String did = String.valueOf(devices.size());
            messages.put(did, new ArrayList<String>(List.of("Welcome to "
                    + request.param("appname").split("\\|")[0] + ", " + request.param("uname"))));
            return did;
        }
        String did = request.param("did");
        List<String> waiting = messages.get(did);
        if (waiting == null || !request.param("sign").equals(BeldelinUtil.md5(did
                + devices.get(Integer.parseInt(did) - 1) + request.param("t")))) {
            return new JSONObject().put("error", "unknown device").toString();
        }
        return new JSONObject().put("msg", waiting.isEmpty() ? "" : waiting.remove(0)).toString();
    }

    /** The user under key, made on first sight, with a new session. */
    private JSONObject user(String key, String name, JSONObject store) throws JSONException {
        JSONObject user = users.get(key);
        if (user == null) {
            user = new JSONObject().put("uid", String.valueOf(++lastUser)).put("uname", name)
                    .put("klperson", UUID.randomUUID().toString());
            users.put(key, user);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(user.getString("uid"), session);
        channels.put(user.getString("uid"), key.substring(0, key.indexOf(':')));
        JSONObject data = new JSONObject(user.toString()).put("klsso", session);
        return store == null ? data : data.put("third_party", store);
    }

    private static String first(JSONObject content, String... keys) {
        for (String key : keys) {
            if (!content.optString(key).isEmpty()) {
                return content.optString(key);
            }
        }
        return "";
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? reply : reply.put("data", data);
    }

    // ---- the floating button: new messages, the popup's tabs and pages, install reports

    /** Each user's messages not yet read on the messages page, and those read. */
    private final Map<String, List<String>> unread = new HashMap<String, List<String>>();
    private final Map<String, List<String>> read = new HashMap<String, List<String>>();
    private final Map<String, List<String>> installs = new HashMap<String, List<String>>();
    private String floatButtonUrl;

    private void registerFloatButton(Server server) {
        floatButtonUrl = server.url + "/platform/floatbutton";
        final PlatformServer platform = this;
        server.route("/platform/floatbutton/", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                synchronized (platform) {
                    return platform.floatButton(request);
                }
            }
        });
        Configs.GetNewMsgUrl = floatButtonUrl + "/newmsg?";
        Configs.InstallActUrl = floatButtonUrl + "/install?";
        Configs.CooikeDomian = "127.0.0.1";
        try {
            Configs.defaultTabs = new JSONArray().put(tab("Forum", "forum.png", "forum?")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String floatButton(Server.Request request) throws JSONException {
        String path = request.path.substring("/platform/floatbutton".length());
        String uid = request.param("userId");
        if (path.equals("/newmsg")) {
            if (uid.isEmpty() || !request.param("klsso").equals(sessions.get(uid))) {
                return new JSONObject().put("retcode", -1).put("msg", "please log in first").toString();
            }
            if (!unread.containsKey(uid)) {
                unread.put(uid, new ArrayList<String>(List.of("Welcome! Your account number is " + uid + ".")));
                read.put(uid, new ArrayList<String>());
            }
            JSONArray items = new JSONArray()
                    .put(tab("Messages", "floatButtonMessage.png", "messages?userId=" + uid))
                    .put(tab("Forum", "forum.png", "forum?"));
            return new JSONObject().put("retcode", unread.get(uid).size()).put("items", items).toString();
        }
        if (path.equals("/page/messages")) {
            StringBuilder page = new StringBuilder("<html><body><h3>Messages</h3>");
            if (unread.containsKey(uid)) {
                read.get(uid).addAll(0, unread.get(uid));
                unread.get(uid).clear();
                for (String message : read.get(uid)) {
                    page.append("<p>").append(message).append("</p>");
                }
            }
            return page.append("</body></html>").toString();
        }
        if (path.equals("/page/forum")) {
            return "<html><body><h3>Forum</h3><p>A new card game is out.</p><button onclick=\""
                    + "Android.download('market://details?id=com.example.cards','com.example.cards')\">"
                    + "Download</button></body></html>";
        }
        if (path.equals("/install")) {
            String packageName = request.param("packageName");
            if (packageName.isEmpty()) {
                return new JSONObject().put("retcode", 1).put("msg", "no package").toString();
            }
            if (!installs.containsKey(uid)) {
                installs.put(uid, new ArrayList<String>());
            }
            installs.get(uid).add(packageName);
            return new JSONObject().put("retcode", 0).put("msg", "ok")
                    .put("installs", installs.get(uid).size()).toString();
        }
        return null;
    }

    /** A popup tab: its name, its picture (named as the app's assets name them) and its page. */
    private JSONObject tab(String name, String picture, String page) throws JSONException {
        return new JSONObject().put("name", name).put("imgUrl", floatButtonUrl + "/img/" + picture)
                .put("locationUrl", floatButtonUrl + "/page/" + page);
    }
}

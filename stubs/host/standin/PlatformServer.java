/*
 * The platform server's stand-in, part of the stand-in server program: platform accounts (an
 * account is made at its first login, with that password), logins with a store's credentials (one
 * user per store and store user id, with the store session in its third-party data), and orders
 * with fresh ids, for signed-in users only. Replies are {"code", "msg", "data"}.
 */
package standin;

import com.beldelin.platform.android.Beldelin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PlatformServer {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private int lastUser = 10000;
    private int lastOrder;

    static void register(Server server) {
        final PlatformServer platform = new PlatformServer();
        server.route("/platform/", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                synchronized (platform) {
                    return platform.answer(request).toString();
                }
            }
        });
        Beldelin.setServer(server.url + "/platform");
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
            JSONObject order = new JSONObject().put("order_id", String.format("%s%06d",
                    request.param("channel").toUpperCase(), ++lastOrder))
                    .put("uid", uid).put("channel", request.param("channel"))
                    .put("partners_order_id", request.param("partners_order_id"))
                    .put("ext", request.param("ext"));
            return reply(0, "ok", order);
        }
        return reply(404, "no such call: " + path, null);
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
}

/*
 * The servers of Lexun, Lenovo, NearMe and kkkwan, one part of the stand-in server program. Lexun's
 * login and pay pages, which the app shows in a web view: LexunDialog reads each page's body, and
 * JSON {"result", "descr", "uid", "lxrn"} (result 1 for success) ends a login or a payment, as
 * does a page that reads 充值成功 (paid). Lexun accounts are made at their first login; payments
 * need a Lexun user and are not paid unless a test sets them to pay. And the servers of Lenovo,
 * NearMe and kkkwan, whose logins send the platform a token or code signed for the app but no
 * user: they tell the platform the user it names.
 */
package standin;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StoresHToNServer {
    private static boolean lexunPaying;

    /** Lexun accounts: passwords and user ids by account name. */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> users = new HashMap<String, String>();

    static void register(Server server) {
        final StoresHToNServer stores = new StoresHToNServer();
        server.route("/lexun/", request -> {
            synchronized (stores) {
                return stores.lexun(request);
            }
        });
        LexunSdk.LOGIN_URL = server.url + "/lexun/login/login.php";
        LexunSdk.PAY_URL = server.url + "/lexun/pay/go_lx.php";
        PlatformServer.stores.put("lenovo", credentials -> vouch(credentials, "realm", "token"));
        PlatformServer.stores.put("nearme", credentials -> vouch(credentials, "appid", "token"));
        PlatformServer.stores.put("kkkwan", credentials -> {
            // the code is exchanged for the user's session
            if (vouch(credentials, "client_id", "code")) {
                credentials.put("token", UUID.nameUUIDFromBytes(
                        credentials.getString("code").getBytes()).toString());
            }
        });
    }

    /** For tests only: Lexun payments from now on succeed (true) or end unpaid (false). */
    public static void setLexunPaying(boolean paying) {
        lexunPaying = paying;
    }

    /**
     * Puts the user that the signed value names in the credentials' uid, when its signature is
     * the one for the credentials' app.
     */
    private static boolean vouch(JSONObject credentials, String app, String signedKey)
            throws JSONException {
        String signed = credentials.optString(signedKey);
        String user = signed.replaceAll("\\.[^.]*$", "");
        boolean good = signed.equals(user + "."
                + Integer.toHexString((credentials.optString(app) + "/" + user).hashCode()));
        if (good) {
            credentials.put("uid", user);
        }
        return good;
    }

    private String lexun(Server.Request request) throws JSONException {
        String page = request.path.substring("/lexun".length());
        if (page.equals("/login/login.php")) {
            if (request.param("gid").isEmpty()) {
                return result(0, "no game").toString();
            }
            return "<html><body><form action=\"check.php\" method=\"get\">"
                    + "<input type=\"hidden\" name=\"gid\" value=\"" + request.param("gid") + "\">"
                    + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"submit\" value=\"登录\"></form></body></html>";
        }
        if (page.equals("/login/check.php")) {
            String name = request.param("username");
            String password = passwords.get(name);
            if (name.isEmpty() || password != null && !password.equals(request.param("password"))) {
                return result(0, "用户名或密码错误").toString();
            }
            if (password == null) {
                passwords.put(name, request.param("password"));
                users.put(name, String.valueOf(100001 + users.size()));
            }
            return result(1, "登录成功").put("uid", users.get(name))
                    .put("lxrn", UUID.randomUUID().toString()).toString();
        }
        if (page.equals("/pay/go_lx.php")) {
            if (!users.containsValue(request.param("uid"))) {
                return result(0, "请先登录").toString();
            }
            return "<html><body>订单 " + request.param("fromorder") + "<br><a href=\"pay.php?fromorder="
                    + request.param("fromorder") + "&uid=" + request.param("uid")
                    + "\">支付</a></body></html>";
        }
        if (page.equals("/pay/pay.php")) {
            return lexunPaying ? "<html><body>充值成功</body></html>" : result(0, "未支付").toString();
        }
        return result(0, "no page " + page).toString();
    }

    private static JSONObject result(int result, String descr) throws JSONException {
        return new JSONObject().put("result", result).put("descr", descr);
    }
}

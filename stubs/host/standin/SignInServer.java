/*
 * The sign-in API's stand-in, one part of the stand-in server program. It keeps its own users: a
 * few from the start, and one made for each new account that signs in. A sign-in takes a one-time
 * password, the user's approval of it with their account (a request token), then an access token
 * for the request token and the one-time password, each usable once. With the access token come
 * the profile, the friends (every other user, start and display page them), events posted to
 * friends' mids, and logout. A refused call answers 500 with the reason.
 */
package standin;

import jp.elvivan.android.sdk.internal.request.http.HttpRequestExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class SignInServer {
    private static final String[] PEOPLE = { "Ann", "Ben", "Cid", "Dee" };
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    private final String url;
    /** users by mid, in the order they were made */
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Set<String> otps = new HashSet<String>();
    /** request token -> {one-time password, mid} */
    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();

    private SignInServer(String url) throws JSONException {
        this.url = url;
        for (String name : PEOPLE) {
            account(name.toLowerCase(), name);
        }
    }

    static void register(Server server) throws IOException {
        final SignInServer signIn;
        try {
            signIn = new SignInServer(server.url + "/signin");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server.route("/signin/", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                synchronized (signIn) {
                    return signIn.answer(request.path.substring("/signin".length()), request);
                }
            }
        });
        HttpRequestExecutor.apiUrl = server.url + "/signin";
    }

    private String answer(String path, Server.Request request) throws JSONException {
        if (path.equals("/otp")) {
            String otp = UUID.randomUUID().toString();
            otps.add(otp);
            return new JSONObject().put("otp", otp).toString();
        }
        if (path.equals("/authorize")) {
            String account = request.param("account").trim();
            refuseUnless(otps.contains(request.param("otp")), "unknown one-time password");
            refuseUnless(!account.isEmpty(), "no account");
            String requestToken = UUID.randomUUID().toString();
            requestTokens.put(requestToken, new String[] { request.param("otp"),
                    account(account.toLowerCase(), account) });
            return new JSONObject().put("requestToken", requestToken).toString();
        }
        if (path.equals("/accessToken")) {
            String[] grant = requestTokens.remove(request.param("requestToken"));
            refuseUnless(grant != null && grant[0].equals(request.param("otp"))
                    && otps.remove(grant[0]), "unknown request token");
            String accessToken = UUID.randomUUID().toString();
            accessTokens.put(accessToken, grant[1]);
            return new JSONObject().put("mid", grant[1]).put("accessToken", accessToken)
                    .put("expire", System.currentTimeMillis() + TOKEN_LIFE).toString();
        }
        String mid = accessTokens.get(request.param("accessToken"));
        refuseUnless(mid != null, "not signed in");
        if (path.equals("/profile")) {
            return users.get(mid).toString();
        }
        if (path.equals("/friends")) {
            List<JSONObject> friends = new ArrayList<JSONObject>(users.values());
            friends.remove(users.get(mid));
            int start = Math.min(Integer.parseInt(request.param("start")), friends.size());
            int display = Integer.parseInt(request.param("display"));
            int end = display <= 0 ? friends.size() : Math.min(start + display, friends.size());
            return new JSONObject().put("total", friends.size())
                    .put("friends", new JSONArray(friends.subList(start, end))).toString();
        }
        if (path.equals("/events")) {
            String[] to = request.param("mids").split(",");
            for (String friend : to) {
                refuseUnless(users.containsKey(friend) && !friend.equals(mid), "not a friend: " + friend);
            }
            for (String friend : to) {
                System.out.println("signin: event " + request.param("type") + " from " + mid
                        + " to " + friend + " " + request.param("content"));
            }
            return new JSONObject().put("sent", to.length).toString();
        }
        if (path.equals("/logout")) {
            accessTokens.remove(request.param("accessToken"));
            return "{}";
        }
        return null;
    }

    /** The account's mid; a new account gets a new user named name. */
    private String account(String account, String name) throws JSONException {
        String mid = accounts.get(account);
        if (mid == null) {
            mid = "u" + (1001 + users.size());
            users.put(mid, new JSONObject().put("mid", mid).put("displayName", name)
                    .put("pictureUrl", url + "/pictures/" + mid + ".png"));
            accounts.put(account, mid);
        }
        return mid;
    }

    private static void refuseUnless(boolean allowed, String reason) {
        if (!allowed) {
            throw new IllegalStateException(reason);
        }
    }
}

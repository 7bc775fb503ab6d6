/*
 * Stand-in for the Kakao SDK's client. Its login signs in this device's Kakao user of the client
 * id given (a numeric user id derived from both) and hands out tokens signed for that client;
 * stored tokens sign the user in again. The social calls answer from its own small state: the
 * user's friends (derived from the user id), the messages it was sent, the scores it was given
 * (see KakaoLeaderboard), and the pushes, links, payments and stories it was sent. Calls without
 * a signed-in user answer 400 (-400).
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Kakao {
    public enum LogLevel { Debug, Release }

    public interface KakaoTokenListener {
        void onSetTokens(String accessToken, String refreshToken);
    }

    /** How the next login ends, as a test sets it: an error message, or null to sign in. */
    public static String nextLogin;
    /** The client made last; the leaderboard works for its user. */
    static Kakao current;

    private final Context context;
    private final String clientId;
    private KakaoTokenListener tokenListener;
    private String accessToken;
    private String refreshToken;

    // the signed-in user's state
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    final List<JSONObject> sent = new ArrayList<JSONObject>();
    int score;
    int level;
    int heartsUsed;
    int lastMessage;
    boolean messageBlocked;

    public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            throw new IllegalArgumentException("no client id or secret");
        }
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        current = this;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setTokenListener(KakaoTokenListener listener) {
        tokenListener = listener;
    }

    public void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public boolean hasTokens() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken);
    }

    /** The user that the access token names, when it was signed for this client; else null. */
    String user() {
        String user = accessToken == null ? "" : accessToken.replaceAll("\\..*", "");
        return accessToken != null && accessToken.equals(token(user)) ? user : null;
    }

    private String token(String user) {
        return user + "." + Integer.toHexString((clientId + "/" + user).hashCode());
    }

    /** The client of the signed-in user; null, after telling the handler, when none is in. */
    static Kakao signedIn(KakaoResponseHandler handler) {
        if (current == null || current.user() == null) {
            handler.answer(400, json("message", "not logged in"));
            return null;
        }
        return current;
    }

    static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void login(Activity activity, KakaoResponseHandler handler) {
        String error = nextLogin;
        nextLogin = null;
        if (error != null) {
            handler.answer(401, json("message", error));
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String user = String.valueOf(((clientId + "/" + device).hashCode() & 0x7fffffffL) + 1);
        setTokens(token(user), UUID.randomUUID().toString());
        if (tokenListener != null) {
            tokenListener.onSetTokens(accessToken, refreshToken);
        }
        handler.answer(200, json("user_id", user));
    }

    /** The stand-in's login opens no screen, so no result of an activity is its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
            KakaoResponseHandler handler) {
    }

    public void localUser(KakaoResponseHandler handler) {
        if (signedIn(handler) != null) {
            handler.answer(200, json("user_id", user(), "nickname", "kakao_" + user()));
        }
    }

    /** The user's friends: three, derived from the user id. */
    JSONArray friendList() {
        JSONArray friends = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            friends.put(json("user_id", Long.parseLong(user()) * 10 + i, "nickname", "friend " + i,
                    "score", 0));
        }
        return friends;
    }

    public void friends(KakaoResponseHandler handler) {
        if (signedIn(handler) != null) {
            handler.answer(200, json("friends", friendList()));
        }
    }

    public void logout(KakaoResponseHandler handler) {
        if (signedIn(handler) != null) {
            setTokens(null, null);
            if (tokenListener != null) {
                tokenListener.onSetTokens(null, null);
            }
            handler.answer(200, json("user_id", JSONObject.NULL));
        }
    }

    /** Leaves the service: the user's state goes with the tokens. */
    public void unregister(KakaoResponseHandler handler) {
        if (signedIn(handler) != null) {
            scores.clear();
            messages.clear();
            sent.clear();
            score = level = heartsUsed = 0;
            messageBlocked = false;
            logout(handler);
        }
    }

    /**
     * Keeps a message for receivers who must all be the user's friends; answers its id.
     */
    void message(KakaoResponseHandler handler, List<Long> receivers, String title, String text) {
        JSONArray friends = friendList();
        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < friends.length(); i++) {
            ids.add(friends.optJSONObject(i).optLong("user_id"));
        }
        if (receivers == null || receivers.isEmpty() || !ids.containsAll(receivers)) {
            handler.answer(403, json("message", "receivers must be friends"));
            return;
        }
        JSONObject message = json("message_id", String.valueOf(++lastMessage), "sender_id",
                user(), "receiver_ids", new JSONArray(receivers), "title", title, "message", text);
        messages.add(message);
        handler.answer(200, message);
    }

    /** Keeps what the user sent (a push, link, payment or story) and answers it. */
    private void keep(KakaoResponseHandler handler, JSONObject item) {
        if (signedIn(handler) != null) {
            sent.add(item);
            handler.answer(200, item);
        }
    }

    public void sendMessage(Context context, KakaoResponseHandler handler, String userId,
            boolean isPushMessage, String message, List<Long> receiverIds) {
        if (signedIn(handler) != null) {
            message(handler, receiverIds, null, message);
        }
    }

    public void sendPushMessage(String userId, String receiverId, String title,
            KakaoResponseHandler handler) {
        keep(handler, json("type", "push", "receiver_id", receiverId, "title", title));
    }

    public void sendPaymentInfo(KakaoResponseHandler handler, String itemIdentifier, float amount,
            String currency) {
        keep(handler, json("type", "payment", "item", itemIdentifier, "amount", (double) amount,
                "currency", currency));
    }

    public void sendLinkMessage(Context context, KakaoResponseHandler handler, String userId,
            boolean sendSelf, String messagePrefix, HashMap<String, String> metaInfo) {
        keep(handler, json("type", "link", "message", messagePrefix, "meta",
                new JSONObject(metaInfo)));
    }

    public void postStory(KakaoResponseHandler handler, String post, String imageUrl,
            boolean permission, ArrayList params) {
        keep(handler, json("type", "story", "post", post, "image", imageUrl));
    }

    /** The story screen: the user's post goes out and the app's receiving activity comes up. */
    public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity,
            Class receivingClass, Bitmap bitmap) {
        if (signedIn(handler) != null) {
            activity.startActivity(new Intent(activity, receivingClass));
            keep(handler, json("type", "story", "image", bitmap == null ? JSONObject.NULL
                    : bitmap.getWidth() + "x" + bitmap.getHeight()));
        }
    }
}

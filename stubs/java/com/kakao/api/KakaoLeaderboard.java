/*
 * Stand-in for the Kakao SDK's game and leaderboard API, for the user signed in on the client
 * made last (see Kakao): the scores it was given, the user's game state, messages to friends and
 * hearts, kept in memory.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Arguments that the real Kakao SDK sends with its requests are ignored here: execution time, meta
 * info, execution data, image data, the push flag, the message type and the single receiver id.
 * Only the lists of receiver ids, the titles and the texts reach the in-memory state. A heart use
 * also only raises this user's count and takes nothing from the target user.
 */
public class KakaoLeaderboard {
    private static final KakaoLeaderboard instance = new KakaoLeaderboard();

    public static KakaoLeaderboard getInstance() {
        return instance;
    }

    public void loadGameInfo(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            handler.answer(200, Kakao.json("leaderboards", new JSONArray(kakao.scores.keySet())));
        }
    }

    public void loadLeaderboard(KakaoResponseHandler handler, String leaderboardId) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            JSONArray scores = new JSONArray();
            if (kakao.scores.containsKey(leaderboardId)) {
                scores.put(Kakao.json("user_id", kakao.user(), "score",
                        kakao.scores.get(leaderboardId)));
            }
            handler.answer(200, Kakao.json("leaderboard_id", leaderboardId, "scores", scores));
        }
    }

    public void loadGameMe(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            handler.answer(200, Kakao.json("user_id", kakao.user(), "score", kakao.score,
                    "level", kakao.level, "results", new JSONObject(kakao.scores),
                    "message_blocked", kakao.messageBlocked, "used_hearts", kakao.heartsUsed));
        }
    }

    public void loadMessages(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            handler.answer(200, Kakao.json("messages", new JSONArray(kakao.messages)));
        }
    }

    public void loadGamefriends(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            handler.answer(200, Kakao.json("friends", kakao.friendList()));
        }
    }

    /** Keeps each leaderboard's best score. */
    public void updateResults(KakaoResponseHandler handler, HashMap<String, Integer> results,
            int executionTime, byte[] metaInfo, byte[] executionData) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            for (Map.Entry<String, Integer> result : results.entrySet()) {
                Integer best = kakao.scores.get(result.getKey());
                kakao.scores.put(result.getKey(), best == null ? result.getValue()
                        : Math.max(best, result.getValue()));
            }
            handler.answer(200, Kakao.json("results", new JSONObject(kakao.scores)));
        }
    }

    public void updateResult(KakaoResponseHandler handler, String leaderboardId, int result,
            int executionTime, byte[] metaInfo, byte[] executionData) {
        HashMap<String, Integer> results = new HashMap<String, Integer>();
        results.put(leaderboardId, result);
        updateResults(handler, results, executionTime, metaInfo, executionData);
    }

    public void deleteMe(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            kakao.scores.clear();
            kakao.score = kakao.level = 0;
            handler.answer(200, Kakao.json("user_id", kakao.user()));
        }
    }

    public void updateMe(KakaoResponseHandler handler, int score, int level, byte[] executionData,
            byte[] metaInfo) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            kakao.score = score;
            kakao.level = level;
            handler.answer(200, Kakao.json("score", score, "level", level));
        }
    }

    public void sendGameMessage(Context context, KakaoResponseHandler handler, String receiverId,
            boolean isPushMessage, String title, String description, int type, byte[] imageData,
            List<Long> receiverIds) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            kakao.message(handler, receiverIds, title, description);
        }
    }

    public void sendInviteMessage(Context context, KakaoResponseHandler handler, String userId,
            boolean isPushMessage, String message, List<Long> receiverIds) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            kakao.message(handler, receiverIds, "invite", message);
        }
    }

    public void acceptAllMessages(KakaoResponseHandler handler) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            JSONArray accepted = new JSONArray(kakao.messages);
            kakao.messages.clear();
            handler.answer(200, Kakao.json("messages", accepted));
        }
    }

    public void acceptMessage(KakaoResponseHandler handler, String messageId) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            for (Iterator<JSONObject> i = kakao.messages.iterator(); i.hasNext();) {
                JSONObject message = i.next();
                if (message.optString("message_id").equals(messageId)) {
                    i.remove();
                    handler.answer(200, message);
                    return;
                }
            }
            handler.answer(404, Kakao.json("message", "no message " + messageId));
        }
    }

    public void useHeart(KakaoResponseHandler handler, int targetUser) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            handler.answer(200, Kakao.json("used_hearts", ++kakao.heartsUsed, "target_user",
                    targetUser));
        }
    }

    public void blockMessage(KakaoResponseHandler handler, boolean block) {
        Kakao kakao = Kakao.signedIn(handler);
        if (kakao != null) {
            kakao.messageBlocked = block;
            handler.answer(200, Kakao.json("message_blocked", block));
        }
    }
}

package com.games.west.online;

import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.UserRole;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Lazily created single instance. One draft is kept per chat channel.
 */
public class GameState {

    public int level;
    public int requiredLevel;
    public String privateTarget;

    public UserRole role = UserRole.NORMAL;
    public ChatChannel channel = ChatChannel.WORLD;

    private HashMap drafts = new HashMap();

    private static GameState instance;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * Takes what the chat reads from the game's command: Level, RequiredLevel, Target (the
     * private peer) and, if given, the Channel's name.
     */
    public void setChat(JSONObject params) {
        level = params.optInt("Level");
        requiredLevel = params.optInt("RequiredLevel");
        privateTarget = params.optString("Target");
        channel = ChatChannel.valueOf(params.optString("Channel", channel.name()));
    }

    /**
     * Reads the draft for the current channel; a missing entry returns "".
     */
    public String getDraft() {
        String draft = (String) drafts.get(channel);
        return draft == null ? "" : draft;
    }

    /**
     * Stores under the current channel, so set channel first.
     */
    public void setDraft(String draft) {
        this.drafts.put(channel, draft);
    }

}

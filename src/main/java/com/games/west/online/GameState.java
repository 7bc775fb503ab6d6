package com.games.west.online;

import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.UserRole;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Lazily created single instance. One region name is kept per chat channel.
 */
public class GameState {

    public int serverId;
    public int channelId;
    public String serverName;

    public UserRole mode = UserRole.NORMAL;
    public ChatChannel region = ChatChannel.WORLD;

    private HashMap regionNames = new HashMap();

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
        serverId = params.optInt("Level");
        channelId = params.optInt("RequiredLevel");
        serverName = params.optString("Target");
        region = ChatChannel.valueOf(params.optString("Channel", region.name()));
    }

    /**
     * Reads the name for the current region; a missing entry returns "".
     */
    public String getRegionName() {
        String regionName = (String) regionNames.get(region);
        return regionName == null ? "" : regionName;
    }

    /**
     * Stores under the current region, so set region first.
     */
    public void setRegionName(String name) {
        this.regionNames.put(region, name);
    }

}

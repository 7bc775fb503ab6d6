package com.games.west.online;

import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.UserRole;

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

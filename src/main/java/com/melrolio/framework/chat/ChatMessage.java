/*
 * Builds one chat message from a server JSON object, where missing fields fall back to an empty
 * string, 0 or null through the opt getters. PRIVATE reads the second-party fields (PR2, ST2,
 * Info2, To), and other channels read the first-party ones (PR1, ST1, Info1, From). Messages order
 * by time alone.
 */
package com.melrolio.framework.chat;

import org.json.JSONObject;

public final class ChatMessage implements Comparable {
    public final ChatChannel channel;
    public final String partner;
    public final JSONObject info;
    public final UserRole role;
    public final String data;
    public final String party;
    public final long time;
    public final int number;
    public final boolean mine;

    ChatMessage(ChatChannel channel, JSONObject jsonObject) {
        this.channel = channel;
        data = jsonObject.optString("Data", "");
        // The server's Time is in seconds and is scaled to milliseconds, so 1,700 becomes
        // 1,700,000.
        time = jsonObject.optLong("Time") * 1000l;
        mine = jsonObject.optInt("Myself") == 1;
        if (channel == ChatChannel.PRIVATE) {
            partner = jsonObject.optString("PR2");
            role = roleOf(jsonObject.optInt("ST2"));
            info = jsonObject.optJSONObject("Info2");
            party = jsonObject.optString("To");
        } else {
            partner = jsonObject.optString("PR1");
            role = roleOf(jsonObject.optInt("ST1"));
            info = jsonObject.optJSONObject("Info1");
            party = jsonObject.optString("From");
        }
        number = jsonObject.optInt("NO");
    }

    /**
     * Out-of-range indexes become NORMAL: 3 gives SUPPORT_LEADER, while 9 or -1 give NORMAL.
     */
    private static UserRole roleOf(int index) {
        UserRole[] roles = UserRole.values();
        if (index < 0 || index >= roles.length) {
            return UserRole.NORMAL;
        }
        return roles[index];
    }

    public int compareByTime(ChatMessage other) {
        // The sign of the long difference is mapped to -1, 0 or 1, instead of casting the
        // difference to int, which could flip its sign for large gaps.
        long result = time - other.time;
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        }

        return 0;
    }

    @Override
    public int compareTo(Object other) {
        return compareByTime((ChatMessage)other);
    }
}

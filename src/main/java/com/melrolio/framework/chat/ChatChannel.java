/*
 * Fixed channel order: ordinal i indexes names, ChatSession.versions and ChatManager's message
 * lists, and tag is the channel's key in the request and reply JSON.
 */
package com.melrolio.framework.chat;

public enum ChatChannel {
    WORLD("Chat1"),
    ALLIANCE("Chat2"),
    PRIVATE("Chat3"),
    GROUP("Chat4");

    public static final int count = values().length;
    public static final String[] names = new String[count];

    public final String tag;

    static {
        for (int i = 0; i < count; ++i) {
            names[i] = values()[i].tag;
        }
    }

    ChatChannel(String tag) {
        this.tag = tag;
    }
}

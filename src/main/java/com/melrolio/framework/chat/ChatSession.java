/*
 * Public entry point over the ChatManager singleton, holding the static state the manager reads
 * and updates: per-channel versions, the group name and the private peer. start zeroes the
 * versions, clears the lists and requests group info, whose reply starts polling. flush does the
 * same reset but stops polling, and pause and resume only gate syncs.
 */
package com.melrolio.framework.chat;

import java.util.ArrayList;

public class ChatSession {

    /**
     * Indexed by ChatChannel ordinal, each slot holds the highest message number merged so far,
     * and it is sent with every sync.
     */
    static int[] versions = new int[4];

    static String groupName = null;

    static String privatePeer = null;

    private ChatManager manager;

    private static ChatSession instance = null;

    private ChatSession() {
        manager = ChatManager.getInstance();
    }

    public static ChatSession getInstance() {
        if (instance == null) {
            // The first creation clears any messages left in the manager's lists.
            ChatManager.getInstance().reset();
            instance = new ChatSession();
        }
        return instance;
    }

    private void resetVersions() {
        versions[0] = 0;
        versions[1] = 0;
        versions[2] = 0;
        versions[3] = 0;
        // With the versions at 0, the next sync asks for each channel from its start.
        manager.clearBuckets();
    }

    public ArrayList<ChatMessage> getMessages(ChatChannel channel) {
        return manager.getMessages(channel);
    }

    public void addListener(ChatListener listener) {
        manager.addListener(listener);
    }

    public void setPrivatePeer(String user) {
        privatePeer = user;
    }

    public void sendMessage(String text, ChatChannel channel) {
        manager.sendMessage(text, channel);
    }

    public void start() {
        resetVersions();
        manager.requestGroupInfo();
    }

    public void removeListener(ChatListener listener) {
        manager.removeListener(listener);
    }

    public void resume() {
        manager.resumeSync();
    }

    public void pause() {
        manager.pauseSync();
    }

    public void flush() {
        resetVersions();
        manager.flush();
    }

    public interface ChatListener {
        void onChannelUpdated(ChatChannel channel, ArrayList messages);

        void onSynced(ArrayList newMessages);
    }
}

/*
 * Polls a chat service through NetClient and keeps a bounded message list per channel.
 * requestGroupInfo sends type 801, and its reply seeds ChatSession.versions and starts the Ticker.
 * Each tick sends an 802 sync carrying those versions and the local time. Each 802 reply merges
 * messages numbered above a channel's version, notifies listeners, and may restart the cycle. A
 * sent chat (805) triggers a sync as soon as its reply arrives. The static versions, groupName and
 * privatePeer in ChatSession are shared state read and written here.
 */
package com.melrolio.framework.chat;

import com.melrolio.framework.net.NetClient;
import com.melrolio.framework.net.ResponseListener;
import com.melrolio.framework.timer.Ticker;
import com.melrolio.framework.timer.TickerListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatManager implements ResponseListener, TickerListener {
    /**
     * One ArrayList per channel, indexed by ordinal. The lists are only cleared in place, never
     * replaced, so lists handed out by getMessages stay live.
     */
    private ArrayList messages = new ArrayList();
    /**
     * WORLD (index 0) and PRIVATE (index 2) have their own limits, and the other channels use
     * limitDefault.
     */
    private int limitWorld, limitDefault, limitPrivate;
    /**
     * The value is passed to the Ticker at construction, so changing the field later does not
     * affect it.
     */
    private int syncInterval;
    private final Ticker ticker;
    private final NetClient network;
    private static ChatManager instance = null;
    private ArrayList listeners;
    private volatile boolean paused;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    ChatManager() {
        for (int i = 0; i < ChatChannel.count; ++i) {
            messages.add(new ArrayList());
        }
        limitDefault = 32;
        limitWorld = 32;
        limitPrivate = 32;
        syncInterval = 8000;

        ticker = new Ticker(this, syncInterval);
        network = NetClient.getInstance();
        listeners = new ArrayList();
    }

    private void sendRequest(int type, JSONObject data) {
        sendRequestOpt(type, data, true);
    }

    private void sendRequestOpt(int type, JSONObject data, boolean verifyTimeout) {
        // Every request names this manager as listener, so replies come back through onResponse
        // keyed by the request type.
        network.send(type, data, this, true, 0, verifyTimeout, 0, -1);
    }

    private void applyVersions(JSONObject response) {
        try {
            if (response == null) {
                return;
            }
            // A missing ChatVersions object or channel key throws before ticker.start(), so
            // polling does not begin.
            JSONObject versions = response.getJSONObject("ChatVersions");
            for (int i = 0; i < ChatChannel.count; ++i) {
                ChatSession.versions[i] = versions.getInt(ChatChannel.names[i]);
            }
            // Polling starts, or starts again, on every successful 801 reply.
            ticker.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void applyChatInfo(JSONObject response, JSONObject request) {
        try {
            if (response == null) {
                return;
            }
            // request must carry LocalTime in milliseconds. Without it, the whole update is
            // dropped.
            long localTime = request.getLong("LocalTime");
            JSONObject chatInfo = response.getJSONObject("ChatInfo");
            boolean restart = false;
            ArrayList newMessages = new ArrayList(); // packed the messages received from server 1st time.

            // A missing channel array throws and skips the remaining channels. Channels merged
            // before it keep their new versions and have already notified listeners.
            for (int i = 0; i < ChatChannel.count; ++i) {
                JSONArray received = chatInfo.getJSONArray(ChatChannel.names[i]);
                ArrayList channelMessages = (ArrayList) messages.get(i);
                boolean updated = mergeMessages(channelMessages, received, i, newMessages);
                if (updated) {
                    // Listeners receive the live, trimmed list, not a copy.
                    for (ChatSession.ChatListener listener : (ArrayList<ChatSession.ChatListener>) listeners) {
                        listener.onChannelUpdated(ChatChannel.values()[i], channelMessages);
                    }
                    // Message times are in milliseconds, like LocalTime. If the newest message is
                    // more than 1,800,000 ms (30 minutes) older than the request's LocalTime, the
                    // cycle restarts. For example, 10,000,000 minus 8,000,000 gives 2,000,000,
                    // which exceeds the limit, so restart is set. This is checked only for
                    // channels that received something.
                    if (localTime - ((ChatMessage) channelMessages.get(channelMessages.size() - 1)).time > 30 * 60000) {
                        restart = true;
                    }
                }
            }

            if (newMessages.size() > 0) {    // only the messages received from server 1st time.
                // The sort is by time across all channels. Collections.sort is stable, so equal
                // times keep channel order.
                Collections.sort(newMessages);
                for (ChatSession.ChatListener listener : (ArrayList<ChatSession.ChatListener>) listeners) {
                    listener.onSynced(newMessages);
                }
            }

            if (restart) {
                // Stops the ticker and sends 801, whose reply starts it again.
                refresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A message is kept only if its number is above the channel's current version, which then
     * rises to it, so the source must arrive in ascending order. For example, with version 5 and
     * numbers 6, 8, 7, messages 6 and 8 are kept and 7 is dropped. Trimming then removes the
     * oldest from the front down to the capacity, and only when the source was non-empty.
     */
    private boolean mergeMessages(ArrayList channelMessages, JSONArray source, int id, ArrayList newMessages) throws JSONException {
        boolean result = false;
        if (source.length() != 0) {
            ChatChannel channel = ChatChannel.values()[id];
            for (int j = 0; j < source.length(); ++j) {
                JSONObject messageObj = source.getJSONObject(j);
                int version = ChatSession.versions[id];
                ChatMessage message = new ChatMessage(channel, messageObj);
                if (version < message.number) {
                    result = true;
                    ChatSession.versions[id] = message.number;
                    channelMessages.add(message);
                    newMessages.add(message);
                }
            }
            int capacity = limitDefault;
            switch (id) {
                case 0:
                    capacity = limitWorld;
                    break;
                case 2:
                    capacity = limitPrivate;
                    break;
                default:
                    break;
            }
            while (channelMessages.size() > capacity) {
                channelMessages.remove(0);
            }
        }
        return result;
    }

    private void sendChat(String text, ChatChannel channel) {
        try {
            JSONObject data = new JSONObject();
            data.put("HarborID", 0);
            data.put("Message", text);
            // ChatRoom is 1-based: WORLD 1 through GROUP 4.
            data.put("ChatRoom", channel.ordinal() + 1);
            if (channel == ChatChannel.PRIVATE) {
                // With a null privatePeer, org.json's put removes the key, so no To is sent.
                data.put("To", ChatSession.privatePeer);
            } else if (channel == ChatChannel.GROUP) {
                data.put(ChatSession.versions[3] == -15 ? "GroupName" : "To", ChatSession.groupName);
            }
            sendRequest(805, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        flush();
        requestGroupInfo();
    }

    private void sendGroupInfoRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ChatSession.groupName != null) {
                jsonObject.put("GroupName", ChatSession.groupName);
            }
            jsonObject.put("HarborID", 0);
            sendRequest(801, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * While paused, each tick still fires but sends nothing.
     */
    private void sendSync() {
        if (paused) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            if (ChatSession.groupName != null) {
                jsonObject.put("GroupName", ChatSession.groupName);
            }
            jsonObject.put("HarborID", 0);
            JSONObject versions = new JSONObject();
            for (int i = 0; i < ChatChannel.count; ++i) {
                versions.put(ChatChannel.names[i], ChatSession.versions[i]);
            }
            jsonObject.put("ChatVersions", versions);
            // applyChatInfo reads LocalTime back from the request that comes with the reply.
            jsonObject.put("LocalTime", System.currentTimeMillis());
            sendRequest(802, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList getMessages(ChatChannel channel) {
        return (ArrayList) messages.get(channel.ordinal());
    }

    @Override
    public void onResponse(int type, JSONObject response, JSONObject request) {
        switch (type) {
            case 801: {
                applyVersions(response);
                break;
            }
            case 802: {
                applyChatInfo(response, request);
                break;
            }
            case 805: {
                // Syncing right after a send lets the sent message arrive without waiting for the
                // next tick.
                sendSync();
                break;
            }
            default:
                break;
        }
    }

    public void addListener(ChatSession.ChatListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onTimeout(Ticker sender, int count) {
        sendSync();
    }

    public void sendMessage(String text, ChatChannel channel) {
        sendChat(text, channel);
    }

    /**
     * Clears the message lists only. ChatSession.versions and the ticker are left as they are.
     */
    public void reset() {
        clearBuckets();
    }

    public void removeListener(ChatSession.ChatListener listener) {
        listeners.remove(listener);
    }

    public void requestGroupInfo() {
        sendGroupInfoRequest();
    }

    public void resumeSync() {
        paused = false;
    }

    public void pauseSync() {
        paused = true;
    }

    /**
     * Only stops polling; the messages and versions are kept.
     */
    public void flush() {
        ticker.stop();
    }

    public void clearBuckets() {
        for (ArrayList bucket : (ArrayList<ArrayList>) messages) {
            bucket.clear();
        }
    }
}

package com.melrolio.framework.net;

import org.json.JSONObject;

/**
 * The game server's requests of the game's CardRequest, sent through NetClient with its default
 * timeout.
 */
public class RequestManager {

    private static RequestManager instance;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * The parameters are NetClient.send's.
     */
    public void send(int actionCode, JSONObject data, ResponseListener listener, boolean quiet,
            int delay, boolean verifyTimeout, int retryTimes) {
        NetClient.getInstance().send(actionCode, data, listener, quiet, delay, verifyTimeout,
                retryTimes, -1);
    }
}

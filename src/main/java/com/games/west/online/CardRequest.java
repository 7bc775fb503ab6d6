/*
 * Static helpers that read a request's action code and send requests through the shared
 * RequestManager instance.
 */
package com.games.west.online;

import com.melrolio.framework.net.RequestManager;
import com.melrolio.framework.net.ResponseListener;

import org.json.JSONObject;

public class CardRequest {

    public static int getActionCode(JSONObject req) {
        // A null request yields -9999, and a request without ACTION_COM yields 0, which is
        // optInt's default.
        return req == null ? -9999 : req.optInt("ACTION_COM");
    }

    public static void sendRequest(int actionCode, JSONObject params,
            ResponseListener listener) {
        // Uses a retry count of 1.
        sendRequest(actionCode, params, listener, 1);
    }

    public static void sendRequest(int actionCode, JSONObject params,
            ResponseListener listener, int retryTimes) {

        RequestManager.getInstance().send(actionCode, params, listener,
                false, 0, true, retryTimes);
    }

}

package com.melrolio.framework.net;

import org.json.JSONObject;

/**
 * The reply to a request to the game server, on the UI thread.
 */
public interface ResponseListener {

    /**
     * response is null when the request failed; requestData is the JSON that was sent.
     */
    void onResponse(int requestCode, JSONObject response, JSONObject requestData);
}

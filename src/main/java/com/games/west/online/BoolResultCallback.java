/*
 * Turns a Boolean result into a JSON object with result set to 1 or 0 and posts it to the game
 * framework as message 2009.
 */
package com.games.west.online;

import com.melrolio.beldelin.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BoolResultCallback implements ResultCallback {

    public BoolResultCallback() {
        super();
    }

    @Override
    public void onResult(Object value) {
        sendResult((Boolean) value);
    }

    public void sendResult(Boolean result) {
        JSONObject json = new JSONObject();
        try {
            // A null result throws NullPointerException when it is unboxed here.
            json.put("result", result ? 1 : 0);
        } catch (JSONException e) {
            // Ignore
        }
        CardActivity.gameFramework.postJson(2009, json);
    }
}

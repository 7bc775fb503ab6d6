/*
 * Reports a Boolean template result to the game framework as message 2010, together with the first
 * mid and the template ID.
 */
package com.games.west.online;

import com.melrolio.beldelin.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class TemplateResultCallback implements ResultCallback {

    final String[] mids;
    final String templateId;

    TemplateResultCallback(String[] mids, String templateId) {
        this.mids = mids;
        this.templateId = templateId;
    }

    @Override
    public void onResult(Object value) {
        sendResult((Boolean) value);
    }

    public void sendResult(Boolean result) {
        JSONObject json = new JSONObject();
        try {
            // Only mids[0] is sent; an empty array throws ArrayIndexOutOfBoundsException here.
            json.put("mids0", mids[0]);
            json.put("templateID", templateId);
            // true is sent as 1 and false as 0.
            json.put("result", result ? 1 : 0);
        } catch (JSONException e) {
            // Ignore
        }
        CardActivity.gameFramework.postJson(2010, json);
    }
}

/*
 * Converts a list of SDK User friends into a JSON array of displayName, mid, pictureUrl and an
 * empty statusMessage. It wraps the array under FriendList and posts it to the game framework as
 * message 2008.
 */
package com.games.west.online;

import com.melrolio.beldelin.ResultCallback;

import java.util.ArrayList;

import jp.elvivan.android.sdk.f.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendListCallback implements ResultCallback {

    public FriendListCallback() {
        super();
    }

    @Override
    public void onResult(Object value) {
        sendFriendList((ArrayList) value);
    }

    public void sendFriendList(ArrayList friends) {
        JSONArray arr = new JSONArray();
        // A null list still gets posted, with an empty FriendList array.
        if (friends != null) {
            // The raw list is cast without a check, so an element that is not a User throws
            // ClassCastException during iteration.
            for (User friend : (ArrayList<User>) friends) {
                JSONObject o = new JSONObject();
                try {
                    o.put("displayName", friend.displayName);
                    o.put("mid", friend.mid);
                    o.put("pictureUrl", friend.pictureUrl);
                    // statusMessage is sent as an empty string for every friend.
                    o.put("statusMessage", "");
                } catch (JSONException e) {
                    // Ignore
                }

                // If one of the puts failed, the partly filled object is still added.
                arr.put(o);
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("FriendList", arr);
        } catch (JSONException e) {
            // Ignore
        }
        CardActivity.gameFramework.postJson(2008, json);
    }
}

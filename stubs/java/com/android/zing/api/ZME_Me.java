/*
 * Stand-in for the Zing Me SDK's profile request: the signed-in user's id, or the server's error
 * -13 when the session has ended.
 */
package com.android.zing.api;

import android.content.Context;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Error;

import org.json.JSONException;
import org.json.JSONObject;

public class ZME_Me {
    private final ZME_Base base;

    public ZME_Me(ZME_Base base) {
        this.base = base;
    }

    public void getInfo(Context context, String fields, ZME_RequestListener listener)
            throws JSONException {
        if (!base.isSessionValid(context)) {
            listener.onZmeError(new ZME_Error(-13, "the session has ended"));
            return;
        }
        String token = base.getAccessToken();
        listener.onComplete(new JSONObject().put("id",
                Integer.parseInt(token.substring(0, token.indexOf('.')))).put("fields", fields));
    }
}

/*
 * Turns a completed ApiFuture holding a UserPage into a list of its users for a ResultCallback. On
 * SUCCESS the users are copied into a new ArrayList, and any other status passes null, so callers
 * can tell a failure apart from an empty page.
 */
package com.melrolio.beldelin;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.ApiFutureListener;
import jp.elvivan.android.sdk.f.User;
import jp.elvivan.android.sdk.f.UserPage;

class ListResultCallback implements ApiFutureListener
{
    private final ResultCallback listener;

    ListResultCallback(ResultCallback listener)
    {
        this.listener = listener;
    }

    public void onComplete(ApiFuture future) {
        switch(future.getStatus()) {
        case SUCCESS: {
            ArrayList result = new ArrayList();
            // A successful result is cast to UserPage, so any other result type throws
            // ClassCastException here.
            List<User> friends = ((UserPage) future.getResult()).users;
            for (User friend : friends) {
                result.add(friend);
            }

            listener.onResult(result);
            return;
        }
        default:
            listener.onResult(null);
            return;
        }
    }
}

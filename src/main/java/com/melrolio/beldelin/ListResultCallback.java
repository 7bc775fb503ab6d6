package com.melrolio.beldelin;

import java.util.ArrayList;
import java.util.List;

import jp.elvivan.android.sdk.b.b;
import jp.elvivan.android.sdk.b.d;
import jp.elvivan.android.sdk.f.j;
import jp.elvivan.android.sdk.f.k;

class ListResultCallback implements d
{
    private final ResultCallback listener;

    ListResultCallback(ResultCallback listener)
    {
        this.listener = listener;
    }

    /**
     * Any status other than SUCCESS reports null, so the listener must accept null. Success always
     * passes a new list, which is empty when there are no entries.
     */
    public void a(b future) {
        switch(future.b()) {
        case SUCCESS: {
            ArrayList result = new ArrayList();
            List<j> friends = (List<j>) ((k) future.c()).e;
            for (j friend : friends) {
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

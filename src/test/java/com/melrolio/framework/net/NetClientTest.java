/*
 * Checks that a request that fails on every try answers exactly once, with a null response, on the
 * main thread.
 */
package com.melrolio.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    @Test
    public void aRequestThatFailsEveryTryAnswersNullOnTheMainThread() throws Exception {
        Server.start();
        final List<Object[]> replies = new ArrayList<Object[]>();
        JSONObject data = new JSONObject().put("Platform", "91");
        // the game server has no action 9
        RequestManager.getInstance().send(9, data, new ResponseListener() {
            @Override
            public void onResponse(int requestCode, JSONObject response, JSONObject requestData) {
                // The current looper is captured to prove which thread the reply came on;
                // requestData is kept to check that it is the same object that was sent.
                replies.add(new Object[] { requestCode, response, requestData,
                        Looper.myLooper() });
            }
        }, true, 0, true, 2);
        // The wait is in real time, since the tries run off the main thread. A single entry
        // afterwards shows one answer after all the tries, not one per try.
        Await.until(() -> !replies.isEmpty());
        assertEquals(1, replies.size());
        assertEquals(9, replies.get(0)[0]);
        assertNull(replies.get(0)[1]);
        assertSame(data, replies.get(0)[2]);
        assertSame(Looper.getMainLooper(), replies.get(0)[3]);
    }
}

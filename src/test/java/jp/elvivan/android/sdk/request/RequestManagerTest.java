package jp.elvivan.android.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import jp.elvivan.android.sdk.api.ApiFuture;
import jp.elvivan.android.sdk.api.FutureStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private final RequestManager client = new RequestManager();

    @Before
    public void startServer() throws Exception {
        Server.start();
    }

    @Test
    public void equalRequestsInFlightShareOneFuture() throws Exception {
        ApiFuture first = client.getFriends(0, 10, null);
        assertSame(first, client.getFriends(0, 10, null));
        assertNotSame(first, client.getFriends(10, 10, null));
        String[] mids = { "u1001" };
        // Identical postEvent calls still get separate futures, so sharing does not cover every
        // call.
        assertNotSame(client.postEvent(mids, 0, "gift", null, null, null),
                client.postEvent(mids, 0, "gift", null, null, null));
        // Once the first future has left PROCESSING, an equal call starts a new request rather
        // than reusing it.
        Await.until(() -> first.getStatus() != FutureStatus.PROCESSING);
        assertNotSame(first, client.getFriends(0, 10, null));
    }

    @Test
    public void refusedCallFailsAndALateListenerStillHears() throws Exception {
        RequestFuture profile = (RequestFuture) client.getMyProfile(null);
        Await.until(() -> profile.getStatus() != FutureStatus.PROCESSING);
        assertEquals(FutureStatus.FAILED, profile.getStatus());
        ApiFuture[] heard = new ApiFuture[1];
        profile.addListener(future -> heard[0] = future);
        // Checked right after addListener: the listener ran at once on the finished future, not
        // later on the looper.
        assertSame(profile, heard[0]);
    }
}

package com.beldelin.platform.android.gamecenter.anzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Des3UtilTest {

    @Test
    public void loginDataComesBackOnlyWithTheSameSecret() throws Exception {
        String token = "{'head':{'appkey':'k1'},'body':{'msg':{'gameUser':'{\"id\":7}'}}}";
        String sent = Des3Util.encrypt(token, "secret-of-the-game");
        assertNotEquals(token, sent);
        assertEquals(token, Des3Util.decrypt(sent, "secret-of-the-game"));
        boolean refused;
        try {
            refused = !token.equals(Des3Util.decrypt(sent, "another-secret"));
        } catch (Exception e) {
            refused = true;
        }
        assertTrue(refused);
    }
}

package com.beldelin.platform.android.gamecenter.lexun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;

import standin.Await;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class LexunSdkTest {

    private final Object[] result = new Object[2];

    /**
     * Plays the browser for the login dialog shown last: its page, then the form sent with the
     * password. Returns the login page.
     */
    private String login(Activity activity, String password) throws Exception {
        result[0] = null;
        LexunSdk.login(activity, false, (code, message, entity) -> {
            result[1] = code == 0 ? entity : message;
            result[0] = code;
        });
        LexunDialog dialog = (LexunDialog) ShadowDialog.getLatestDialog();
        Field field = LexunDialog.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(dialog);
        String page = shadowOf(web).getLastLoadedUrl();
        String form = browse(web, page);
        browse(web, URI.create(page).resolve("check.php?gid=g1&username=rider&password="
                + password).toString());
        Await.until(() -> result[0] != null);
        assertFalse(dialog.isShowing());
        return form;
    }

    private static String browse(WebView web, String url) throws Exception {
        String body = BeldelinUtil.openUrl(url, "GET", new Bundle(), "");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ((LexunDialog.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj"))
                .showSource(body);
        return body;
    }

    @Test
    public void webLoginSignsTheLexunUserInOnThePlatform() throws Exception {
        Server.start();
        Beldelin.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LexunSdk.init(activity, "g1", "key");
        String form = login(activity, "secret");
        assertTrue(form, form.contains("<form action=\"check.php\"") && form.contains("value=\"g1\""));
        assertEquals(0, result[0]);
        BeldelinEntity user = (BeldelinEntity) result[1];
        assertTrue(user.getUname().startsWith("lexun_1"));

        login(activity, "wrong");
        assertEquals(-10, result[0]);
        assertEquals("用户名或密码错误", result[1]);
        assertEquals(user, Beldelin.BELDELIN_USER_ENTITY);
    }
}

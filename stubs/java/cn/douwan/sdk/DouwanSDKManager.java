/*
 * Stand-in for the CMGE (Douwan) SDK (cn.douwan.sdk), only the members that the wrapper calls. Its
 * login signs in the device's user of the game's package (id, time and signature derived from
 * them); its payment answers unpaid. Results are messages to the caller's handler: a
 * LoginCallbackInfo, or for a payment arg1 -1 (not paid) and the order id.
 */
package cn.douwan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class DouwanSDKManager {
    private static DouwanSDKManager instance;
    private static int loginAnswer;

    private final Activity activity;
    private String userId;
    private TextView floatView;

    private DouwanSDKManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized DouwanSDKManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new DouwanSDKManager(activity);
        }
        return instance;
    }

    /** For tests: 0 lets the next logins in, any other code is the status they fail with. */
    public static void setLoginAnswer(int statusCode) {
        loginAnswer = statusCode;
    }

    public void showLoginView(boolean autoLogin, Handler handler, int what) {
        LoginCallbackInfo info = new LoginCallbackInfo();
        info.statusCode = loginAnswer;
        if (loginAnswer == 0) {
            String device = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            userId = UUID.nameUUIDFromBytes((activity.getPackageName() + "/" + device).getBytes())
                    .toString().substring(0, 8);
            info.userId = userId;
            info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            info.sign = md5(info.userId + "&" + info.timestamp);
            info.desc = "ok";
        } else {
            info.desc = "login refused";
        }
        handler.sendMessage(Message.obtain(handler, what, info));
    }

    public void showPaymentView(int payType, String orderId, int price, String commodityId,
            String commodityName, int commodityType, int count, Handler handler, int what) {
        handler.sendMessage(Message.obtain(handler, what, -1, 0, orderId));
    }

    /** The SDK's floating button, over the game at x, y. */
    public void showFloatView(Activity on, int x, int y) {
        removeFloatView();
        floatView = new TextView(on);
        floatView.setText("CMGE");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        on.addContentView(floatView, params);
    }

    public void removeFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    public void recycle() {
        synchronized (DouwanSDKManager.class) {
            instance = null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

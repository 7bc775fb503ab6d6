/*
 * Stand-in for the UC game SDK, the members that the project's UC wrapper calls. It signs in the
 * device's user of the game it is given (the user id derived from the game id and the device's
 * ANDROID_ID, a fresh session id at each login), keeps the zone and roles reported to it, shows
 * its pages as plain dialogs and its float button as a small "UC" button over the activity, and
 * answers payments unpaid (cancelled) unless a test sets them to pay.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class UCPlatform {
    public static final int SUCCESS = 0, CANCELLED = -1, FAILED = -2;

    private static int loginAnswer = SUCCESS;
    private static int payAnswer = CANCELLED;

    private static String uid;
    private static String sid;
    private static String zone;
    private static final List<String> roles = new ArrayList<String>();
    private static UCCallbackListener logoutListener;
    private static TextView floatButton;

    private UCPlatform() {
    }

    /** Tests only: what the next logins end with (SUCCESS signs in). */
    public static void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Tests only: what payments end with (CANCELLED unless set). */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public static void setLogLevel(UCLogLevel level) {
    }

    public static void setOrientation(boolean isLandscape) {
    }

    public static void setLogoutListener(UCCallbackListener listener) {
        logoutListener = listener;
    }

    /** Signs in for the game; the listener gets SUCCESS and the session id. */
    public static void login(Context context, String game, String gameKey, String style,
            final UCCallbackListener listener) {
        final int code = TextUtils.isEmpty(game) || TextUtils.isEmpty(gameKey) ? FAILED : loginAnswer;
        if (code == SUCCESS) {
            String device = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            uid = String.valueOf((game + ":" + device).hashCode() & 0x7fffffff);
            sid = UUID.randomUUID().toString();
        }
        post(listener, code, code == SUCCESS ? sid : "");
    }

    public static String getUid() {
        return uid;
    }

    public static void logout() {
        uid = null;
        sid = null;
        if (logoutListener != null) {
            post(logoutListener, SUCCESS, "logout");
        }
    }

    public static void notifyZone(String zoneId, String zoneName, String roleId) {
        zone = zoneId + "/" + zoneName + "/" + roleId;
    }

    public static void notifyRoleCreated(String zoneId, String roleId, String roleName) {
        roles.add(zoneId + "/" + roleId + "/" + roleName);
    }

    public static void enterCenter(Context context) {
        page(context, "UC center", uid == null ? "not logged in" : "user " + uid + ", zone " + zone);
    }

    /** The exit page: leaving ends with SUCCESS, staying with CANCELLED. */
    public static void exit(Activity activity, UCCallbackListener listener) {
        new AlertDialog.Builder(activity).setTitle("UC exit").setMessage("Leave the game?")
                .setPositiveButton(android.R.string.ok, answer(listener, SUCCESS))
                .setNegativeButton(android.R.string.cancel, answer(listener, CANCELLED)).show();
    }

    private static DialogInterface.OnClickListener answer(final UCCallbackListener listener,
            final int code) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.callback(code, "exit");
            }
        };
    }

    /** Pays amount for the order; the listener gets the result and the order id. */
    public static void pay(Context context, String amount, String orderId, String title,
            String roleId, String grade, UCCallbackListener listener) {
        boolean valid = uid != null && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(amount);
        post(listener, valid ? payAnswer : FAILED, orderId);
    }

    /** The float button; a tap tells the listener and opens the UC center. */
    public static void createFloatButton(final Activity activity, final UCCallbackListener listener) {
        floatButton = new TextView(activity);
        floatButton.setText("UC");
        floatButton.setVisibility(View.GONE);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callback(SUCCESS, "center");
                enterCenter(activity);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
    }

    /** Shows or hides the float button, x and y in percent of the screen. */
    public static void showFloatButton(Activity activity, double x, double y, boolean visible) {
        if (floatButton == null) {
            return;
        }
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        floatButton.setTranslationX((float) (screen.widthPixels * x / 100));
        floatButton.setTranslationY((float) (screen.heightPixels * y / 100));
        floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void destroyFloatButton(Activity activity) {
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }

    private static AlertDialog page(Context context, String title, String text) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    private static void post(final UCCallbackListener listener, final int code, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.callback(code, data);
            }
        });
    }
}

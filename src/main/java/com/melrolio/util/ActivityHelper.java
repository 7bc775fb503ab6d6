package com.melrolio.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrolio.framework.log.Logger;

/**
 * Puts a game activity full screen, without a title, with the screen kept on.
 */
public final class ActivityHelper {

    /**
     * Called before setContentView. appKey may be null.
     */
    public static void setup(Activity activity, String appKey) {
        Logger.debug("activity", "setup " + activity.getClass().getSimpleName() + " key=" + appKey);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The system bars come back on some events; each focus hides them again.
     */
    public static void onWindowFocus(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}

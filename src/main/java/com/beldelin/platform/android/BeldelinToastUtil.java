/*
 * Posts a short toast through Beldelin.runOnMain, so callers on background threads can show it.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the player, from any thread.
 */
public class BeldelinToastUtil {

    public static void showMessage(final Context context, final String message) {
        Beldelin.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used rather than the caller's context.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

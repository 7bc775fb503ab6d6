package com.games.west.ol.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain message dialogs over the game, shown from the main thread.
 */
public final class DialogHelper {

    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}

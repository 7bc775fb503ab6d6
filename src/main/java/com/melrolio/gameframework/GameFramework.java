package com.melrolio.gameframework;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * The Java side of the game engine: the engine's view, and what the game's Java parts send it.
 */
public class GameFramework {

    private static Context context;

    private final View view;

    public GameFramework(Activity activity) {
        context = activity.getApplicationContext();
        view = NativeEngine.createView(activity);
    }

    /**
     * The view that the engine draws the game on.
     */
    public View getView() {
        return view;
    }

    public void postJson(int id, JSONObject json) {
        NativeEngine.post(id, json);
    }

    /**
     * data may be null.
     */
    public void postMessage(int id, Object data) {
        NativeEngine.post(id, data);
    }

    public void postCommand(int id) {
        NativeEngine.command(id);
    }

    /**
     * A Java dialog covers the game until endDialog.
     */
    public static void beginDialog() {
        NativeEngine.dialog(true);
    }

    public static void endDialog() {
        NativeEngine.dialog(false);
    }

    /**
     * Chat text with the words that the game forbids masked.
     */
    public static String filterMessage(String text) {
        return NativeEngine.filter(text);
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }
}

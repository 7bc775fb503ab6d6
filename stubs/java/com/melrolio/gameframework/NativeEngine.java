/*
 * Stand-in for the game's native engine, the side of GameFramework that the game's own library
 * holds (a game engine is not rebuilt here). It prints each message and command that the Java
 * side posts, shows the latest of them on its view in place of the game's rendering, answers
 * invokes from small data of its own, filters chat text against its own word list, and sends
 * the game's commands to CrossDelegate.dispatchCommand as the engine would.
 */
package com.melrolio.gameframework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.games.west.online.CrossDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class NativeEngine {

    /** Layer names by ladder layer, for invoke 2002. */
    private static final String[] LAYER_NAMES = { null, "Bronze", "Silver", "Gold", "Platinum",
            "Diamond" };

    private static final Pattern BAD_WORDS = Pattern.compile("(?i)\\b(damn|idiot|stupid)\\b");

    private static final ArrayList<String> lines = new ArrayList<String>();
    private static TextView view;

    static TextView createView(Context context) {
        view = new TextView(context);
        view.setTypeface(Typeface.MONOSPACE);
        view.setTextColor(Color.rgb(0xe0, 0xe8, 0xf0));
        view.setTextSize(11);
        view.setGravity(Gravity.BOTTOM);
        view.setPadding(12, 12, 12, 12);
        show("engine: game screen up");
        return view;
    }

    static void post(int id, Object data) {
        show("engine <- message " + id + " " + data);
    }

    static void command(int id) {
        show("engine <- command " + id);
    }

    static void dialog(boolean open) {
        show("engine: " + (open ? "dialog over the game" : "dialog closed"));
    }

    static String filter(String text) {
        StringBuffer out = new StringBuffer();
        java.util.regex.Matcher m = BAD_WORDS.matcher(text);
        while (m.find()) {
            m.appendReplacement(out, m.group().replaceAll(".", "*"));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The engine's answers to invokeNativeJson. */
    public static String invoke(int id, String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        JSONObject answer = new JSONObject();
        if (id == 2002) {
            int layer = request.optInt("LdLayer");
            if (layer > 0 && layer < LAYER_NAMES.length) {
                answer.put("LayerName", LAYER_NAMES[layer]);
            }
        }
        show("engine <- invoke " + id + " " + json + " -> " + answer);
        return answer.toString();
    }

    /** A game command from the engine to the Java side, on the main thread. */
    public static void send(final int command, final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show("engine -> command " + command + " " + json);
                try {
                    CrossDelegate.dispatchCommand(command, new JSONObject(json));
                } catch (Exception e) {
                    show("engine: command " + command + " failed: " + e);
                }
            }
        });
    }

    private static void show(final String line) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(line);
                }
            });
            return;
        }
        System.out.println(line);
        lines.add(line);
        if (view != null) {
            StringBuilder text = new StringBuilder();
            for (String l : lines.subList(Math.max(0, lines.size() - 14), lines.size())) {
                text.append(text.length() == 0 ? "" : "\n").append(l);
            }
            view.setText(text);
        }
    }

    /** Every line the engine has printed, oldest first. */
    public static List<String> lines() {
        return new ArrayList<String>(lines);
    }
}

/*
 * Stand-in for the expansion downloader library: what the download service keeps between runs.
 */
package com.google.android.vending.expansion.downloader.a;

import android.content.Context;
import android.content.SharedPreferences;

public class k {
    private static k instance;
    private final SharedPreferences prefs;

    private k(Context context) {
        prefs = context.getSharedPreferences("xapk_download", Context.MODE_PRIVATE);
    }

    public static synchronized k a(Context context) {
        if (instance == null) {
            instance = new k(context.getApplicationContext());
        }
        return instance;
    }

    /** The app version whose download has been started, and the download's flags. */
    public void a(int versionCode, int flags) {
        prefs.edit().putInt("version", versionCode).putInt("flags", flags).commit();
    }

    public int b() {
        return prefs.getInt("version", -1);
    }
}

/*
 * Stand-in for the expansion downloader library: texts and expansion file names.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.melrolio.xapk.google.R;

import java.io.File;
import java.util.Locale;

public final class h {
    /** The text for a state, as the library numbers them. */
    public static int a(int state) {
        switch (state) {
        case 1: return R.string.google_play_xapk_state_idle;
        case 2: return R.string.google_play_xapk_state_fetching_url;
        case 3: return R.string.google_play_xapk_state_connecting;
        case 4: return R.string.google_play_xapk_state_downloading;
        case 5: return R.string.google_play_xapk_state_completed;
        case 6: return R.string.google_play_xapk_state_paused_network_unavailable;
        case 7: return R.string.google_play_xapk_state_paused_by_request;
        case 8:
        case 10: return R.string.google_play_xapk_state_paused_wifi_disabled;
        case 9:
        case 11: return R.string.google_play_xapk_state_paused_wifi_unavailable;
        case 12: return R.string.google_play_xapk_state_paused_roaming;
        case 13: return R.string.google_play_xapk_state_paused_network_setup_failure;
        case 14: return R.string.google_play_xapk_state_paused_sdcard_unavailable;
        case 15: return R.string.google_play_xapk_state_failed_unlicensed;
        case 16: return R.string.google_play_xapk_state_failed_fetching_url;
        case 17: return R.string.google_play_xapk_state_failed_sdcard_full;
        case 18: return R.string.google_play_xapk_state_failed_cancelled;
        case 19: return R.string.google_play_xapk_state_failed;
        default: return R.string.google_play_xapk_state_unknown;
        }
    }

    public static String a(long progress, long total) {
        return String.format(Locale.US, "%.2fMB / %.2fMB", progress / 1048576f, total / 1048576f);
    }

    /**
     * Only minutes and seconds are shown, so 3,725,000 ms gives 3725 s and "62:05"; the library's
     * helper switches to hours and minutes once the time passes an hour.
     */
    public static String a(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String a(Context context, boolean main, int version) {
        return (main ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
    }

    /** The expansion file is there with its size; a wrong one is deleted when asked. */
    public static boolean a(Context context, String fileName, long size, boolean delete) {
        File file = new File(context.getObbDir(), fileName);
        if (file.length() == size && file.isFile()) {
            return true;
        }
        if (delete) {
            file.delete();
        }
        return false;
    }
}

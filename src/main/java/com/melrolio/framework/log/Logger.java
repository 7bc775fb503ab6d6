/*
 * Wraps android.util.Log: debug lines are written only while the static level is 0 or below,
 * errors are always written, and logException and the one-argument error use the fixed tag.
 */
package com.melrolio.framework.log;

import android.util.Log;

/**
 * Debug lines are written while level is 0 or below; errors always.
 */
public final class Logger {

    /**
     * Starts at 1, so debug output stays off until something sets it to 0 or below.
     */
    public static int level = 1;

    private static final String TAG = "melrolio";

    public static void debug(String tag, String msg) {
        if (level <= 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String format, Object[] args) {
        if (level <= 0) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}

package com.tools.photoplus.common;

import android.util.Log;

/**
 * The app's log: formatted info and error lines under one tag.
 */
public class NLog {
    private static final String TAG = "photoplus";

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    /** A tag and a message; a first text with a format specifier is a format with one argument. */
    public static void i(String tag, String msg) {
        if (tag != null && tag.indexOf('%') >= 0) {
            Log.i(TAG, String.format(tag, msg));
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void s(String msg) {
        Log.d(TAG, msg);
    }
}

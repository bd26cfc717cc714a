package com.selravo.wjz.common;

import android.util.Log;

/**
 * The app's log helper: thin static wrappers over {@link android.util.Log}.
 */
public class Logger {

    private static final String DEFAULT_TAG = "wjz";

    private Logger() {
    }

    /** Logs a message under the default tag. */
    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    /** Logs a message at debug level. */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

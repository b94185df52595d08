/*
 * Every method forwards to android.util.Log at debug, info or error level. log, logWithTag, d and
 * debug all make the same debug call, and the forms without a tag log under "osp".
 */
package com.ralrarex.osp.framework.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log. A null message is logged as "null".
 */
public class LogUtils {
    private static final String TAG = "osp";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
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

    public static void error(String tag, String msg, Throwable tr) {
        // Log.e with a throwable adds its stack trace to the logged message.
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

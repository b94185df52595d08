/*
 * Writes error messages to Android's log under the tag OkHttp, but only while the DEBUG flag is
 * true.
 */
package com.ralrarex.osp.framework.okhttputils.helper;

import android.util.Log;

public class OkHttpLog {
    private static boolean DEBUG = false;

    public static void logError(String msg) {
        if (DEBUG) {
            Log.e("OkHttp", msg);
        }
    }
}

/*
 * Stand-in for the log switch of the object storage SDK (com.alibaba.sdk.android.oss), under the
 * name the app's callers write. When on, the stand-in logs each upload with android.util.Log.
 */
package com.alibaba.sdk.android.oss.b;

import android.util.Log;

public class a {

    private static volatile boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }

    /** Logs under the tag "OSS" when the switch is on. */
    public static void log(String message) {
        if (enabled) {
            Log.d("OSS", message);
        }
    }
}

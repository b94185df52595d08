/*
 * Stand-in for SDKInitializer of the Baidu map SDK (com.baidu.mapapi), written from the app's
 * callers. The stand-ins need no set-up, so initialising does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Baidu's own initialize sets up the map SDK, which must happen before any map view is used.
     */
    public static void initialize(Context context) {
    }
}

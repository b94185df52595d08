/*
 * Copies the display size in pixels into FrameConfig, where the scan frame is placed from; it must
 * run before a scan screen opens or those values stay 0.
 */
package com.ralrarex.framework.zxing.activity;

import android.app.Application;
import android.util.DisplayMetrics;

import com.ralrarex.framework.zxing.FrameConfig;

/**
 * Prepares the scanner once per process, before any scan screen is shown.
 */
public class ZxingInitializer {

    /**
     * Records the screen size in FrameConfig; ViewfinderView and CameraManager size and place the
     * scan frame from it.
     */
    public static void init(Application application) {
        // The size is read once, in the orientation current at the time of the call, and never
        // updated.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        FrameConfig.screenWidth = metrics.widthPixels;
        FrameConfig.screenHeight = metrics.heightPixels;
    }
}

/*
 * Holds the screen's width and height in pixels as process-wide static values, 0 until
 * ZxingInitializer.init runs.
 */
package com.ralrarex.framework.zxing;

/**
 * Screen size in pixels, filled by ZxingInitializer.init when the application starts. The scan
 * frame is placed from it.
 */
public class FrameConfig {

    public static int screenWidth;
    public static int screenHeight;
}

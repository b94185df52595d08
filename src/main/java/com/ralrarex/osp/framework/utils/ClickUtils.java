package com.ralrarex.osp.framework.utils;

import android.view.View;

/**
 * Remembers the last tapped view id and time in static fields shared by the whole app.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * False for a second click on the same view within 500 ms, so double taps act once.
     */
    public static boolean isValidView(View view) {
        long now = System.currentTimeMillis();
        int viewId = view.getId();
        boolean valid = viewId != lastViewId || now - lastClickTime >= MIN_CLICK_INTERVAL;
        lastViewId = viewId;
        // The time is stored even for a rejected tap, so taps every 300 ms on one view stay
        // rejected after the first.
        lastClickTime = now;
        return valid;
    }
}

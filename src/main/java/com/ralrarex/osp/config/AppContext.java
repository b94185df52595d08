/*
 * Static helpers that reach resources through MyApplication's context, so callers need no Context
 * of their own.
 */
package com.ralrarex.osp.config;

import android.content.Context;
import android.content.res.Resources;

/**
 * Static access to the application context and its resources.
 */
public class AppContext {

    public static Context getContext() {
        return MyApplication.getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Uses the theme-less Resources.getColor, deprecated on newer API levels, hence the suppressed
     * warning.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dp(int dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 rather than 4. For negative dp the cast truncates toward zero, so -3
        // gives -4.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

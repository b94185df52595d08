/*
 * Draws one solid rectangle along the bottom edge of a tab and centres it horizontally, using the
 * tab's bounds in its parent; FixedIndicatorView calls draw with the selected tab on every
 * dispatchDraw.
 */
package com.ralrarex.framework.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A bar of one colour drawn by FixedIndicatorView along the bottom of the selected tab, centred
 * under it.
 */
public class SlideBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    /**
     * 0 until setWidth is called, meaning the full width of the tab.
     */
    private int width;

    /**
     * @param color  ARGB colour of the bar
     * @param height bar height in pixels
     */
    public SlideBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    /**
     * Bar width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Draws the bar under the tab, in the coordinates of the tab's parent.
     */
    public void draw(Canvas canvas, View tab) {
        int barWidth = width > 0 ? width : tab.getWidth();
        // Example: a tab at left 360 and 360 px wide with width 120 gives left = 360 + (360 - 120)
        // / 2 = 480 and right 600. A bar wider than the tab overhangs both sides equally.
        int left = tab.getLeft() + (tab.getWidth() - barWidth) / 2;
        canvas.drawRect(left, tab.getBottom() - height, left + barWidth, tab.getBottom(), paint);
    }
}

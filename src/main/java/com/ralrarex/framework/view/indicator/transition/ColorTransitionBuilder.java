/*
 * Styles tabs for FixedIndicatorView: for each tab it finds a TextView and applies the selected or
 * unselected colour and size given to the setters. The setters return this so calls chain, and the
 * flags record which of colour and size were given, so one never set leaves the tab's own style
 * untouched.
 */
package com.ralrarex.framework.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;

/**
 * Marks the selected tab by the text colour and size of the tab's TextView (the tab view itself,
 * or the first TextView inside it). Only what was set is applied.
 */
public class ColorTransitionBuilder implements FixedIndicatorView.OnTransitionListener {

    private boolean colorSet;
    private int selectColor;
    private int unSelectColor;
    private boolean sizeSet;
    private float selectSize;
    private float unSelectSize;

    public ColorTransitionBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        colorSet = true;
        return this;
    }

    /**
     * Text sizes in sp.
     */
    public ColorTransitionBuilder setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        sizeSet = true;
        return this;
    }

    @Override
    public void onTransition(View tabView, int position, boolean selected) {
        TextView textView = findTextView(tabView);
        if (textView == null) {
            return;
        }
        if (colorSet) {
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (sizeSet) {
            // TextView.setTextSize(float) takes scaled pixels, which is why the sizes are in sp.
            textView.setTextSize(selected ? selectSize : unSelectSize);
        }
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, or null; a tab
     * with no TextView is skipped.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

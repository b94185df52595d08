/*
 * A ViewPager that only adds a constructor taking layout attributes.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Base of the app's view pagers inflated from layouts.
 */
public class LazyViewPager extends ViewPager {

    /**
     * This is the only constructor, so the pager can be built from a layout but not from a Context
     * alone.
     */
    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

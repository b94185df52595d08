/*
 * Shows one tab per adapter position in equal-width slots and keeps one of them selected.
 * IndicatorPagerBinder drives it: setAdapter and notifyDataSetChanged rebuild the tabs through
 * buildTabs, and setCurrentItem moves the selection. Every rebuild or move ends in updateTabs,
 * which restyles all tabs and invalidates, so dispatchDraw places the SlideBar under the selected
 * tab. A tap only reports its position through OnTabClickListener; the selection changes when the
 * binder calls setCurrentItem back.
 */
package com.ralrarex.framework.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrarex.framework.view.indicator.slidebar.SlideBar;

/**
 * A row of tabs that share the width equally. The tab views come from the adapter an
 * IndicatorPagerBinder hands over. The selected tab is marked with setSelected and passed to the
 * OnTransitionListener, and the SlideBar, if any, is drawn under it. Tapping a tab selects its
 * page.
 */
public class FixedIndicatorView extends LinearLayout {

    /**
     * Styles a tab view as selected or not. It is called for every tab whenever the tabs are
     * rebuilt or the selection changes.
     */
    public interface OnTransitionListener {
        void onTransition(View tabView, int position, boolean selected);
    }

    /**
     * Told by the view when a tab is tapped; the binder moves the pager.
     */
    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private IndicatorPagerBinder.FragmentIndicatorAdapter adapter;
    private SlideBar scrollBar;
    private OnTransitionListener onTransitionListener;
    private OnTabClickListener onTabClickListener;
    /**
     * Index of the selected tab, not clamped: a value outside 0..count-1 selects no tab and draws
     * no bar.
     */
    private int currentItem;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the bar drawn under the selected tab. The adapters call this while their tab views
     * are built, so it only redraws.
     */
    public void setScrollBar(SlideBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        // Restyles the existing tabs at once, so a listener set after the adapter still applies.
        updateTabs();
    }

    void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Builds the tabs of a new adapter from scratch and selects the first.
     */
    void setAdapter(IndicatorPagerBinder.FragmentIndicatorAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        // Old views are dropped, so the new adapter is never handed another adapter's tab as
        // convertView.
        removeAllViews();
        buildTabs();
    }

    /**
     * Asks the adapter for every tab again, handing it the current tab view to reuse.
     */
    void notifyDataSetChanged() {
        buildTabs();
    }

    void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        updateTabs();
    }

    private void buildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        // Trailing tabs are removed first so child i stays position i when the count shrinks;
        // going from 5 tabs to 3 removes indexes 4 and then 3. A null adapter counts as 0 and
        // removes every tab.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View oldTab = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, oldTab, this);
            // When the adapter returns a new view, it replaces the old one at the same index.
            // Width 0 with weight 1 splits the row evenly, so three tabs in 1080 px get 360 px
            // each.
            if (tab != oldTab) {
                if (oldTab != null) {
                    removeViewAt(i);
                }
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            // The listener is set on every build, reused views included, with this index captured.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position);
                    }
                }
            });
        }
        // New views start unstyled, so the whole row is restyled after building.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == currentItem;
            tab.setSelected(selected);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, selected);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it lies over the tab contents.
        super.dispatchDraw(canvas);
        if (scrollBar != null && currentItem >= 0 && currentItem < getChildCount()) {
            scrollBar.draw(canvas, getChildAt(currentItem));
        }
    }
}

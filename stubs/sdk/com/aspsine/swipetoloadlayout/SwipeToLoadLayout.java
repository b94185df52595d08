/*
 * Stand-in for SwipeToLoadLayout of the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout),
 * written from the app's callers. A ViewGroup with up to three children: the header (id
 * swipe_refresh_header), the target (id swipe_target) and the footer (id swipe_load_more_footer),
 * found by their id's resource entry name, or by order when there are three children and none has
 * the target's name. The header sits above the target and the footer below it; a refresh pushes
 * the target down by the header's height, a load more pushes it up by the footer's height.
 * Header and footer are told of each step through the triggers e and f when they implement them.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private float downY;
    /** True while a finger pulls the header (pullingDown) or the footer out. */
    private boolean dragging;
    private boolean pullingDown;
    /** Pixels the finger has pulled the header or footer out, always >= 0. */
    private int dragDistance;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** While disabled, neither code nor a pull starts a refresh; a running one goes on. */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** While disabled, neither code nor a pull starts a load more; a running one goes on. */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true shows the header and calls the refresh listener (when refresh is enabled and none runs);
     * false hides the header again.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!this.refreshing && refreshEnabled) {
                startLoading(true, true);
            }
        } else if (this.refreshing) {
            this.refreshing = false;
            finishLoading(headerView);
        }
    }

    /**
     * true shows the footer and calls the load-more listener (when load more is enabled and none
     * runs); false hides the footer again.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!this.loadingMore && loadMoreEnabled) {
                startLoading(false, true);
            }
        } else if (this.loadingMore) {
            this.loadingMore = false;
            finishLoading(footerView);
        }
    }

    private void startLoading(boolean refresh, boolean automatic) {
        View view = refresh ? headerView : footerView;
        if (view instanceof f) {
            if (automatic) {
                ((f) view).b();
                ((f) view).a(view.getMeasuredHeight(), false, true);
            }
            ((f) view).c();
        }
        if (refresh) {
            refreshing = true;
        } else {
            loadingMore = true;
        }
        if (view instanceof e) {
            ((e) view).a();
        }
        // The target jumps straight to its loading position on the next layout in this stub,
        // unlike SwipeToLoadLayout, which scrolls it there with an animation.
        requestLayout();
        if (refresh && refreshListener != null) {
            refreshListener.onRefresh();
        } else if (!refresh && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void finishLoading(View view) {
        if (view instanceof f) {
            ((f) view).d();
            ((f) view).a(0, true, true);
            ((f) view).e();
        }
        // The header or footer disappears at once here, with no animated scroll back as in
        // SwipeToLoadLayout.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = entryName(child);
            if ("swipe_refresh_header".equals(name)) {
                headerView = child;
            } else if ("swipe_target".equals(name)) {
                targetView = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footerView = child;
            }
        }
        if (targetView == null && getChildCount() == 3) {
            headerView = getChildAt(0);
            targetView = getChildAt(1);
            footerView = getChildAt(2);
        } else if (targetView == null && getChildCount() == 1) {
            targetView = getChildAt(0);
        }
    }

    private String entryName(View child) {
        if (child.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(child.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == targetView) {
                child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        int offset = currentOffset();
        if (targetView != null) {
            targetView.layout(left, top + offset, left + targetView.getMeasuredWidth(),
                    top + offset + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top + offset - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top + offset);
        }
        if (footerView != null) {
            footerView.layout(left, bottom + offset, left + footerView.getMeasuredWidth(),
                    bottom + offset + footerView.getMeasuredHeight());
        }
    }

    /** How far the target is moved: down (> 0) for the header, up (< 0) for the footer. */
    private int currentOffset() {
        if (dragging) {
            return pullingDown ? dragDistance : -dragDistance;
        }
        if (refreshing && headerView != null) {
            return headerView.getMeasuredHeight();
        }
        if (loadingMore && footerView != null) {
            return -footerView.getMeasuredHeight();
        }
        return 0;
    }

    private boolean canPull(boolean down) {
        if (refreshing || loadingMore) {
            return false;
        }
        if (down) {
            return refreshEnabled && (targetView == null || !targetView.canScrollVertically(-1));
        }
        return loadMoreEnabled && (targetView == null || !targetView.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy > 0)) {
                    beginDrag(dy > 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (Math.abs(dy) <= touchSlop || !canPull(dy > 0)) {
                        break;
                    }
                    beginDrag(dy > 0);
                }
                // The view follows the finger at half its speed and stops at its resting place.
                dragDistance = Math.max(0, (int) ((pullingDown ? dy : -dy) / 2));
                View view = pullingDown ? headerView : footerView;
                if (view instanceof f) {
                    ((f) view).a(dragDistance, false, false);
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void beginDrag(boolean down) {
        dragging = true;
        pullingDown = down;
        dragDistance = 0;
        View view = down ? headerView : footerView;
        if (view instanceof f) {
            ((f) view).b();
        }
    }

    /** A release at or past the header's (footer's) height starts loading; less puts it back. */
    private void endDrag(boolean released) {
        View view = pullingDown ? headerView : footerView;
        boolean farEnough = view != null && dragDistance >= view.getMeasuredHeight();
        dragging = false;
        dragDistance = 0;
        if (released && farEnough) {
            startLoading(pullingDown, false);
        } else {
            if (view instanceof f) {
                ((f) view).e();
            }
            // An early release snaps the target back in one layout pass, where SwipeToLoadLayout
            // scrolls it back with an animation.
            requestLayout();
        }
    }
}

/*
 * Adds pull-to-refresh and drag-up load-more to the single content child by moving that child with
 * setTranslationY over a header added behind it. A touch passes through dispatchTouchEvent first,
 * which records the down point and may fire load-more. Next comes onInterceptTouchEvent, which
 * takes a downward drag away from the child once startsPull says a pull begins. Last is
 * onTouchEvent, which moves the content while pulling and picks refresh or spring-back on release.
 * The flags refreshing, loadingMore and pulling are shared by these steps and by startRefresh and
 * finishRefresh. After a refresh neither gesture starts again until finishRefresh; after a
 * load-more no further load-more starts until then.
 */
package com.ralrarex.framework.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one content view (a list or a scrolling page body) and adds pull-to-refresh and
 * load-more on it.
 * <p>
 * Pulling the content down while it is at its top moves it down and reveals an indicator behind
 * it. Releasing past the trigger distance keeps the indicator showing and calls
 * RefreshHandler.onRefresh; a shorter pull springs back. startRefresh shows the same indicator from
 * code without calling the handler, because the callers start their request themselves right
 * after it. With load-more enabled, dragging up while the content cannot scroll further down calls
 * RefreshHandler.onLoadMore. finishRefresh ends both.
 */
public class RefreshLayout extends FrameLayout {

    /**
     * Pull distance, in dp, that starts a refresh on release. It is also the height the content
     * stays moved down while refreshing.
     */
    private static final int TRIGGER_DP = 60;

    private final LinearLayout headerView;
    private final TextView headerText;
    private final int touchSlop;
    private final int triggerDistance;

    private RefreshHandler refreshHandler;
    private boolean loadMoreEnable = true;
    /**
     * refreshing blocks new pulls and load-more, loadingMore blocks only another load-more;
     * finishRefresh is the only place that clears them.
     */
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Y of the touch in this view's coordinates. It is set on ACTION_DOWN and then moved to the
     * point where a pull begins, so pull offsets are measured from there.
     */
    private float downY;
    /**
     * pulling is true from the move that begins a pull until the finger lifts or the gesture is
     * cancelled. pullOffset is the last translation applied and is read on release to choose
     * between refresh and spring-back.
     */
    private boolean pulling;
    private float pullOffset;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Rounded to the nearest pixel: at density 2.0, 60 * 2 + 0.5 = 120.5 gives 120 px; at
        // density 1.5 it gives 90 px.
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density + 0.5f);

        // Added first, so the content from the layout is drawn over it and hides it until moved
        // down.
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerView.addView(progressBar);
        headerText = new TextView(context);
        headerText.setTextColor(Color.GRAY);
        // The gap between spinner and text scales with the trigger distance, for example 120 / 6 =
        // 20 px.
        headerText.setPadding(triggerDistance / 6, 0, 0, 0);
        headerView.addView(headerText);
        headerView.setVisibility(View.GONE);
        // The header is exactly triggerDistance tall, so content held down by that amount uncovers
        // all of it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    /**
     * Load-more is enabled by default.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * Shows the refreshing indicator. The handler is not called; a refresh already showing is left
     * as it is.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        // pulling is cleared so a drag still in progress when this is called from code cannot move
        // the content away from the refresh position.
        refreshing = true;
        pulling = false;
        headerText.setText("正在刷新...");
        // Holds the content down by the full trigger distance, so the whole header shows while
        // refreshing.
        setContentOffset(triggerDistance);
    }

    /**
     * Ends a refresh or a load-more and moves the content back to its place.
     */
    public void finishRefresh() {
        // Both flags clear together, so one call ends whichever of refresh or load-more is
        // running.
        refreshing = false;
        loadingMore = false;
        pulling = false;
        setContentOffset(0);
    }

    /**
     * Skips the header by identity and returns the first other child, or null when the header is
     * the only child.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setContentOffset(float offset) {
        pullOffset = offset;
        View content = getContentView();
        if (content != null) {
            // Translation changes only where the content is drawn and hit-tested, not its layout,
            // so no relayout happens on each move.
            content.setTranslationY(offset);
        }
        // The header is shown only while the content is moved down, and is GONE at offset 0.
        headerView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Direction -1 asks whether the content can still scroll toward its top; false means it is at
     * the top. Missing content counts as unable to scroll.
     */
    private boolean canContentScrollUp() {
        View content = getContentView();
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View content = getContentView();
        return content != null && content.canScrollVertically(1);
    }

    /**
     * Watches every move, including those a scrolling child keeps to itself, for the drag up at
     * the end that starts a load-more.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before the children and onInterceptTouchEvent see the event, so downY is
        // already set for the whole gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            // The finger must be more than the slop above the down point. For example, with a slop
            // of 16, a down at 800 and a move at 780, 800 - 780 = 20 > 16. loadingMore makes this
            // fire once until finishRefresh.
            if (downY - ev.getY() > touchSlop && loadMoreEnable && !loadingMore && !refreshing
                    && refreshHandler != null && !canContentScrollDown()) {
                loadingMore = true;
                refreshHandler.onLoadMore(this);
            }
        }
        // The event is always passed on, so the child keeps scrolling; the load-more check only
        // watches.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the child receives ACTION_CANCEL and the rest of the gesture
        // goes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept, so a drag that starts where no child takes the touch can still pull.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that does not begin a pull is consumed without effect.
                if (!pulling && !startsPull(ev)) {
                    return true;
                }
                // The content follows the finger at half speed.
                float offset = Math.max(0, (ev.getY() - downY) / 2);
                // Example: a finger 300 px below the pull start gives an offset of 150, past a 120
                // px trigger. max(0) keeps the content from rising above its place if the finger
                // goes back above the start.
                setContentOffset(offset);
                // The text is chosen on every move, so moving back under the trigger shows the
                // pull text again.
                headerText.setText(offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only an ACTION_UP at or past the trigger starts a refresh; ACTION_CANCEL
                    // always springs back.
                    if (pullOffset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // refreshing is set before the handler runs, so a finishRefresh called
                        // from inside onRefresh ends that same refresh.
                        startRefresh();
                        if (refreshHandler != null) {
                            refreshHandler.onRefresh(this);
                        }
                    } else {
                        setContentOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A move down by more than the touch slop while the content is at its top begins a pull. The
     * start point is moved to here, so the content does not jump by the slop.
     */
    private boolean startsPull(MotionEvent ev) {
        // No pull begins while disabled or refreshing. The current pulling state is returned
        // unchanged, so a pull already under way keeps being intercepted.
        if (!isEnabled() || refreshing || pulling) {
            return pulling;
        }
        // The finger must be more than the slop below the down point, with the content unable to
        // scroll further up.
        if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
            pulling = true;
            downY = ev.getY();
            return true;
        }
        return false;
    }
}

/*
 * Helpers that the order-screen tests build on. They start the app for a user and role, reach the
 * order tab's fragment and its paged child fragments, and read shown texts from view trees. They
 * also drive a pull-to-refresh gesture and fetch the newest dialog's view. Every text lookup goes
 * through one recursive walk that skips a non-VISIBLE view together with its whole subtree, so
 * hidden text is never found or asserted. rows polls the list before reading its children, so
 * callers should ask for rows once the request that fills them is under way.
 */
package com.ralrarex.osp;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarex.framework.refresh.RefreshLayout;
import com.ralrarex.osp.fragment.OrderFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the order jobs' tests share: starting the app as a user, finding and tapping what the screens show. */
abstract class OrderSteps extends AppTest {

    /**
     * Always goes through the splash with one fixed device position; only the mobile and role
     * vary.
     */
    static MainActivity start(String mobile, int role) {
        return startFromSplash(mobile, role, 31.23, 121.47);
    }

    static View orderTab(MainActivity main) {
        return fragment(main, OrderFragment.class).getView();
    }

    /** The order tab's page whose "type" argument is given (role 2: 0 grab, 1 unassigned, 2 unfinished). */
    static View page(MainActivity main, int type) {
        // Scans the order tab's child fragments. A page counts only when both its arguments and
        // its view exist, so a page not yet created falls through to the AssertionError.
        for (Fragment p : fragment(main, OrderFragment.class).getChildFragmentManager().getFragments())
            if (p.getArguments() != null && p.getArguments().getInt("type") == type && p.getView() != null)
                return p.getView();
        throw new AssertionError("no order page of type " + type);
    }

    /** The texts of the order tab's tabs. */
    static List<String> tabs(MainActivity main) {
        return texts(orderTab(main).findViewById(R.id.fixedIndicatorView));
    }

    static ListView list(View page) {
        return (ListView) page.findViewById(R.id.lv_order_list);
    }

    /** The list's order rows (footers left out), once the count asked for shows and no request is left. */
    static List<View> rows(View page, int count) {
        ListView list = list(page);
        // Settles first, then polls until rowCount equals the count exactly and at least that many
        // children are laid out, because getChildAt only reaches views the ListView has already
        // created; asking for 2 while 3 rows exist waits until the poll gives up.
        settle();
        waitFor(count + " rows", () -> rowCount(list) == count && list.getChildCount() >= count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Every shown text in the view and below it. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, v -> v instanceof TextView, texts, null);
        return texts;
    }

    static void shows(View view, String... expected) {
        List<String> texts = texts(view);
        // Each expected string must equal one whole shown text; a substring of a longer text does
        // not match.
        for (String text : expected) assertTrue("no '" + text + "' in " + texts, texts.contains(text));
    }

    /** The shown text view with exactly this text. */
    static TextView find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text), null, found);
        // On no match the failure lists every text seen; with several matches the first in
        // depth-first order is returned.
        assertNotNull("no '" + text + "' in " + texts(root), found.isEmpty() ? null : found.get(0));
        return (TextView) found.get(0);
    }

    /**
     * Either output list may be null; filling texts casts to TextView, so a predicate used with
     * texts must accept only TextViews.
     */
    private static void collect(View v, Predicate<View> match, List<String> texts, List<View> found) {
        // A non-visible parent cuts off its whole subtree, even children that are VISIBLE
        // themselves.
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) {
            if (texts != null) texts.add(((TextView) v).getText().toString());
            if (found != null) found.add(v);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, texts, found);
    }

    /** Pulls the list down past the refresh distance and lets go. */
    static void pull(View page) {
        RefreshLayout layout = (RefreshLayout) page.findViewById(R.id.swipe_layout);
        long t = SystemClock.uptimeMillis();
        // 300 dp in pixels. The down is at y 10 and four equal moves of step/4 follow; at density
        // 2, step is 600 and the moves reach 160, 310, 460 and 610.
        float step = 300 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 4; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * step / 4, 0));
        // The up comes 50 ms after the down, at the last move's position, so the finger is let go
        // at the full pulled distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10 + step, 0));
    }

    /** A visit day as the seed writes it, "today+N". */
    static String day(int fromToday) {
        // ISO yyyy-MM-dd of today shifted by the offset; a negative offset gives a past day.
        return java.time.LocalDate.now().plusDays(fromToday).toString();
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog yet, returns a fresh empty view so text lookups find nothing instead of
        // throwing.
        return dialog == null ? new View(app()) : dialog.getWindow().getDecorView();
    }
}

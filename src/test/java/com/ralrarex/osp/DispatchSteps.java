/*
 * Builds the user-level steps that the dispatch and exception tests share, on top of AppTest. They
 * open the main screen in a role, find the tab page on screen, and locate a work's row in the
 * shown order list. They also tap rows, row buttons, grid cells and dialog buttons. Row lookups go
 * through the adapter rather than the views on screen, so each call draws a fresh row from current
 * data, and every wait polls through waitFor.
 */
package com.ralrarex.osp;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.framework.base.BaseFragment;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** What a user of the order screens sees and taps, for the dispatch jobs' tests. */
public abstract class DispatchSteps extends AppTest {

    /** Logs in, opens the app and, unless it is the role the app settles on (2), picks the role. */
    static MainActivity openMain(int role) {
        // The role selector must be enabled before chooseRole taps it.
        MainActivity main = openMainAs(MOBILE, role);
        waitFor("the roles", main.findViewById(R.id.ll_select_role)::isEnabled);
        if (role != 2) chooseRole(view(main), role);
        return main;
    }

    /** The view of the page of the type that the tab pager under root shows on screen now. */
    static View shownPage(Object root, FragmentManager manager, Class<?> type) {
        View pager = view(root).findViewById(R.id.sViewPager);
        // Pages kept alive off screen share the pager as parent, so the page on screen is the one
        // whose left edge equals the pager's scroll offset. When no page of the type qualifies,
        // the result is null.
        for (Fragment f : manager.getFragments())
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == pager
                    && f.getView().getLeft() == pager.getScrollX()) return f.getView();
        return null;
    }

    static View shownPage(FragmentActivity activity, Class<?> type) {
        return shownPage(activity, activity.getSupportFragmentManager(), type);
    }

    static void tapTab(Activity activity, int position) {
        tap(((FixedIndicatorView) activity.findViewById(R.id.fixedIndicatorView)).getChildAt(position));
    }

    static ListView shownOrderList(MainActivity main) {
        // The main screen's first fragment is taken as the order tabs, and its pages are child
        // fragments. Any BaseFragment matches, so the list is from whichever tab is showing.
        Fragment orders = main.getSupportFragmentManager().getFragments().get(0);
        View page = shownPage(orders.getView(), orders.getChildFragmentManager(), BaseFragment.class);
        return page == null ? null : (ListView) page.findViewById(R.id.lv_order_list);
    }

    static int indexOf(ListView list, String id) {
        // A null list, meaning no page is on screen, gives -1 without touching an adapter.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // && binds before ||, so each type is tested with its own id: install works by work id
            // and orders by order id.
            if (item instanceof InstallOrderListBean.DataEntity.ListEntity
                    && id.equals(((InstallOrderListBean.DataEntity.ListEntity) item).getWork_id())
                    || item instanceof OrderListBean.DataEntity.ListEntity
                    && id.equals(((OrderListBean.DataEntity.ListEntity) item).getOrder_id())) return i;
        }
        return -1;
    }

    /** The row of the work (or order) as the shown list draws it, or null when it isn't listed. */
    static View row(MainActivity main, String id) {
        ListView list = shownOrderList(main);
        int i = indexOf(list, id);
        // getView with a null convert view draws a new row from the adapter, so its texts reflect
        // the data now rather than what was last drawn.
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    static View waitForRow(MainActivity main, String id) {
        waitFor(id + " to be listed", () -> row(main, id) != null);
        return row(main, id);
    }

    static void tapRow(MainActivity main, String id) {
        View row = waitForRow(main, id);
        // The index is looked up again in the list shown now, so the click goes to the position
        // the adapter holds at tap time.
        shownOrderList(main).performItemClick(row, indexOf(shownOrderList(main), id), 0);
    }

    /** Taps the button of the work's row in the tab. */
    static void tapInRow(MainActivity main, int tab, String id, int button) {
        tapTab(main, tab);
        tap(waitForRow(main, id), button);
    }

    /** Taps the cell of the grid that shows the name. */
    static void tapItem(Object root, int grid, String name) {
        AdapterView<?> cells = view(root).findViewById(grid);
        // Every cell whose name matches is tapped, with its position as id. A name not in the grid
        // taps nothing and raises no failure, so callers wait for the grid to fill first.
        for (int i = 0; i < cells.getAdapter().getCount(); i++)
            if (name.equals(text(cells.getAdapter().getView(i, null, cells), R.id.tv_master)))
                cells.performItemClick(cells.getAdapter().getView(i, null, cells), i, i);
    }

    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when the latest dialog has already closed, rather than tapping a button no
        // user could reach.
        assertTrue(dialog.isShowing());
        tap(dialog, id);
    }

    /** Taps the button, confirms in the dialog and waits for the screen to close. */
    static void confirm(Activity screen, View button) {
        tap(button);
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", screen::isFinishing);
    }
}

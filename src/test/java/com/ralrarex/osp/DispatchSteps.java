package com.ralrarex.osp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.fragment.AssignServicerFragment;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user of the order screens sees and taps, for the dispatch jobs' tests. */
public abstract class DispatchSteps extends AppTest {

    /** Each test has a new application: subscribers of the last one must not hear this one's events. */
    @Before
    public void forgetSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The fragment of the given type that the tab pager under root shows on screen now. */
    static <T extends Fragment> T shownPage(View root, FragmentManager manager, Class<T> type) {
        View pager = root.findViewById(R.id.sViewPager);
        for (Fragment f : manager.getFragments())
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == pager
                    && f.getView().getLeft() == pager.getScrollX()) return type.cast(f);
        return null;
    }

    /** Taps the tab at position of the first tab bar in the activity. */
    static void tapTab(FragmentActivity activity, int position) {
        ((FixedIndicatorView) activity.findViewById(R.id.fixedIndicatorView)).getChildAt(position).performClick();
    }

    /** The order list of the shown order tab. */
    static ListView shownOrderList(MainActivity main) {
        Fragment orders = main.getSupportFragmentManager().getFragments().get(0);
        BaseFragment page = shownPage(orders.getView(), orders.getChildFragmentManager(), BaseFragment.class);
        return page == null ? null : (ListView) page.getView().findViewById(R.id.lv_order_list);
    }

    static int indexOf(ListView list, String workId) {
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof InstallOrderListBean.DataEntity.ListEntity
                    && workId.equals(((InstallOrderListBean.DataEntity.ListEntity) item).getWork_id())
                    || item instanceof OrderListBean.DataEntity.ListEntity
                    && workId.equals(((OrderListBean.DataEntity.ListEntity) item).getOrder_id())) return i;
        }
        return -1;
    }

    /** The row of the work in the list, as the list shows it, or null when it isn't listed. */
    static View row(ListView list, String workId) {
        int i = indexOf(list, workId);
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    /** Taps the work's row itself. */
    static void tapRow(MainActivity main, String workId) {
        View row = waitForRow(main, workId);
        ListView list = shownOrderList(main);
        list.performItemClick(row, indexOf(list, workId), 0);
    }

    static View waitForRow(MainActivity main, String workId) {
        final View[] found = new View[1];
        waitFor(workId + " to be listed", () -> (found[0] = row(shownOrderList(main), workId)) != null);
        return found[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tapItem(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(cell, R.id.tv_master)))
                grid.performItemClick(cell, i, i);
        }
    }

    /** The user's pause before tapping the same button again (the app ignores double taps). */
    static void pause() {
        long end = System.currentTimeMillis() + 600;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    /** Taps a button of the dialog shown last. */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** The number the app dials when the call button is tapped. */
    static String dialed(View button) {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        button.performClick();
        Intent[] call = new Intent[1];
        waitFor("the call", () -> (call[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        return call[0].getData().getSchemeSpecificPart();
    }

    static <T extends Fragment> View shownTab(FragmentActivity activity, int position, Class<T> type) {
        tapTab(activity, position);
        View tab = shownPage(activity.findViewById(android.R.id.content), activity.getSupportFragmentManager(), type).getView();
        AdapterView<?> grid = tab.findViewById(type == AssignServicerFragment.class ? R.id.grid_view : R.id.gridView);
        waitFor("the list of " + type.getSimpleName(), () -> grid.getAdapter().getCount() > 0);
        return tab;
    }

    /** Logs in, opens the app and, unless it is the role the app settles on (2), picks the role. */
    static MainActivity openMain(int role) {
        loginAs(MOBILE, role);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View selector = main.findViewById(R.id.ll_select_role);
        waitFor("the roles", selector::isEnabled);
        if (role != 2) {
            selector.performClick();
            RecyclerView roles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list_view);
            waitFor("the role list", () -> roles.getChildCount() == 3);
            roles.getChildAt(role - 1).performClick();
            tapInDialog(R.id.tv_confirm);
            waitFor("the role", () -> AppPreferences.getInstance().getUserRole() == role);
        }
        return main;
    }
}

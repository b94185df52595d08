package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user of the order screens sees and taps, for the dispatch jobs' tests. */
public abstract class DispatchSteps extends AppTest {

    /** Each test has a new application: the last one's subscribers must not hear this one's events. */
    @Before
    public void forgetSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The app's answers still on their way land in this test, not in the next one. */
    @After
    public void settleRequests() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        waitFor("the app's requests", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The view of the page of the type that the tab pager under root shows on screen now. */
    static View shownPage(Object root, FragmentManager manager, Class<?> type) {
        View pager = view(root).findViewById(R.id.sViewPager);
        for (Fragment f : manager.getFragments())
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == pager
                    && f.getView().getLeft() == pager.getScrollX()) return f.getView();
        return null;
    }

    static View shownPage(FragmentActivity activity, Class<?> type) {
        return shownPage(activity, activity.getSupportFragmentManager(), type);
    }

    static void tapTab(Activity activity, int position) {
        ((FixedIndicatorView) activity.findViewById(R.id.fixedIndicatorView)).getChildAt(position).performClick();
    }

    static ListView shownOrderList(MainActivity main) {
        Fragment orders = main.getSupportFragmentManager().getFragments().get(0);
        View page = shownPage(orders.getView(), orders.getChildFragmentManager(), BaseFragment.class);
        return page == null ? null : (ListView) page.findViewById(R.id.lv_order_list);
    }

    static int indexOf(ListView list, String id) {
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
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
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    static View waitForRow(MainActivity main, String id) {
        waitFor(id + " to be listed", () -> row(main, id) != null);
        return row(main, id);
    }

    static void tapRow(MainActivity main, String id) {
        View row = waitForRow(main, id);
        shownOrderList(main).performItemClick(row, indexOf(shownOrderList(main), id), 0);
    }

    /** Taps the button of the work's row in the tab. */
    static void tapInRow(MainActivity main, int tab, String id, int button) {
        tapTab(main, tab);
        waitForRow(main, id).findViewById(button).performClick();
    }

    static View view(Object root) {
        return root instanceof Activity ? ((Activity) root).getWindow().getDecorView()
                : root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
    }

    static String text(Object root, int id) {
        return ((TextView) view(root).findViewById(id)).getText().toString();
    }

    static void type(Object root, int id, String text) {
        ((EditText) view(root).findViewById(id)).setText(text);
    }

    static void tap(Object root, int id) {
        view(root).findViewById(id).performClick();
    }

    /** Taps the cell of the grid that shows the name. */
    static void tapItem(Object root, int grid, String name) {
        AdapterView<?> cells = view(root).findViewById(grid);
        for (int i = 0; i < cells.getAdapter().getCount(); i++)
            if (name.equals(text(cells.getAdapter().getView(i, null, cells), R.id.tv_master)))
                cells.performItemClick(cells.getAdapter().getView(i, null, cells), i, i);
    }

    /** The user's pause before tapping a button again (the app ignores double taps). */
    static void pause() {
        long end = System.currentTimeMillis() + 600;
        waitFor("a while", () -> System.currentTimeMillis() > end);
    }

    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** Taps the button, confirms in the dialog and waits for the screen to close. */
    static void confirm(Activity screen, View button) {
        button.performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", screen::isFinishing);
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
}

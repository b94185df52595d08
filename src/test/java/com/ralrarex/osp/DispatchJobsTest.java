package com.ralrarex.osp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.ralrarex.framework.view.indicator.FixedIndicatorView;
import com.ralrarex.osp.bean.InstallOrderListBean;
import com.ralrarex.osp.fragment.AssignPartTimeMasterFragment;
import com.ralrarex.osp.fragment.AssignServicerFragment;
import com.ralrarex.osp.bean.OrderListBean;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatchJobsTest extends AppTest {

    /** Each test has a new application: subscribers of the last one must not hear this one's events. */
    @Before
    public void forgetSubscribers() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // ---- helpers: what the user sees and taps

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

    /** The number the app dials when the row's call button is tapped. */
    static String dialedFromRow(MainActivity main, String workId) {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        waitForRow(main, workId).findViewById(R.id.tv_call_master).performClick();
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

    // ---- jobs

    @Test
    public void servicerAssignsAMasterFromTheUnassignedList() {
        MainActivity main = openMain(2);
        tapTab(main, 1);
        waitForRow(main, "W2001").findViewById(R.id.tv_assign_master).performClick();

        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        AdapterView<?> grid = assign.findViewById(R.id.gridview);
        waitFor("the masters", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("￥180", text(assign.findViewById(android.R.id.content), R.id.tv_uyess_settlement_price));
        tapItem(grid, "李师傅");
        type(assign.findViewById(android.R.id.content), R.id.et_master_settlement_price, "150");
        assertEquals("￥30", text(assign.findViewById(android.R.id.content), R.id.tv_earn_money));
        assign.findViewById(R.id.tv_appoint_master).performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", assign::isFinishing);

        waitFor("W2001 to leave the unassigned list", () -> row(shownOrderList(main), "W2001") == null);
        tapTab(main, 2);
        View row = waitForRow(main, "W2001");
        assertEquals("李师傅", text(row, R.id.tv_master_name));
        assertEquals("￥150", text(row, R.id.tv_master_settlement_price));
        assertEquals("￥30", text(row, R.id.tv_price));
    }

    @Test
    public void servicerReassignsAPartlyDoneWorkToAnotherMaster() {
        MainActivity main = openMain(2);
        tapTab(main, 2);
        waitForRow(main, "W2004").findViewById(R.id.tv_change_master).performClick();

        AssignChangeActivity change = open(AssignChangeActivity.class);
        View first = change.getSupportFragmentManager().findFragmentByTag("assign_change_first").getView();
        ViewGroup goods = first.findViewById(R.id.ll_service_item);
        assertEquals("1", text(goods.getChildAt(0), R.id.tv_complete_num));
        goods.getChildAt(1).findViewById(R.id.iv_plus).performClick();
        assertEquals("1", text(goods.getChildAt(1), R.id.tv_complete_num));
        assertEquals("240", text(first, R.id.tv_first_price));
        type(first, R.id.et_second_price, "150");
        first.findViewById(R.id.btn_nex).performClick();

        waitFor("the rest price", () -> change.getSupportFragmentManager().findFragmentByTag("assign_change_second") != null
                && change.getSupportFragmentManager().findFragmentByTag("assign_change_second").getView()
                .findViewById(R.id.tv_uyess_settlement_price) != null);
        View second = change.getSupportFragmentManager().findFragmentByTag("assign_change_second").getView();
        assertEquals("100", text(second, R.id.tv_uyess_settlement_price));
        assertEquals("张师傅", text(second, R.id.tv_contact));
        type(second, R.id.et_master_settlement_price, "80");
        assertEquals("￥20", text(second, R.id.tv_earn_money));
        second.findViewById(R.id.tv_assign).performClick();
        waitFor("the screen to close", change::isFinishing);

        View row = waitForRow(main, "W2004-1");
        assertEquals("张师傅", text(row, R.id.tv_master_name));
        assertEquals("￥80", text(row, R.id.tv_master_settlement_price));
        assertNull(row(shownOrderList(main), "W2004"));
    }

    @Test
    public void partnerDispatchesToAServicerKeepingThePickAcrossTabs() {
        MainActivity main = openMain(1);
        waitForRow(main, "W1001").findViewById(R.id.tv_assign_master).performClick();
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);

        View servicers = shownTab(dispatch, 0, AssignServicerFragment.class);
        tapItem(servicers.findViewById(R.id.grid_view), "吴经理");
        View masters = shownTab(dispatch, 1, AssignPartTimeMasterFragment.class);
        tapItem(masters.findViewById(R.id.gridView), "陈师傅");
        assertEquals("陈师傅", text(masters, R.id.tv_content));
        servicers = shownTab(dispatch, 0, AssignServicerFragment.class);
        assertEquals("吴经理", text(servicers, R.id.tv_content));
        servicers.findViewById(R.id.tv_assign).performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", dispatch::isFinishing);

        waitFor("W1001 to leave the unassigned list", () -> row(shownOrderList(main), "W1001") == null);
        tapTab(main, 1);
        assertEquals("联系服务商", text(waitForRow(main, "W1001"), R.id.tv_call_master));
        assertEquals("13900000032", dialedFromRow(main, "W1001"));
    }

    @Test
    public void partnerDispatchesToAPartTimeMasterAtAPrice() {
        MainActivity main = openMain(1);
        waitForRow(main, "W1002").findViewById(R.id.tv_assign_master).performClick();
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);

        View masters = shownTab(dispatch, 1, AssignPartTimeMasterFragment.class);
        assertEquals("￥110", text(masters, R.id.tv_uyess_settlement_price));
        tapItem(masters.findViewById(R.id.gridView), "刘师傅");
        type(masters, R.id.et_master_settlement_price, "80");
        assertEquals("￥30", text(masters, R.id.tv_earn_money));
        masters.findViewById(R.id.tv_assign).performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", dispatch::isFinishing);

        tapTab(main, 1);
        assertEquals("13900000021", dialedFromRow(main, "W1002"));
        tapRow(main, "W1002");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        waitFor("the detail", () -> detail.findViewById(R.id.ll_earn_infos).isShown());
        assertTrue(text(detail.findViewById(android.R.id.content), R.id.tv_master_settlement_price).contains("80"));
        assertEquals("￥30", text(detail.findViewById(android.R.id.content), R.id.tv_earn_money));
    }

    @Test
    public void repairServicerAssignsTheOnlyMasterOfAnOrder() {
        MainActivity main = openMain(3);
        waitForRow(main, "O4001001").findViewById(R.id.tv_assign_master).performClick();
        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        View screen = assign.findViewById(android.R.id.content);
        waitFor("the masters", () -> text(screen, R.id.tv_uyess_settlement_price).equals("￥120"));
        type(screen, R.id.et_master_settlement_price, "100");
        assertEquals("￥20", text(screen, R.id.tv_earn_money));
        assign.findViewById(R.id.tv_appoint_master).performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the screen to close", assign::isFinishing);

        waitFor("O4001001 to leave the unassigned list", () -> row(shownOrderList(main), "O4001001") == null);
        tapTab(main, 1);
        View row = waitForRow(main, "O4001001");
        assertEquals("赵师傅", text(row, R.id.tv_master_name));
        assertEquals("￥100", text(row, R.id.tv_master_settlement_price));
    }

    @Test
    public void assigningNeedsAPriceTheServerAccepts() {
        MainActivity main = openMain(2);
        tapTab(main, 1);
        waitForRow(main, "W2002").findViewById(R.id.tv_assign_master).performClick();
        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        View screen = assign.findViewById(android.R.id.content);
        View button = assign.findViewById(R.id.tv_appoint_master);
        waitFor("the masters", () -> text(screen, R.id.tv_uyess_settlement_price).equals("￥120"));
        tapItem(assign.findViewById(R.id.gridview), "张师傅");
        assertFalse(button.isClickable());
        button.performClick();
        assertEquals("请输入师傅结算价", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        type(screen, R.id.et_master_settlement_price, "130");
        assertEquals("￥0", text(screen, R.id.tv_earn_money));
        assertTrue(button.isClickable());
        pause();
        button.performClick();
        tapInDialog(R.id.tv_confirm);
        waitFor("the refusal", () -> "结算价须在 0 到 120 之间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(assign.isFinishing());
        assign.finish();
        assertTrue(row(shownOrderList(main), "W2002") != null);
    }

    @Test
    public void servicerGivesBackAWorkWithAReasonOfAtMost100Characters() {
        MainActivity main = openMain(2);
        tapTab(main, 1);
        waitForRow(main, "W2002").findViewById(R.id.tv_order_return).performClick();
        assertEquals("确定", text(ShadowDialog.getLatestDialog().findViewById(R.id.fl_root), R.id.tv_cancel));
        tapInDialog(R.id.tv_cancel);
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写退单原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText(new String(new char[101]).replace('\0', '改'));
        reason.findViewById(R.id.btn_commit).performClick();
        assertEquals("原因100字以内！", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());

        ((EditText) reason.findViewById(R.id.et_reason)).setText("客户 改期");
        reason.findViewById(R.id.btn_commit).performClick();
        waitFor("the reason dialog to close", () -> !reason.isShowing());
        waitFor("W2002 to leave the list", () -> row(shownOrderList(main), "W2002") == null);
    }

    @Test
    public void partnerGivesBackAWorkFromItsDetail() {
        MainActivity main = openMain(1);
        tapRow(main, "W1002");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        View button = detail.findViewById(R.id.tv_change_master);
        waitFor("the detail", () -> "申请退单".equals(((TextView) button).getText().toString()));
        button.performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.fl_root), R.id.tv_text).contains("退单率"));
        tapInDialog(R.id.tv_confirm);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("不在服务范围");
        reason.findViewById(R.id.btn_commit).performClick();
        waitFor("the detail to close", detail::isFinishing);
        waitFor("W1002 to leave the list", () -> row(shownOrderList(main), "W1002") == null);
    }
}

package com.ralrarex.osp;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralrarex.osp.fragment.AssignChangeFirstFragment;
import com.ralrarex.osp.fragment.AssignChangeSecondFragment;
import com.ralrarex.osp.fragment.AssignPartTimeMasterFragment;
import com.ralrarex.osp.fragment.AssignServicerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DispatchJobsTest extends DispatchSteps {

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
        assertEquals("13900000032", dialed(waitForRow(main, "W1001").findViewById(R.id.tv_call_master)));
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
        assertEquals("13900000021", dialed(waitForRow(main, "W1002").findViewById(R.id.tv_call_master)));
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
    public void servicerSetsTheMasterPriceAloneFromTheDetail() {
        MainActivity main = openMain(2);
        tapTab(main, 2);
        tapRow(main, "W2003");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        waitFor("the detail", () -> text(screen, R.id.tv_earn_money).equals("￥50"));
        detail.findViewById(R.id.tv_change_master_price).performClick();
        FragmentManager fm = detail.getSupportFragmentManager();
        waitFor("the price dialog", () -> fm.findFragmentByTag("re_edit_price") != null);
        View edit = fm.findFragmentByTag("re_edit_price").getView();
        edit.findViewById(R.id.button_confirm).performClick();
        assertEquals("请输入修改后的价格！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_price, "120");
        edit.findViewById(R.id.button_confirm).performClick();

        waitFor("the new price", () -> text(screen, R.id.tv_earn_money).equals("￥80"));
        assertTrue(text(screen, R.id.tv_master_settlement_price).contains("120"));
        detail.finish();
        assertEquals("￥120", text(waitForRow(main, "W2003"), R.id.tv_master_settlement_price));
    }
    @Test
    public void partnerReassignsAStartedWorkToAnotherPartTimeMaster() {
        server.setWorkField("W1004", "sub_status", 302);
        MainActivity main = openMain(1);
        tapTab(main, 1);
        waitForRow(main, "W1004").findViewById(R.id.tv_change_master).performClick();
        PartnerAssignChangeActivity change = open(PartnerAssignChangeActivity.class);
        View root = change.findViewById(android.R.id.content);
        tapTab(change, 1);
        View first = shownPage(root, change.getSupportFragmentManager(), AssignChangeFirstFragment.class).getView();
        assertEquals("100", text(first, R.id.tv_first_price));
        first.findViewById(R.id.btn_nex).performClick();
        assertEquals("请设置改派后刘师傅兼职师傅结算价", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_second_price, "0");
        first.findViewById(R.id.btn_nex).performClick();

        waitFor("the rest price", () -> shownPage(root, change.getSupportFragmentManager(), AssignChangeSecondFragment.class) != null);
        View second = shownPage(root, change.getSupportFragmentManager(), AssignChangeSecondFragment.class).getView();
        assertEquals("140", text(second, R.id.tv_totle_price));
        assertEquals("陈师傅", text(second, R.id.tv_contact));
        type(second, R.id.et_master_settlement_price, "120");
        assertEquals("￥20", text(second, R.id.tv_earn_money));
        second.findViewById(R.id.tv_assign).performClick();
        waitFor("the screen to close", change::isFinishing);
        tapRow(main, "W1004");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        waitFor("the detail", () -> text(detail.findViewById(android.R.id.content), R.id.tv_earn_money).equals("￥20"));
        assertEquals("13900000022", dialed(detail.findViewById(R.id.tv_call_master)));
    }
}

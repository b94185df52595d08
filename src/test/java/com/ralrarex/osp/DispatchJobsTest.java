/*
 * Robolectric tests that drive the app's dispatch screens end to end against the test server: a
 * servicer assigning a master, a partner dispatching to a servicer or a part-time master, paging
 * through those lists, reassigning started or partly done work, and editing a master's price from
 * the detail. Each test opens the main screen for a role through openMain, taps a button in a
 * listed row, works the screen that opens, and then checks that the main list or the order detail
 * shows what the server now holds. In these tests role 1 acts as the partner, role 2 as the
 * servicer and role 3 as the repair servicer. Shown prices follow one rule: the earning is the
 * order's settlement price minus the price typed for the master.
 */
package com.ralrarex.osp;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralrarex.osp.dialog.LoadingDialog;
import com.ralrarex.osp.fragment.AssignChangeFirstFragment;
import com.ralrarex.osp.fragment.AssignChangeSecondFragment;
import com.ralrarex.osp.fragment.AssignPartTimeMasterFragment;
import com.ralrarex.osp.fragment.AssignServicerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DispatchJobsTest extends DispatchSteps {

    /** Shows the tab of the partner's dispatch screen (0 servicers, 1 part-time masters) once it lists someone. */
    static View tab(PartnerAssignOrderActivity dispatch, int position) {
        // The two tabs use different layouts: tab 0 holds AssignServicerFragment with grid_view,
        // and tab 1 holds AssignPartTimeMasterFragment with gridView, so the id has to follow the
        // position.
        tapTab(dispatch, position);
        View tab = shownPage(dispatch, position == 0 ? AssignServicerFragment.class : AssignPartTimeMasterFragment.class);
        AdapterView<?> grid = tab.findViewById(position == 0 ? R.id.grid_view : R.id.gridView);
        // The tab asks for its list when it is shown, so pending work is run first; the wait below
        // is met only once at least one entry is listed, so a tab whose list comes back empty
        // never satisfies it.
        settle(); // the list the tab asks for as it shows
        waitFor("the list", () -> grid.getAdapter().getCount() > 0);
        return tab;
    }

    /**
     * Taps the order's row, takes the detail screen that opens, and waits until its earning reads
     * earn, which also shows that the detail has loaded.
     */
    static InstallOrderDetailsActivity openDetail(MainActivity main, String workId, String earn) {
        tapRow(main, workId);
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tv_earn_money).equals(earn));
        return detail;
    }

    @Test
    public void servicerAssignsAMasterFromTheUnassignedList() {
        MainActivity main = openMain(2);
        // Presses the assign button in row W2001 of the unassigned tab; the screen it opens lists
        // exactly two masters for this order.
        tapInRow(main, 1, "W2001", R.id.tv_assign_master);
        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        waitFor("the masters", () -> ((AdapterView<?>) assign.findViewById(R.id.gridview)).getCount() == 2);
        tapItem(assign, R.id.gridview, "李师傅");
        type(assign, R.id.et_master_settlement_price, "150");
        // Typing 150 leaves ￥30 to earn, so the order's settlement price here is 180 (180 - 150 =
        // 30).
        assertEquals("￥30", text(assign, R.id.tv_earn_money));
        confirm(assign, assign.findViewById(R.id.tv_appoint_master));

        // Once the assignment is confirmed, the order leaves the unassigned list and shows up on
        // tab 2 with the picked master and the typed price.
        waitFor("W2001 to leave the unassigned list", () -> row(main, "W2001") == null);
        tapTab(main, 2);
        View row = waitForRow(main, "W2001");
        assertEquals("李师傅", text(row, R.id.tv_master_name));
        assertEquals("￥150", text(row, R.id.tv_master_settlement_price));
    }

    @Test
    public void repairServicerAssignsTheOnlyMasterOfAnOrder() {
        // The order has only one master, so nothing is tapped in the grid: that master is already
        // the pick, and ￥120 appearing is the sign that the masters have loaded.
        MainActivity main = openMain(3);
        tapInRow(main, 0, "O4001001", R.id.tv_assign_master);
        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        waitFor("the masters", () -> text(assign, R.id.tv_uyess_settlement_price).equals("￥120"));
        type(assign, R.id.et_master_settlement_price, "100");
        // 120 - 100 leaves ￥20 to earn.
        assertEquals("￥20", text(assign, R.id.tv_earn_money));
        confirm(assign, assign.findViewById(R.id.tv_appoint_master));

        waitFor("O4001001 to leave the unassigned list", () -> row(main, "O4001001") == null);
        tapTab(main, 1);
        View row = waitForRow(main, "O4001001");
        assertEquals("赵师傅", text(row, R.id.tv_master_name));
        assertEquals("￥100", text(row, R.id.tv_master_settlement_price));
    }

    @Test
    public void assigningNeedsAPriceTheServerAccepts() {
        MainActivity main = openMain(2);
        tapInRow(main, 1, "W2002", R.id.tv_assign_master);
        ServicerAssignOrderActivity assign = open(ServicerAssignOrderActivity.class);
        View button = assign.findViewById(R.id.tv_appoint_master);
        waitFor("the masters", () -> text(assign, R.id.tv_uyess_settlement_price).equals("￥120"));
        tapItem(assign, R.id.gridview, "张师傅");
        // With no price typed the button is not clickable, yet a tap still shows the hint asking
        // for the master's price.
        assertFalse(button.isClickable());
        tap(button);
        assertEquals("请输入师傅结算价", toast());

        type(assign, R.id.et_master_settlement_price, "130");
        // 130 is above the order's 120, and the earning shows ￥0 rather than a negative number;
        // the button becomes clickable and only the server turns the price down.
        assertEquals("￥0", text(assign, R.id.tv_earn_money));
        assertTrue(button.isClickable());
        tap(button);
        tapInDialog(R.id.tv_confirm);
        // The server accepts only prices from 0 to 120, so the screen stays open, and after it is
        // closed by hand the order is still in the unassigned list.
        waitForToast("结算价须在 0 到 120 之间");
        assertFalse(assign.isFinishing());
        assign.finish();
        assertNotNull(row(main, "W2002"));
    }

    @Test
    public void partnerDispatchesToAServicerKeepingThePickAcrossTabs() {
        MainActivity main = openMain(1);
        tapInRow(main, 0, "W1001", R.id.tv_assign_master);
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);
        // Each tab keeps its own pick: 吴经理 chosen on the servicer tab is still shown after 陈师傅 is
        // chosen on the master tab and the servicer tab is shown again.
        tapItem(tab(dispatch, 0), R.id.grid_view, "吴经理");
        View masters = tab(dispatch, 1);
        tapItem(masters, R.id.gridView, "陈师傅");
        assertEquals("陈师傅", text(masters, R.id.tv_content));
        View servicers = tab(dispatch, 0);
        assertEquals("吴经理", text(servicers, R.id.tv_content));
        confirm(dispatch, servicers.findViewById(R.id.tv_assign));

        waitFor("W1001 to leave the unassigned list", () -> row(main, "W1001") == null);
        tapTab(main, 1);
        // The call button of the moved row dials 吴经理's mobile, so the confirm on the servicer tab
        // dispatched the order to the servicer.
        assertEquals("13900000032", dialled(waitForRow(main, "W1001").findViewById(R.id.tv_call_master)));
    }

    @Test
    public void partnerDispatchesToAPartTimeMasterAtAPrice() {
        MainActivity main = openMain(1);
        tapInRow(main, 0, "W1002", R.id.tv_assign_master);
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);
        View masters = tab(dispatch, 1);
        // Once the master tab lists someone, no loading dialog may still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        tapItem(masters, R.id.gridView, "刘师傅");
        type(masters, R.id.et_master_settlement_price, "80");
        // Typing 80 leaves ￥30, so this order's settlement price is 110; the detail later shows
        // the same ￥30 and the 80.
        assertEquals("￥30", text(masters, R.id.tv_earn_money));
        confirm(dispatch, masters.findViewById(R.id.tv_assign));

        tapTab(main, 1);
        InstallOrderDetailsActivity detail = openDetail(main, "W1002", "￥30");
        assertTrue(text(detail, R.id.tv_master_settlement_price).contains("80"));
    }

    @Test
    public void aServicerOrPartTimeMasterOnTheNextPageCanBePicked() {
        MainActivity main = openMain(1);
        tapInRow(main, 0, "W1002", R.id.tv_assign_master);
        // The page size is set after the main list has loaded and before the dispatch screen
        // opens, so only the servicer and master lists come one entry per page.
        server.setPageSize(1);
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);
        View masters = tab(dispatch, 1);
        assertTrue(masters.findViewById(R.id.ll_paging).isShown());
        tap(masters, R.id.tv_next_page);
        waitFor("page 2", () -> "2".equals(text(masters, R.id.tv_current_page)));
        tapItem(masters, R.id.gridView, "陈师傅");
        assertEquals("陈师傅", text(masters, R.id.tv_content));

        View servicers = tab(dispatch, 0);
        // With one entry per page the servicer tab counts two pages.
        assertEquals("2", text(servicers, R.id.tv_all_page));
        tap(servicers, R.id.tv_next_page);
        waitFor("page 2", () -> "2".equals(text(servicers, R.id.tv_current_page)));
        tapItem(servicers, R.id.grid_view, "吴经理");
        // Tapping next on the last page keeps the page, the grid and the pick as they were.
        tap(servicers, R.id.tv_next_page); // the last page: it stays
        settle();
        assertTrue(servicers.findViewById(R.id.grid_view).isShown());
        assertEquals("吴经理", text(servicers, R.id.tv_content));
    }

    @Test
    public void theReassignScreenGoesOnToItsSecondStepAfterItIsRecreated() {
        MainActivity main = openMain(2);
        tapInRow(main, 2, "W2004", R.id.tv_change_master);
        // The screen is built from the intent the main screen started, so the test holds a
        // controller it can recreate.
        ActivityController<AssignChangeActivity> change = Robolectric.buildActivity(AssignChangeActivity.class,
                waitForStart(AssignChangeActivity.class)).setup();
        settle();
        // After recreation the fragments are found again by tag, and the first step must still
        // lead on to the second.
        change.recreate(); // as a turn of the phone does
        settle();
        FragmentManager fm = change.get().getSupportFragmentManager();
        View first = fm.findFragmentByTag("assign_change_first").getView();
        type(first, R.id.et_second_price, "150");
        tap(first, R.id.btn_nex);
        waitFor("the second step", () -> fm.findFragmentByTag("assign_change_second") != null);
    }

    @Test
    public void servicerReassignsAPartlyDoneWorkToAnotherMaster() {
        MainActivity main = openMain(2);
        tapInRow(main, 2, "W2004", R.id.tv_change_master);
        AssignChangeActivity change = open(AssignChangeActivity.class);
        FragmentManager fm = change.getSupportFragmentManager();
        View first = fm.findFragmentByTag("assign_change_first").getView();
        ViewGroup goods = first.findViewById(R.id.ll_service_item);
        // By their names, the first goods row is two items with one done and the second is one
        // item with none done.
        View twoDoneOne = goods.getChildAt(0), oneDoneNone = goods.getChildAt(1);
        // The done count cannot drop below 0 or rise above the row's item count: reduce at 0 stays
        // at 0, and two taps on plus stop at 1.
        tap(oneDoneNone, R.id.iv_reduce);
        assertEquals("0", text(oneDoneNone, R.id.tv_complete_num));
        tap(oneDoneNone, R.id.iv_plus);
        tap(oneDoneNone, R.id.iv_plus);
        assertEquals("1", text(oneDoneNone, R.id.tv_complete_num));
        // This makes every item done (2 of 2 and 1 of 1), which the next step refuses with a hint
        // and no second step.
        tap(twoDoneOne, R.id.iv_plus);
        type(first, R.id.et_second_price, "150");
        tap(first, R.id.btn_nex);
        assertEquals("不能全部设置为已完成", toast());
        assertNull(fm.findFragmentByTag("assign_change_second"));
        tap(twoDoneOne, R.id.iv_reduce);
        assertEquals("1", text(twoDoneOne, R.id.tv_complete_num));
        tap(first, R.id.btn_nex);

        // After the first row is back to 1 done, the second step opens with a remaining price of
        // 100; typing 80 leaves ￥20.
        waitFor("the rest price", () -> fm.findFragmentByTag("assign_change_second") != null
                && "100".equals(text(fm.findFragmentByTag("assign_change_second").getView(), R.id.tv_uyess_settlement_price)));
        View second = fm.findFragmentByTag("assign_change_second").getView();
        assertEquals("张师傅", text(second, R.id.tv_contact));
        type(second, R.id.et_master_settlement_price, "80");
        assertEquals("￥20", text(second, R.id.tv_earn_money));
        tap(second, R.id.tv_assign);
        waitFor("the screen to close", change::isFinishing);

        // The reassignment makes a new work W2004-1 with the new master and price, and W2004
        // leaves the list.
        View row = waitForRow(main, "W2004-1");
        assertEquals("张师傅", text(row, R.id.tv_master_name));
        assertEquals("￥80", text(row, R.id.tv_master_settlement_price));
        assertNull(row(main, "W2004"));
    }

    @Test
    public void partnerReassignsAStartedWorkToAnotherPartTimeMaster() {
        // The sub status is set on the server before the list loads, so W1004 is listed as started
        // and its change button opens the partner reassign screen.
        server.setWorkField("W1004", "sub_status", 302);
        MainActivity main = openMain(1);
        tapInRow(main, 1, "W1004", R.id.tv_change_master);
        PartnerAssignChangeActivity change = open(PartnerAssignChangeActivity.class);
        tapTab(change, 1);
        View first = shownPage(change, AssignChangeFirstFragment.class);
        assertEquals("100", text(first, R.id.tv_first_price));
        // Going on without a price for the current master is refused with a hint that names him; 0
        // is then accepted as that price.
        tap(first, R.id.btn_nex);
        assertEquals("请设置改派后刘师傅兼职师傅结算价", toast());
        type(first, R.id.et_second_price, "0");
        tap(first, R.id.btn_nex);

        waitFor("the second step with 陈师傅", () -> shownPage(change, AssignChangeSecondFragment.class) != null
                && "陈师傅".equals(text(shownPage(change, AssignChangeSecondFragment.class), R.id.tv_contact)));
        View second = shownPage(change, AssignChangeSecondFragment.class);
        type(second, R.id.et_master_settlement_price, "120");
        // Typing 120 leaves ￥20 to earn, and the detail afterwards shows the same earning and
        // dials 陈师傅's number.
        assertEquals("￥20", text(second, R.id.tv_earn_money));
        tap(second, R.id.tv_assign);
        waitFor("the screen to close", change::isFinishing);
        assertEquals("13900000022", dialled(openDetail(main, "W1004", "￥20").findViewById(R.id.tv_call_master)));
    }

    @Test
    public void partnerReassignsANotStartedWorkToTheOtherServicer() {
        MainActivity main = openMain(1);
        tapInRow(main, 1, "W1003", R.id.tv_change_master);
        // A work that has not started opens the dispatch screen instead, with the other servicer,
        // 吴经理, already picked on the servicer tab.
        PartnerAssignOrderActivity dispatch = open(PartnerAssignOrderActivity.class);
        View servicers = tab(dispatch, 0);
        assertEquals("吴经理", text(servicers, R.id.tv_content));
        confirm(dispatch, servicers.findViewById(R.id.tv_assign));
        tapRow(main, "W1003");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        // The earning block being shown marks that the detail has loaded.
        waitFor("the detail", () -> detail.findViewById(R.id.ll_earn_infos).isShown());
        assertEquals("13900000032", dialled(detail.findViewById(R.id.tv_call_master)));
    }

    @Test
    public void servicerSetsTheMasterPriceAloneFromTheDetail() {
        MainActivity main = openMain(2);
        tapTab(main, 2);
        InstallOrderDetailsActivity detail = openDetail(main, "W2003", "￥50");
        tap(detail, R.id.tv_change_master_price);
        FragmentManager fm = detail.getSupportFragmentManager();
        // The price dialog is found by its tag; confirming it empty gives a hint and changes
        // nothing.
        waitFor("the price dialog", () -> fm.findFragmentByTag("re_edit_price") != null);
        View edit = fm.findFragmentByTag("re_edit_price").getView();
        tap(edit, R.id.button_confirm);
        assertEquals("请输入修改后的价格！", toast());
        type(edit, R.id.et_price, "120");
        tap(edit, R.id.button_confirm);

        // A master price of 120 leaves ￥80, so this order's settlement price is 200.
        waitFor("the new price", () -> text(detail, R.id.tv_earn_money).equals("￥80"));
        assertTrue(text(detail, R.id.tv_master_settlement_price).contains("120"));
        detail.finish();
        settle(); // the list reloads on the app's event
        assertEquals("￥120", text(waitForRow(main, "W2003"), R.id.tv_master_settlement_price));
    }
}

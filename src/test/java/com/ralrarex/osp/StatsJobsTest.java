/*
 * Tests the mine tab's statistics screens against seeded finished orders. They cover settlement
 * and master wage totals over a chosen date range, range validation, paging, per-day and
 * per-master drill-downs into completed order lists, the completed-days history with
 * pull-to-refresh, and service quality rankings. A range is changed by tapping a start or end
 * field and then calling pickDate, and settle lets the reload finish before values are read. The
 * expected figures are worked out from the seeded orders in the comments.
 */
package com.ralrarex.osp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrarex.osp.fragment.CompletedInstallFragment;
import com.ralrarex.osp.fragment.CompletedMaintainRepairFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StatsJobsTest extends MineSteps {

    /**
     * Computed once when the class loads and shared by every test.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void settlementShowsTotalsAndDaysOfTheChosenRange() {
        openMineTab(MOBILE, 2).findViewById(R.id.rl_earn_money).performClick();
        SettlementCountActivity screen = open(SettlementCountActivity.class);
        // The default range runs from the first of this month to today.
        assertEquals(TODAY.withDayOfMonth(1) + " " + TODAY, text(screen, R.id.tv_star_time) + " " + text(screen, R.id.tv_end_time));
        settle();
        assertEquals(String.valueOf(thisMonth(null, 0, 1, 2, 3)), text(screen, R.id.tv_complete_num));
        tap(screen, R.id.ll_star_time);
        pickDate(TODAY.minusDays(3));
        settle();
        // W4004 today 150/110, W1005 120/90, W2005 160/130, W4005 3 days ago 90/60
        assertEquals("￥520 390 130 4", text(screen, R.id.tv_income_account) + " " + text(screen, R.id.tv_pay_wages)
                + " " + text(screen, R.id.tv_earn) + " " + text(screen, R.id.tv_complete_num));
        RecyclerView days = screen.findViewById(R.id.rv_list);
        assertEquals(4, days.getAdapter().getItemCount());
        // Today comes first and earns 150 − 110 = 40, from W4004.
        assertEquals(TODAY + " 40", text(row(days, 0), R.id.tv_date) + " " + text(row(days, 0), R.id.tv_earn));
        // a day opens that day's finished install orders: W1005 yesterday
        row(days, 1).findViewById(R.id.ll_item_container).performClick();
        Intent day = waitForStart(CompletedOrderListActivity.class);
        // Row 1 is yesterday, passed as an ISO date extra.
        assertEquals(TODAY.minusDays(1).toString(), day.getStringExtra("date"));
        // The started intent is replayed into a real activity to check the list it loads.
        CompletedOrderListActivity orders = Robolectric.buildActivity(CompletedOrderListActivity.class, day).setup().get();
        settle();
        assertEquals(1, rowCount(list(orders, CompletedInstallFragment.class)));
        tap(screen, R.id.ll_business_type);
        PopupWindow types = shadowOf(app()).getLatestPopupWindow();
        ((ListView) types.getContentView()).performItemClick(null, 1, 1);
        assertEquals("保养", text(screen, R.id.tv_business_type));
        assertFalse(types.isShowing());
    }

    @Test
    public void rangesMustRunForwardAndSpanAtMostSixMonths() {
        // A page size of 3 makes four days take two pages.
        server.setPageSize(3);
        View mine = openMineTab(MOBILE, 2);
        for (int entry : new int[]{R.id.rl_earn_money, R.id.rl_pay_money}) {
            mine.findViewById(entry).performClick();
            Activity screen = entry == R.id.rl_earn_money ? open(SettlementCountActivity.class) : open(MasterWagesCountActivity.class);
            tap(screen, R.id.ll_end_time);
            // The last day of the previous month falls before the default start, so it is rejected
            // and the end stays today.
            pickDate(TODAY.withDayOfMonth(1).minusDays(1));
            assertEquals("结束时间小于开始时间，请重新选择！", toast());
            assertEquals(TODAY.toString(), text(screen, R.id.tv_end_time));
            tap(screen, R.id.ll_star_time);
            // Seven months back is over the limit; exactly six months back is accepted next.
            pickDate(TODAY.minusMonths(7));
            assertEquals("最多能查询6个月的数据！", toast());
            tap(screen, R.id.ll_star_time);
            pickDate(TODAY.minusMonths(6));
            settle();
            // six months back takes in W2006, finished 35 days ago by a fourth master
            assertEquals(entry == R.id.rl_earn_money ? "5" : "4", text(screen, entry == R.id.rl_earn_money
                    ? R.id.tv_complete_num : R.id.tv_pepole));
            // a new range chosen on page 2 lists from page 1: 3 rows, and the footer while there are 4 days
            RecyclerView list = screen.findViewById(R.id.rv_list);
            tap(row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_next_page));
            settle();
            assertEquals("2", text(row(list, list.getAdapter().getItemCount() - 1), R.id.tv_current_page));
            tap(screen, R.id.ll_star_time);
            pickDate(TODAY.minusDays(3));
            settle();
            // Three days back gives the settlement screen 4 days, so 3 rows plus the footer; the
            // wage screen has 3 masters, which fit on one page with no footer.
            assertEquals(entry == R.id.rl_earn_money ? 4 : 3, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void masterWagesListEachMasterAndOpenTheirOrders() {
        openMineTab(MOBILE, 2).findViewById(R.id.rl_pay_money).performClick();
        MasterWagesCountActivity screen = open(MasterWagesCountActivity.class);
        tap(screen, R.id.ll_star_time);
        pickDate(TODAY.minusDays(3));
        settle();
        // 390 in wages paid to 3 masters, the same orders as the settlement total over this range.
        assertEquals("￥390 3", text(screen, R.id.tv_pay_wages) + " " + text(screen, R.id.tv_pepole));
        RecyclerView masters = screen.findViewById(R.id.rv_list);
        assertEquals("赵师傅 170", text(row(masters, 0), R.id.tv_name) + " " + text(row(masters, 0), R.id.tv_pay_wages));
        assertEquals("张师傅", text(row(masters, 2), R.id.tv_name));
        row(masters, 2).findViewById(R.id.ll_item_container).performClick();
        Intent orders = waitForStart(CompletedOrderListActivity.class);
        // The drill-down passes the master's id and the range start as extras.
        assertEquals("M1 " + TODAY.minusDays(3), orders.getStringExtra("master_id") + " " + orders.getStringExtra("st_time"));
        CompletedOrderListActivity list = Robolectric.buildActivity(CompletedOrderListActivity.class, orders).setup().get();
        settle();
        assertEquals(1, rowCount(list(list, CompletedInstallFragment.class)));
    }

    @Test
    public void completedOrdersOfTheMonthHaveInstallAndRepairTabs() {
        openMineTab(MOBILE, 2).findViewById(R.id.rl_order_num).performClick();
        CompletedOrderListActivity screen = open(CompletedOrderListActivity.class);
        // install: W1005 1 day ago, W2005 2 days ago; repair: W4004 today, W4005 3 days ago
        assertEquals(thisMonth(null, 1, 2), rowCount(list(screen, CompletedInstallFragment.class)));
        tap(screen, R.id.tv_right_title_button);
        settle();
        assertEquals("安装", text(screen, R.id.tv_right_title_button));
        // Once toggled, the title button shows the other tab's label.
        assertEquals(thisMonth(null, 0, 3), rowCount(list(screen, CompletedMaintainRepairFragment.class)));
    }

    @Test
    public void completedDaysOpenTheDaysOrdersWhichPullToRefresh() {
        openMineTab(OTHER, 2).findViewById(R.id.ll_container_completed).performClick();
        OrderCompleteActivity days = open(OrderCompleteActivity.class);
        ListView dayList = days.findViewById(R.id.lv_my_completed);
        assertEquals(5, rowCount(dayList));
        dayList.performItemClick(null, 0, 0);
        OrderHistoryActivity history = open(OrderHistoryActivity.class);
        ListView orders = history.findViewById(R.id.history_listview);
        assertEquals(1, rowCount(orders));
        ViewGroup refresh = history.findViewById(R.id.swipe_layout);
        // All events share time 0. The finger goes down at y 10, moves to 60 and then to 400, and
        // is let go there, a 390 px pull.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 50, move[1], 0));
        // the pull shows the refresh header until the reload's answer comes
        assertEquals(View.VISIBLE, refresh.getChildAt(0).getVisibility());
        settle();
        assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
    }

    @Test
    public void serviceQualityRatesOpenRankingsWhoseOrderTheTitleToggles() {
        openMineTab(MOBILE, 2).findViewById(R.id.ll_container_quality).performClick();
        ServiceQualityActivity quality = open(ServiceQualityActivity.class);
        // one of the ten assigned orders (W2006) was assigned late; the rates average the three masters
        assertEquals("90 91% 2% 97%", text(quality, R.id.tv_assign_lv) + " " + text(quality, R.id.tv_zhunshi_lv) + " "
                + text(quality, R.id.tv_kesu_lv) + " " + text(quality, R.id.tv_complete_lv));
        tap(quality, R.id.ll_zhunshi_lv);
        RankingListActivity ranking = open(RankingListActivity.class);
        assertEquals("准时上门率排行榜", text(ranking, R.id.tv_activity_title));
        settle();
        ListView masters = ranking.findViewById(R.id.listview);
        // Rows are read by position, rank first, then name and rate.
        assertEquals("1 赵师傅 88%|3 张师傅 96%", rankRow(masters, 0) + "|" + rankRow(masters, 2));
        tap(ranking, R.id.tv_right_title_button);
        settle();
        assertEquals("升序", text(ranking, R.id.tv_right_title_button));
        // Tapping the title button reverses the order: ranks 1 and 3 stay, but the masters swap.
        assertEquals("1 张师傅 96%|3 赵师傅 88%", rankRow(masters, 0) + "|" + rankRow(masters, 2));
    }

    private static String rankRow(ListView list, int position) {
        // Builds each row straight from the adapter, so rows need not be laid out on screen; reads
        // the texts of its first three children.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return text(row.getChildAt(0), View.NO_ID) + " " + text(row.getChildAt(1), View.NO_ID) + " " + text(row.getChildAt(2), View.NO_ID);
    }

    private static ListView list(FragmentActivity screen, Class<? extends Fragment> tab) {
        // Both tab fragments use the same list id, so the fragment class chooses the tab.
        return fragment(screen, tab).getView().findViewById(R.id.list_view);
    }
}

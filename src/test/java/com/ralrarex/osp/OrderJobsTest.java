/*
 * Runs the order jobs from a fresh start, as a user would. These cover choosing a role, taking or
 * refusing grab tasks, opening work and order details, assigning masters, following a push, and
 * searching. Each test calls start to log in and open the main screen, then polls tab titles and
 * list rows until the seeded server's data shows. Tab titles carry counts in brackets, and the
 * tests read those counts to confirm that a list changed after an action.
 */
package com.ralrarex.osp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.utils.AppPreferences;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs, each from the program's start as a user runs it. */
public class OrderJobsTest extends OrderSteps {

    @Test
    public void pickingARoleStoresItAndRebuildsTheOrderAndMasterTabs() {
        MainActivity main = start(MOBILE, 2);
        // Role 2 shows three tabs, each with two seeded items.
        waitFor("the servicer's tabs", () -> tabs(main).equals(Arrays.asList("待接单(2)", "待指派(2)", "待完成(2)")));
        tap(orderTab(main).findViewById(R.id.ll_select_role));
        RecyclerView roles = (RecyclerView) dialogView().findViewById(R.id.rv_list_view);
        // The role dialog lists three roles; choosing the first and confirming switches to it.
        assertEquals(Arrays.asList("城市合伙人", "服务商", "保养/维修服务商"), texts(roles));
        tap(roles.getChildAt(0));
        tap(dialogView().findViewById(R.id.tv_confirm));

        // The partner role drops the grab tab and stores role 1. It also rebuilds the master tab
        // with servicer and part-time tabs.
        waitFor("the partner's tabs", () -> tabs(main).equals(Arrays.asList("待指派(2)", "待完成(2)")));
        assertEquals(1, AppPreferences.getInstance().getUserRole());
        shows(orderTab(main).findViewById(R.id.ll_select_role), "城市合伙人");
        shows(rows(page(main, 1), 2).get(0), "沈女士");
        tap(find(main.findViewById(R.id.indicatorView), "服务商/师傅"));
        shows(fragment(main, MasterFragment.class).getView().findViewById(R.id.fixedIndicatorView), "服务商", "兼职师傅");
    }

    @Test
    public void grabTasksShowWithTheirDistanceAndAreTakenOrRefused() {
        MainActivity main = start(MOBILE, 2);
        View grab = page(main, 0);
        View task = rows(grab, 2).get(0);
        // The distance fills in after the row itself, so the test waits for it before checking the
        // rest.
        waitFor("the distance", () -> texts(task).contains("5.81公里"));
        shows(task, "空调安装", "￥150", "上海市徐汇区虹桥路800号",
                day(1) + " 09:00-12:00");

        // Taking a task moves it from the grab count to the unassigned count: 2 and 2 become 1 and
        // 3.
        tap(find(task, "接单"));
        waitFor("the accepted note", () -> texts(dialogView()).contains("接收成功,请指派师傅上门服务"));
        waitFor("the counts", () -> tabs(main).equals(Arrays.asList("待接单(1)", "待指派(3)", "待完成(2)")));
        // Refusing the last task leaves the grab list empty and its count at 0.
        tap(find(rows(grab, 1).get(0), "拒绝"));
        waitFor("the refused note", () -> texts(dialogView()).contains("订单已拒收"));
        waitFor("the empty hint", () -> texts(grab).contains("暂无订单"));
        assertEquals("待接单(0)", tabs(main).get(0));

        tap(find(orderTab(main), "待指派(3)"));
        // The taken task now heads the unassigned list, which has 3 rows.
        shows(rows(page(main, 1), 3).get(0), "陈先生");
    }

    @Test
    public void grabTaskDetailOpensFromItsRowAndTakesTheTask() {
        MainActivity main = start(MOBILE, 2);
        View grab = page(main, 0);
        View task = rows(grab, 2).get(0);
        waitFor("the distance", () -> texts(task).contains("5.81公里"));
        // Clicking the row itself, not one of its buttons, opens the task detail.
        list(grab).performItemClick(task, 0, 0);
        RobOrderDetailActivity detail = open(RobOrderDetailActivity.class);
        View screen = detail.findViewById(R.id.ll_bg);
        waitFor("the task", () -> texts(screen).contains("W3001"));
        shows(screen, "陈先生", "13700000011", "上海市徐汇区虹桥路800号", "5.81公里",
                day(1) + " 09:00-12:00", "空调安装", "空调", "1.5匹", "x1", "￥150");

        tap(find(detail.findViewById(R.id.ll_click), "接单"));
        waitFor("the accepted note", () -> texts(dialogView()).contains("接收成功,请指派师傅上门服务"));
        // After the task is taken, the detail hides its action bar and the main grab list reloads
        // behind it.
        assertFalse(detail.findViewById(R.id.ll_click).isShown());
        waitFor("the grab list to reload", () -> tabs(main).get(0).equals("待接单(1)"));
    }

    @Test
    public void orderTabsCarryTheListsCountsAndSwitchToTheirList() {
        MainActivity main = start(MOBILE, 2);
        waitFor("the counts", () -> tabs(main).equals(Arrays.asList("待接单(2)", "待指派(2)", "待完成(2)")));
        tap(find(orderTab(main), "待完成(2)"));
        // The tab tap also moves the pager to page 2.
        assertEquals(2, ((android.support.v4.view.ViewPager) orderTab(main).findViewById(R.id.sViewPager)).getCurrentItem());
        shows(rows(page(main, 2), 2).get(0), "张师傅");
    }

    @Test
    public void listRowsOfferWhatTheirStateAllows() {
        MainActivity main = start(MOBILE, 2);
        View unassigned = rows(page(main, 1), 2).get(0);
        // An unassigned row offers refund and assign. Assigning starts the assign screen with the
        // row's work id.
        shows(unassigned, "热水器安装", "孙先生", "￥120", "退单", "指派师傅");
        tap(find(unassigned, "指派师傅"));
        assertEquals("W2002", waitForStart(ServicerAssignOrderActivity.class).getStringExtra("order_or_work_id"));

        tap(find(orderTab(main), "待完成(2)"));
        View assigned = rows(page(main, 2), 2).get(0);
        // An assigned row offers reassign and a call to its master. Reassigning passes the work id
        // with is_re_assign set.
        shows(assigned, "空调安装", "张师傅", "￥50", "￥150", "￥200", "改派师傅", "联系师傅");
        assertEquals("13900000011", dialled(find(assigned, "联系师傅")));
        tap(find(assigned, "改派师傅"));
        Intent change = waitForStart(ServicerAssignOrderActivity.class);
        assertEquals("W2003", change.getStringExtra("order_or_work_id"));
        assertTrue(change.getBooleanExtra("is_re_assign", false));
    }

    @Test
    public void installOrderDetailShowsTheWorkAndCallsItsMaster() {
        MainActivity main = start(MOBILE, 2);
        tap(find(orderTab(main), "待完成(2)"));
        View row = rows(page(main, 2), 2).get(0);
        list(page(main, 2)).performItemClick(row, 0, 0);
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        View screen = detail.findViewById(R.id.ll_bg);
        waitFor("the work", () -> texts(screen).contains("工单号：W2003"));
        shows(screen, "李女士", "13700000003", day(0) + " 13:00-17:00", "空调安装",
                "空调", "3匹", "x1", "平台结算价：￥200", "师傅结算价：￥150", "￥50", "已下单", "客户下单", "已指派");
        assertEquals("13900000011", dialled(find(detail.findViewById(R.id.ll_click), "联系师傅")));
    }

    @Test
    public void aPushOpensTheWorkItNames() {
        start(MOBILE, 2);
        // This is the broadcast that a push text message delivers, limited to this app by
        // setPackage. Its JSON names a work id under type 18.
        Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "{\"type\":18,\"id\":\"W2004\",\"title\":\"订单提醒\",\"text\":\"师傅已上门\"}");
        app().sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts a notification for the push, and sending its content intent acts as the
        // user's tap on it.
        waitFor("the notification", () -> shadowOf(notifications).size() > 0);
        try {
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        } catch (Exception e) {
            // PendingIntent.send throws a checked exception, so it is rethrown as an assertion
            // failure.
            throw new AssertionError(e);
        }
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        waitFor("the work", () -> texts(detail.findViewById(R.id.ll_bg)).contains("工单号：W2004"));
        // The push text shows in a dialog over the detail, starting with an ideographic space and
        // ending in a newline.
        shows(dialogView(), "\u3000师傅已上门\n");
    }

    @Test
    public void repairOrderDetailShowsItsItemsAndStatus() {
        // This user is a repair servicer, role 3, with two unassigned orders and one assigned.
        MainActivity main = start("13800000003", 3);
        waitFor("the repair tabs", () -> tabs(main).equals(Arrays.asList("待指派(2)", "待完成(1)")));
        View page = page(main, 1);
        View row = rows(page, 2).get(1);
        // The second row is overdue, so it shows both overdue labels beside its assign button.
        shows(row, "空调维修", "秦女士", "超时未指派", "超时未派", "指派师傅");
        list(page).performItemClick(row, 1, 1);
        OrderDetailsActivity detail = open(OrderDetailsActivity.class);
        View screen = detail.findViewById(R.id.ll_bg);
        waitFor("the order", () -> texts(screen).contains("订单号：O40010"));
        shows(screen, "秦女士", "苏州市虎丘区长江路100号", "空调不制冷", "空调维修",
                "不制冷，需加氟 x1", "￥120", "已下单");
        // Assigning from a repair order passes an item id longer than the order number and
        // beginning with it.
        tap(find(detail.findViewById(R.id.ll_click), "指派师傅"));
        assertEquals("O4001001", waitForStart(ServicerAssignOrderActivity.class).getStringExtra("order_or_work_id"));
    }

    @Test
    public void searchFindsTheRolesWorksAndOpensOne() {
        MainActivity main = start(MOBILE, 2);
        tap(page(main, 1).findViewById(R.id.ll_search));
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("钱女士");
        tap(search.findViewById(R.id.tv_commit));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.list_view);
        // A search by customer name finds one row, and tapping it opens that work's install
        // detail.
        waitFor("the result", () -> results.getChildCount() == 1 && texts(results).contains("上海市徐汇区漕溪北路100号"));
        tap(results.getChildAt(0).findViewById(R.id.ll_item_container));
        assertEquals("W2001", waitForStart(InstallOrderDetailsActivity.class).getStringExtra("work_id"));
    }
}

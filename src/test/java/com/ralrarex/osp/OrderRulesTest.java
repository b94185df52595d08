/*
 * Checks the rules and failure paths that the order jobs rest on. These include the role the
 * server's list decides, users without roles, and the partner's lists. They also cover paging and
 * stepping back, a dead server and retry, tasks taken by another user, unknown works, search
 * paging, and a denied phone permission. Tests change shared state through server page size, a
 * system property, permissions and direct API calls. Every check waits on tab titles and list
 * rows, so it follows the data the server has sent.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrarex.osp.dialog.SelectRoleDialog;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths the order jobs rest on. */
public class OrderRulesTest extends OrderSteps {

    @Test
    public void theServersRoleListDecidesTheRoleAndNoRolesKeepTheSelectorDisabled() {
        // Starting with role 0 leaves the role to the server's list, which for this user yields 3,
        // the repair servicer.
        MainActivity repair = start("13800000003", 0);
        waitFor("the repair tabs", () -> tabs(repair).equals(Arrays.asList("待指派(2)", "待完成(1)")));
        settle();
        assertEquals(3, AppPreferences.getInstance().getUserRole());
        shows(orderTab(repair).findViewById(R.id.ll_select_role), "保养/维修服务商");
        // The reminder dot stays hidden for this role.
        assertFalse(orderTab(repair).findViewById(R.id.tv_notify).isShown());
        tap(find(orderTab(repair), "待完成(1)"));
        shows(rows(page(repair, 2), 1).get(0), "家电维修", "赵师傅", "￥30", "￥70", "￥100", "改派师傅", "联系师傅");

        // A user with no roles keeps the selector at its loading text and disabled, and tapping it
        // opens no role dialog.
        MainActivity nobody = start("13800000004", 0);
        View selector = orderTab(nobody).findViewById(R.id.ll_select_role);
        assertEquals(Arrays.asList("加载中"), texts(selector));
        assertFalse(selector.isEnabled());
        tap(selector);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof SelectRoleDialog);
    }

    @Test
    public void thePartnerGetsThePartnerListsPricesCallsAndReminder() {
        MainActivity main = start("13800000005", 1);
        waitFor("the partner's tabs", () -> tabs(main).equals(Arrays.asList("待指派(2)", "待完成(2)")));
        // For the partner, the reminder dot shows once its data arrives.
        waitFor("the reminder dot", () -> orderTab(main).findViewById(R.id.tv_notify).isShown());
        shows(rows(page(main, 1), 2).get(0), "沈女士", "￥110", "退单", "派单");
        tap(find(orderTab(main), "待完成(2)"));
        List<View> assigned = rows(page(main, 2), 2);
        // In the partner's assigned list, one row calls its servicer and another calls its master,
        // each with its own number.
        assertEquals("13900000031", dialled(find(assigned.get(1), "联系服务商")));
        assertEquals("13900000021", dialled(find(assigned.get(0), "联系师傅")));
    }

    @Test
    public void listsPageForwardAndBackAndAnEmptiedLastPageStepsBack() {
        // With one item a page, the two grab tasks span two pages, and next is disabled on the
        // last one.
        server.setPageSize(1);
        MainActivity main = start(MOBILE, 2);
        View grab = page(main, 0);
        shows(rows(grab, 1).get(0), "上海市徐汇区虹桥路800号");
        tap(list(grab).findViewById(R.id.tv_next_page));
        waitFor("page 2", () -> texts(rows(grab, 1).get(0)).contains("上海市浦东新区陆家嘴环路900号"));
        assertFalse(list(grab).findViewById(R.id.tv_next_page).isEnabled());
        tap(list(grab).findViewById(R.id.tv_previous_page));
        waitFor("page 1", () -> texts(rows(grab, 1).get(0)).contains("上海市徐汇区虹桥路800号"));

        tap(find(orderTab(main), "待指派(2)"));
        View page = page(main, 1);
        shows(rows(page, 1).get(0), "孙先生");
        // The footer reads previous, current page, slash, total and next.
        assertEquals(Arrays.asList("上一页", "1", "/", "2", "下一页"), texts((View) list(page).findViewById(R.id.tv_all_page).getParent()));
        tap(list(page).findViewById(R.id.tv_next_page));
        waitFor("page 2", () -> texts(rows(page, 1).get(0)).contains("钱女士"));
        // Applying for a refund outside the app on page 2's only work empties that page. The pull
        // then reloads the list, which steps back to page 1 and hides next, since only one page is
        // left.
        call(AppPreferences.getInstance().getAccessToken(), "/v2/work/apply-for-reform", "work_id", "W2001", "reason", "客户取消");
        pull(page);
        waitFor("the step back to page 1", () -> texts(rows(page, 1).get(0)).contains("孙先生")
                && !list(page).findViewById(R.id.tv_next_page).isShown());
    }

    @Test
    public void aNetworkFailureShowsTheRetryPageAndRetryReloads() throws IOException {
        loginAs(MOBILE, 2);
        // An ephemeral loopback port is bound and then released when the try block ends, leaving a
        // port that nothing listens on. The regex strips scheme and port from the server URL to
        // keep only its host.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("osp.server", "http://" + server.baseUrl().replaceAll("^http://|:\\d+$", "") + ":" + closed.getLocalPort());
        }
        // The main screen is built after the property change, so its first load fails. The
        // property is restored before the retry tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the retry page", () -> texts(page(main, 0)).contains("重新加载"));
        System.setProperty("osp.server", server.baseUrl());
        tap(find(page(main, 0), "重新加载"));
        shows(rows(page(main, 0), 2).get(0), "上海市徐汇区虹桥路800号");
    }

    @Test
    public void aTaskTakenByAnotherSaysSoInTheListAndClosesItsDetail() {
        // Another logged-in user takes each task just before this user tries to.
        String other = loginAs("13800000002", 2);
        MainActivity main = start(MOBILE, 2);
        View grab = page(main, 0);
        View first = rows(grab, 2).get(0);
        call(other, "/v1/task/grab-order", "work_id", "W3001");
        tap(find(first, "接单"));
        // The list answers with a toast and reloads to the one remaining task.
        waitForToast("该订单已被其他服务商抢走");
        View second = rows(grab, 1).get(0);
        shows(second, "上海市浦东新区陆家嘴环路900号");

        list(grab).performItemClick(second, 0, 0);
        RobOrderDetailActivity detail = open(RobOrderDetailActivity.class);
        waitFor("the task", () -> texts(detail.findViewById(R.id.ll_bg)).contains("W3002"));
        call(other, "/v1/task/grab-order", "work_id", "W3002");
        // Clearing earlier toasts makes toast() read the one the detail shows.
        ShadowToast.reset();
        tap(find(detail.findViewById(R.id.ll_click), "接单"));
        waitFor("the detail to close", detail::isFinishing);
        assertEquals("该订单已被其他服务商抢走", toast());
        waitFor("the grab list to reload", () -> texts(grab).contains("暂无订单"));
    }

    @Test
    public void theDetailOffersWhatTheStateAllowsAndClosesOnAnUnknownWork() {
        MainActivity main = start(MOBILE, 2);
        View page = page(main, 1);
        list(page).performItemClick(rows(page, 2).get(1), 1, 1);
        InstallOrderDetailsActivity open = open(InstallOrderDetailsActivity.class);
        waitFor("the work", () -> texts(open.findViewById(R.id.ll_bg)).contains("工单号：W2001"));
        // This work is unassigned and overdue, so it offers only assign and refund, with no
        // earnings shown.
        assertEquals(Arrays.asList("指派师傅", "申请退单"), texts(open.findViewById(R.id.ll_click)));
        assertFalse(open.findViewById(R.id.ll_earn_infos).isShown());
        shows(open.findViewById(R.id.ll_complain_warranty), "超时未指派");

        tap(page.findViewById(R.id.ll_search));
        SearchActivity search = open(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("吴女士");
        tap(search.findViewById(R.id.tv_commit));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.list_view);
        waitFor("the result", () -> results.getChildCount() == 1);
        tap(results.getChildAt(0).findViewById(R.id.ll_item_container));
        InstallOrderDetailsActivity finished = open(InstallOrderDetailsActivity.class);
        waitFor("the work", () -> texts(finished.findViewById(R.id.ll_bg)).contains("工单号：W2005"));
        // The finished work offers no actions at all.
        assertFalse(finished.findViewById(R.id.ll_click).isShown());

        // A work id the server does not know closes the detail with a toast.
        Intent unknown = new Intent(app(), InstallOrderDetailsActivity.class).putExtra("work_id", "W9999").putExtra("user_role", 2);
        InstallOrderDetailsActivity gone = Robolectric.buildActivity(InstallOrderDetailsActivity.class, unknown).setup().get();
        waitFor("the detail to close", gone::isFinishing);
        assertEquals("订单不存在", toast());
    }

    @Test
    public void searchUsesTheRolesPathPagesWithItsFooterRowAndSaysWhenNothingIsFound() {
        // Two items a page with three matching orders: page 1 shows 2 rows plus the footer (3
        // items), and page 2 shows one row plus the footer (2 items).
        server.setPageSize(2);
        MainActivity main = start("13800000005", 1);
        tap(page(main, 1).findViewById(R.id.ll_search));
        SearchActivity search = open(SearchActivity.class);
        EditText query = (EditText) search.findViewById(R.id.et_search);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.list_view);
        query.setText("苏州");
        // each new search, from the button or the keyboard and after paging too, opens on page 1
        Runnable button = () -> tap(search.findViewById(R.id.tv_commit));
        for (Runnable newSearch : new Runnable[]{button, () -> query.onEditorAction(EditorInfo.IME_ACTION_SEARCH), button}) {
            newSearch.run();
            waitFor("page 1 and the footer", () -> results.getAdapter().getItemCount() == 3);
            // Position 2 is the footer; scrolling binds it before its texts are read.
            results.scrollToPosition(2);
            waitFor("the footer to show", () -> texts(results).contains("下一页"));
            View footer = results.getChildAt(results.getChildCount() - 1);
            assertEquals(Arrays.asList("上一页", "1", "/", "2", "下一页"), texts(footer));
            tap(footer.findViewById(R.id.tv_next_page));
            waitFor("page 2", () -> results.getAdapter().getItemCount() == 2 && texts(results).contains("苏州市吴中区宝带东路500号"));
        }

        // A query that matches nothing shows the no-data view with its message.
        query.setText("南京东路");
        tap(search.findViewById(R.id.tv_commit));
        waitFor("the no-result hint", () -> search.findViewById(R.id.ll_no_data).isShown());
        shows(search.findViewById(R.id.ll_no_data), "没有找到相关订单");
    }

    @Test
    public void callingWithoutThePhonePermissionOnlySaysItIsNeeded() {
        MainActivity main = start(MOBILE, 2);
        // The permission is denied only after start, so just the call tap meets it: a toast
        // appears and no dial activity starts.
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        tap(find(orderTab(main), "待完成(2)"));
        tap(find(rows(page(main, 2), 2).get(0), "联系师傅"));
        assertEquals("使用该功能需要拨打电话权限！", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aTaskNearbyShowsItsDistanceInMetres() {
        // A location close to the first task puts its distance under a kilometre, shown in metres
        // in place of the kilometre form seen in other tests.
        MainActivity main = startFromSplash(MOBILE, 2, 31.201, 121.42);
        TextView distance = (TextView) rows(page(main, 0), 2).get(0).findViewById(R.id.tv_distance);
        waitFor("the distance", () -> distance.getText().toString().equals("111米"));
    }
}

/*
 * Covers notices: the dialog a start shows for an unread notice, the detail screen it opens, and
 * the notification center's unread and read tabs with their paging. Opening a notice's detail
 * marks it read. Both tests watch for that in what the next start or the list reload shows. The
 * tests share the seeded notices, so the counts allow for one notice read by the other test.
 */
package com.ralrarex.osp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarex.osp.dialog.NotificationDialog;
import com.ralrarex.osp.fragment.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoticeJobsTest extends MineSteps {

    @Test
    public void newNoticeDialogOpensTheNoticeWhichIsThenRead() {
        NotificationDialog dialog = openMainWithNewNotice();
        assertEquals("系统升级通知", text(dialog, R.id.tv_title));
        // Tapping the content dismisses the dialog and starts the detail for notice id 1.
        dialog.findViewById(R.id.ll_content).performClick();
        assertFalse(dialog.isShowing());
        Intent detail = waitForStart(NotificationDetail.class);
        assertEquals("1", detail.getStringExtra("id"));
        // Setup runs the detail's load, after which the next start offers a different unread
        // notice.
        NotificationDetail screen = Robolectric.buildActivity(NotificationDetail.class, detail).setup().get();
        waitFor("the detail", () -> text(screen, R.id.tv_title).equals("系统升级通知"));
        assertTrue(text(screen, R.id.tv_content).contains("系统升级，期间暂停接单"));
        Spanned content = (Spanned) ((TextView) screen.findViewById(R.id.tv_content)).getText();
        // The content is Spanned text whose first URLSpan carries the link.
        assertEquals("https://h5.example/upgrade", content.getSpans(0, content.length(), URLSpan.class)[0].getURL());
        // the next start offers the next unread notice
        assertEquals("节假日服务安排", text(openMainWithNewNotice(), R.id.tv_title));
    }

    @Test
    public void notificationCenterPagesTheUnreadNoticesAndMovesAReadOneToTheReadTab() {
        View mine = openMineTab(MOBILE, 2);
        waitFor("the unread badge", () -> icon(mine, R.id.iv_notification_center) == R.drawable.icon_notification_center_had);
        mine.findViewById(R.id.iv_notification_center).performClick();
        NotificationCenterActivity center = open(NotificationCenterActivity.class);
        // Type 1 is the unread tab; settling lets its first page arrive before counting.
        RecyclerView unread = list(center, 1);
        settle();
        // 12 unread notices (11 once the other test has read the newest): a page of 10 and the footer
        assertEquals(11, unread.getAdapter().getItemCount());
        // Row 10 is the footer after ten notices, and its next-page button loads page 2.
        row(unread, 10).findViewById(R.id.tv_next_page).performClick();
        // Page 2 holds the remaining one or two notices plus the footer, so the count drops below
        // 11.
        waitFor("the second page", () -> unread.getAdapter().getItemCount() < 11);
        int rows = unread.getAdapter().getItemCount();
        assertEquals("2", text(row(unread, rows - 1), R.id.tv_current_page));
        // the oldest notice comes last; reading it reloads the list without it
        assertEquals("服务规范第10期", text(row(unread, rows - 2), R.id.tv_title));
        row(unread, rows - 2).findViewById(R.id.ll_to_detail).performClick();
        Intent detail = waitForStart(NotificationDetail.class);
        assertEquals("13", detail.getStringExtra("id"));
        Robolectric.buildActivity(NotificationDetail.class, detail).setup();
        waitFor("the list without it", () -> unread.getAdapter().getItemCount() < rows);
        ((ViewGroup) center.findViewById(R.id.fixedIndicatorView)).getChildAt(1).performClick();
        RecyclerView read = list(center, 2);
        settle();
        int readRows = read.getAdapter().getItemCount();
        // The notice just read comes last in the read tab, after another read notice.
        assertEquals("结算规则调整", text(row(read, readRows - 2), R.id.tv_title));
        assertEquals("服务规范第10期", text(row(read, readRows - 1), R.id.tv_title));
    }

    private static NotificationDialog openMainWithNewNotice() {
        openMainAs(MOBILE, 2);
        return dialog(NotificationDialog.class);
    }

    /**
     * Tabs are told apart by their fragment_type argument, and a missing tab fails the test.
     */
    private static RecyclerView list(NotificationCenterActivity center, int type) {
        for (Fragment fragment : center.getSupportFragmentManager().getFragments())
            if (fragment instanceof NotificationFragment && fragment.getArguments().getInt("fragment_type") == type)
                return fragment.getView().findViewById(R.id.list_vew);
        throw new AssertionError("no tab " + type);
    }
}

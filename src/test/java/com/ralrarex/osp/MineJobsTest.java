/*
 * Checks the mine tab's profile, monthly figures, service phone, entry rows, and the red dot on
 * the service-quality entry, each after a fresh login. The monthly totals depend on today's date
 * through thisMonth, so they only count finished work whose day falls in the current month.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.view.View;

import com.ralrarex.osp.dialog.NotificationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineJobsTest extends MineSteps {

    @Test
    public void mineTabShowsTheProfileWithThisMonthsStatsAndDialsTheServicePhone() {
        View mine = openMineTab(MOBILE, 2);
        assertEquals("王建国", text(mine, R.id.tv_user_name));
        assertEquals("400 800 0000", text(mine, R.id.tv_cs_phone));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bg).getVisibility());
        // finished W4004 today (150/110), W1005 1 day ago (120/90), W2005 2 (160/130), W4005 3 (90/60)
        assertEquals(String.valueOf(thisMonth(null, 0, 1, 2, 3)), text(mine, R.id.tv_order_num));
        // The seeded work finished 0, 1, 2 and 3 days ago. On the 2nd of a month only today and
        // yesterday count: earnings 150 + 120 = 270 and pay 110 + 90 = 200. From the 4th onward
        // all four count.
        assertEquals(String.valueOf(thisMonth(new int[]{150, 120, 160, 90}, 0, 1, 2, 3)), text(mine, R.id.tv_month_earn_money));
        assertEquals(String.valueOf(thisMonth(new int[]{110, 90, 130, 60}, 0, 1, 2, 3)), text(mine, R.id.tv_pay_money));
        assertEquals("结算统计", text(mine, R.id.tv_settlement));
        // The dialled number has no spaces, unlike the displayed one.
        assertEquals("4008000000", dialled(mine.findViewById(R.id.ll_container_contact)));
        mine.findViewById(R.id.ll_container_completed).performClick();
        waitForStart(SettlementCountActivity.class);
        mine.findViewById(R.id.ll_setting).performClick();
        waitForStart(SettingActivity.class);
    }

    @Test
    public void userWithoutSkillPhoneOrUnreadNoticesGetsTheCompletedOrdersEntryAndNoCall() {
        // With the phone permission granted, any missing call below comes from the absent service
        // phone, not from a denied permission.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        View mine = openMineTab(OTHER, 2);
        settle();
        assertEquals(R.drawable.icon_notification_center_none, icon(mine, R.id.iv_notification_center));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NotificationDialog);
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_cs_phone).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_bg).getVisibility());
        assertEquals("已完成订单", text(mine, R.id.tv_settlement));
        // Without a service phone or FAQ, neither row starts an activity.
        mine.findViewById(R.id.ll_container_contact).performClick();
        mine.findViewById(R.id.ll_common_problems).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        mine.findViewById(R.id.ll_container_completed).performClick();
        // For this user the completed row opens the completed orders with type 999, in place of
        // settlement counting.
        assertEquals(999, waitForStart(OrderCompleteActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void qualityDotShowsAfterStartAndClearsOnceOpened() {
        // The dot shows after a splash start, clears once quality is opened, and stays cleared at
        // the next login.
        View mine = mineTab(startFromSplash(MOBILE, 2, 22.54, 114.06));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_red_dot).getVisibility());
        mine.findViewById(R.id.ll_container_quality).performClick();
        waitForStart(ServiceQualityActivity.class);
        assertEquals(View.GONE, mine.findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.GONE, openMineTab(MOBILE, 2).findViewById(R.id.iv_red_dot).getVisibility());
    }
}

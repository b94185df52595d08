package com.ralrarex.osp;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrarex.osp.fragment.MineFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.robolectric.Shadows.shadowOf;

/** Steps the mine-tab, notice and push tests share: what the user does on the way to a screen. */
abstract class MineSteps extends AppTest {

    /** The seeded user without the skill flag, service phone or FAQ, who has read every notice. */
    static final String OTHER = "13800000002";

    /** Logs in, opens MainActivity and taps the mine tab; returns the tab's view once the profile shows. */
    static View openMineTab(String mobile, int role) {
        loginAs(mobile, role);
        return mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static View mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.indicatorView)).getChildAt(2).performClick();
        View view = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof MineFragment) view = fragment.getView();
        View mine = view;
        waitFor("the profile", () -> mine.findViewById(R.id.tv_user_name).getVisibility() == View.VISIBLE);
        return mine;
    }

    /** Waits until no request is on its way and every answer has been handled. */
    static void settle() {
        waitFor("the answers", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view with the id in parent, or of parent itself for View.NO_ID. */
    static String text(View parent, int id) {
        return ((TextView) (id == View.NO_ID ? parent : parent.findViewById(id))).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The sum of the values whose day (days ago, same index) falls in this month; no values count each day once. */
    static int thisMonth(int[] values, int... daysAgo) {
        int sum = 0;
        for (int i = 0; i < daysAgo.length; i++)
            if (LocalDate.now().minusDays(daysAgo[i]).getMonth() == LocalDate.now().getMonth())
                sum += values == null ? 1 : values[i];
        return sum;
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows of a list without its footer. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Sets the date picker the screen has opened (day, month, year) to the date and confirms it. */
    static void pickDate(LocalDate date) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        ViewGroup pickers = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(2)).setValue(date.getYear());
        ((NumberPicker) pickers.getChildAt(1)).setValue(date.getMonthValue());
        // setValue tells no listener, so the day range follows the month here as a scroll would make it
        ((NumberPicker) pickers.getChildAt(0)).setMaxValue(date.lengthOfMonth());
        ((NumberPicker) pickers.getChildAt(0)).setValue(date.getDayOfMonth());
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }
}

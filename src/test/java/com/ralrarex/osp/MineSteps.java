package com.ralrarex.osp;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrarex.osp.fragment.MineFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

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
        Fragment mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof MineFragment) mine = fragment;
        View view = mine.getView();
        waitFor("the profile", () -> view.findViewById(R.id.tv_user_name).getVisibility() == View.VISIBLE);
        return view;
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
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many of the days (days ago) fall in this month. */
    static int thisMonth(int... daysAgo) {
        int[] ones = new int[daysAgo.length];
        java.util.Arrays.fill(ones, 1);
        return thisMonth(ones, daysAgo);
    }

    /** The sum of the values whose day (days ago, same index) falls in this month. */
    static int thisMonth(int[] values, int... daysAgo) {
        int sum = 0;
        for (int i = 0; i < daysAgo.length; i++)
            if (LocalDate.now().minusDays(daysAgo[i]).getMonth() == LocalDate.now().getMonth()) sum += values[i];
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

    /** Sets the date picker the screen has opened to the date and confirms it. */
    static void pickDate(LocalDate date) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(popup.getContentView(), pickers);
        // the screens order the pickers day, month, year
        pickers.get(2).setValue(date.getYear());
        pickers.get(1).setValue(date.getMonthValue());
        pickers.get(0).setValue(date.getDayOfMonth());
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(2).performClick();
    }

    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) pickers.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pickers);
    }
}

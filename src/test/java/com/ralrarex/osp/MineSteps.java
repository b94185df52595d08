/*
 * Collects the steps that the mine-tab, notice and push tests share. These cover reaching the mine
 * tab, reading drawables and RecyclerView rows, counting days in this month, and setting the date
 * popup. Each step waits until the view it returns is ready, so callers can assert on it at once.
 */
package com.ralrarex.osp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.ralrarex.osp.fragment.MineFragment;

import java.time.LocalDate;

import static org.robolectric.Shadows.shadowOf;

/** Steps the mine-tab, notice and push tests share: what the user does on the way to a screen. */
abstract class MineSteps extends AppTest {

    /** The seeded user without the skill flag, service phone or FAQ, who has read every notice. */
    static final String OTHER = "13800000002";

    /** Logs in, opens MainActivity and taps the mine tab; returns the tab's view once the profile shows. */
    static View openMineTab(String mobile, int role) {
        return mineTab(openMainAs(mobile, role));
    }

    static View mineTab(MainActivity main) {
        // Index 2 of the main tabs is the mine tab. The user name turning visible marks the
        // profile as loaded.
        tapMainTab(main, 2);
        View mine = fragment(main, MineFragment.class).getView();
        waitFor("the profile", () -> mine.findViewById(R.id.tv_user_name).getVisibility() == View.VISIBLE);
        return mine;
    }

    static int icon(View parent, int id) {
        // Robolectric records the resource id a drawable was created from, which lets tests
        // compare the shown icon with an R.drawable id.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The sum of the values whose day (days ago, same index) falls in this month; no values count each day once. */
    static int thisMonth(int[] values, int... daysAgo) {
        int sum = 0;
        // Example: on the 2nd, with days 0, 1, 2, 3 and no values, only 0 and 1 fall in this
        // month, giving 2. Only the month is compared, not the year.
        for (int i = 0; i < daysAgo.length; i++)
            if (LocalDate.now().minusDays(daysAgo[i]).getMonth() == LocalDate.now().getMonth())
                sum += values == null ? 1 : values[i];
        return sum;
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the screen, so the scroll comes before the holder
        // lookup.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sets the date picker the screen has opened (day, month, year) to the date and confirms it. */
    static void pickDate(LocalDate date) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        // Child 1 of the popup holds the pickers, and child 0 is the bar whose child 2 confirms.
        // Year and month are set before the day range.
        ViewGroup pickers = (ViewGroup) content.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(2)).setValue(date.getYear());
        ((NumberPicker) pickers.getChildAt(1)).setValue(date.getMonthValue());
        // setValue tells no listener, so the day range follows the month here as a scroll would make it
        ((NumberPicker) pickers.getChildAt(0)).setMaxValue(date.lengthOfMonth());
        ((NumberPicker) pickers.getChildAt(0)).setValue(date.getDayOfMonth());
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }
}

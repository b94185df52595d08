/*
 * Drives the masters tab under Robolectric, from login to its lists and then to the details and
 * form screens that the rows open. Each test reaches the tab through openMasters and switches
 * roles with chooseRole. It reads a child list fragment only after child and rows have polled it
 * into a ready state, so every assertion sees data that the server has already returned. The
 * expected counts and texts come from the server's seed plus whatever a test adds through call.
 */
package com.ralrarex.osp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.fragment.PartTimeMasterFragment;
import com.ralrarex.osp.fragment.SubsidiaryMasterFragment;
import com.ralrarex.osp.fragment.SubsidiaryServicerFragment;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The masters tab, its lists and the details screens. */
public class MasterListsTest extends MasterSteps {

    /**
     * Index 1 of the fixed indicator is the part-time tab. The indicator is GONE under the
     * starting role, so callers choose role 1 before tapping this tab.
     */
    private static View partTimeTab(MasterFragment masters) {
        return cell(masters.getView().findViewById(R.id.fixedIndicatorView), 1);
    }

    @Test
    public void mastersTabShowsTheTabsOfTheChosenRole() {
        MasterFragment masters = openMasters(MOBILE);
        View root = masters.getView();
        assertEquals("师傅", text(root, R.id.tv_title));
        assertEquals(View.GONE, root.findViewById(R.id.fixedIndicatorView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_right_title_button).getVisibility());
        // Under the starting role only the subsidiary master list is attached, and it holds two
        // seeded rows.
        ListView list = rows(child(masters, SubsidiaryMasterFragment.class), 2);
        assertEquals("黄浦区、徐汇区", text(list.getChildAt(0), R.id.tv_service_area));
        assertEquals("13900000012", dialled(list.getChildAt(1).findViewById(R.id.tv_call_master)));

        // Role index 1 retitles the tab and shows the indicator and the right title button, with
        // the servicer list as the first page.
        chooseRole(masters.getView(), 1);
        assertEquals("服务商/师傅", text(root, R.id.tv_title));
        assertEquals("兼职师傅", ((TextView) partTimeTab(masters)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_right_title_button).getVisibility());
        list = rows(child(masters, SubsidiaryServicerFragment.class), 2);
        assertEquals("上海市(黄浦区、浦东新区)", text(list.getChildAt(0), R.id.tv_service_area));
    }

    @Test
    public void roleDecidesTheListAndTheEditPaths() {
        MasterFragment masters = openMasters(MOBILE);
        SubsidiaryMasterFragment mine = child(masters, SubsidiaryMasterFragment.class);
        // Waiting for the first two rows here means the one-row wait below can only pass after a
        // reload, not on the first load.
        rows(mine, 2);
        chooseRole(masters.getView(), 3);
        // The same fragment instance is read again after the role change, so rows(mine, 1) passes
        // only once it has reloaded with a single row.
        assertEquals("赵师傅", text(rows(mine, 1).getChildAt(0), R.id.tv_master_name));

        chooseRole(masters.getView(), 1);
        tap(partTimeTab(masters));
        ListView partTime = rows(child(masters, PartTimeMasterFragment.class), 2);
        // Position 0 opens that part-time master's details screen. Its right title button then
        // opens the add form, filled with the same phone number.
        partTime.performItemClick(partTime.getChildAt(0), 0, 0);
        MasterDetailsActivity details = open(MasterDetailsActivity.class);
        waitFor("the part-time details", () -> text(details, R.id.tv_master_name).equals("刘师傅"));
        tap(details.findViewById(R.id.tv_right_title_button));
        AddMasterActivity form = open(AddMasterActivity.class);
        waitFor("the part-time form", () -> text(form, R.id.et_master_phone).equals("13900000021"));
    }

    @Test
    public void masterDetailsShowTheCheckedSkillsCallAndReloadOnPull() {
        ListView list = rows(child(openMasters(MOBILE), SubsidiaryMasterFragment.class), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MasterDetailsActivity details = open(MasterDetailsActivity.class);
        waitFor("the details", () -> text(details, R.id.tv_master_name).equals("张师傅"));
        assertEquals("13900000011", text(details, R.id.tv_master_phone));
        assertEquals("男", text(details, R.id.tv_master_sex));
        ViewGroup skills = details.findViewById(R.id.ll_service_skills);
        assertEquals(1, skills.getChildCount());
        assertEquals("挂机、柜机", text(skills.getChildAt(0), R.id.tv_skillname));
        assertEquals("13900000011", dialled(details.findViewById(R.id.tv_call_master)));

        // the master's skills change elsewhere meanwhile
        call(AppPreferences.getInstance().getAccessToken(), "/v1/master/add-or-update", "id", "M1", "mobile", "13900000011",
                "real_name", "张师傅", "sex", "1", "id_no", "310101198001011234", "categorys", "[{\"1\":[101]},{\"3\":[]}]");
        // Every event shares one timestamp and x stays at 200, while y goes 100 → 140 → 600. That
        // is a 500-pixel downward drag on the swipe layout, which reloads the details. Each pair
        // is (action, y), and the action is cast back to int.
        long now = SystemClock.uptimeMillis();
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 140},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            details.findViewById(R.id.swipe_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], 200, move[1], 0));
        // The reload rebuilds the skills area from the updated categories, so two rows replace the
        // single one.
        waitFor("the new skills", () -> skills.getChildCount() == 2);
        assertEquals("挂机", text(skills.getChildAt(0), R.id.tv_skillname));
        assertEquals("家电维修", text(skills.getChildAt(1), R.id.tv_servicename));
    }

    @Test
    public void partTimeListPagesAndItsRowsDialOrOpenDetails() {
        MasterFragment masters = openMasters(MOBILE);
        chooseRole(masters.getView(), 1);
        // Ten extra part-time masters (suffixes 10 to 19 on mobile and ID number) join the two
        // seeded ones. That makes 12 in all, so with 10 rows a page the footer reads 1 of 2 and
        // page 2 holds 2 rows.
        for (int i = 10; i < 20; i++)
            call(AppPreferences.getInstance().getAccessToken(), "/v1/partner-master/add-or-update", "mobile", "139000001" + i,
                    "real_name", "师傅" + i, "sex", "1", "id_no", "3101041990010112" + i);
        tap(partTimeTab(masters));
        PartTimeMasterFragment partTime = child(masters, PartTimeMasterFragment.class);
        ListView list = rows(partTime, 10);
        View root = partTime.getView();
        assertEquals("1", text(root, R.id.tv_current_page));
        assertEquals("2", text(root, R.id.tv_all_page));
        assertEquals("13900000021", dialled(list.getChildAt(0).findViewById(R.id.tv_call_master)));

        tap(root.findViewById(R.id.tv_next_page));
        rows(partTime, 2);
        assertEquals("2", text(root, R.id.tv_current_page));
        // Row 1 of page 2 is the last master added, the one made with i = 19.
        list.performItemClick(list.getChildAt(1), 1, 1);
        MasterDetailsActivity details = open(MasterDetailsActivity.class);
        waitFor("the details", () -> text(details, R.id.tv_master_name).equals("师傅19"));
        tap(root.findViewById(R.id.tv_previous_page));
        assertEquals("刘师傅", text(rows(partTime, 10).getChildAt(0), R.id.tv_master_name));
    }

    @Test
    public void servicerDetailsShowOnceTheyArrive() {
        MasterFragment masters = openMasters(MOBILE);
        chooseRole(masters.getView(), 1);
        ListView list = rows(child(masters, SubsidiaryServicerFragment.class), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // waitForStart returns the intent that the row tap started. Only create() runs at first,
        // so the scroll view and call button can be checked as hidden before the rest of the
        // lifecycle runs.
        ActivityController<ServicerDetailActivity> opening = Robolectric.buildActivity(ServicerDetailActivity.class,
                waitForStart(ServicerDetailActivity.class)).create();
        ServicerDetailActivity details = opening.get();
        assertEquals(View.GONE, details.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_call).getVisibility());
        opening.start().resume().visible();
        // The call button turning visible is the sign that the details have been filled in.
        waitFor("the details", () -> details.findViewById(R.id.tv_call).getVisibility() == View.VISIBLE);
        assertEquals("孙经理", text(details, R.id.tv_name));
        assertEquals("上海市", text(details, R.id.tv_city));
        assertEquals("黄浦区、浦东新区", text(details, R.id.tv_area));
        assertEquals("13900000031", dialled(details.findViewById(R.id.tv_call)));
    }

    @Test
    public void emptyListsShowTheirHints() {
        // This seeded user has no masters, servicers or part-time masters, so each of the three
        // lists shows its own empty hint.
        MasterFragment masters = openMasters("13800000006");
        View mine = child(masters, SubsidiaryMasterFragment.class).getView();
        waitFor("the master hint", () -> mine.findViewById(R.id.ll_no_master).getVisibility() == View.VISIBLE);
        chooseRole(masters.getView(), 1);
        View servicers = child(masters, SubsidiaryServicerFragment.class).getView();
        waitFor("the servicer hint", () -> servicers.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        tap(partTimeTab(masters));
        View partTime = child(masters, PartTimeMasterFragment.class).getView();
        waitFor("the part-time hint", () -> partTime.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }
}

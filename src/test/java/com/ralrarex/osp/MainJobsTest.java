/*
 * Robolectric tests of the main screen and app start-up behaviour: tab titles that follow the
 * stored user role, the page and role a new intent selects, exit on a second back press within two
 * seconds, the crash reporter writing one JSON line per crash, and the guide pager with its dots
 * and its swipe to the main screen. Each test builds its activity directly and checks views,
 * stored preferences, toasts and started intents.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrarex.osp.adapter.GuideViewPagerAdapter;
import com.ralrarex.osp.config.CrashHandler;
import com.ralrarex.osp.config.CrashReporter;
import com.ralrarex.osp.framework.utils.AppStorage;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs, the crash log and the guide. */
public class MainJobsTest extends AppTest {

    /**
     * Reads the title of the tab indicator's child at position.
     */
    private static String tab(MainActivity main, int position) {
        return text(((ViewGroup) main.findViewById(R.id.indicatorView)).getChildAt(position), View.NO_ID);
    }

    @Test
    public void theTabsFollowTheStoredRoleAndTheIntentPicksTheStartTab() {
        loginAs(MOBILE, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("type", 2)).setup();
        MainActivity main = controller.get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // the server lists the roles 1, 2 and 3: the app stores 2, and the titles follow
        waitFor("the role from the server", () -> AppPreferences.getInstance().getUserRole() == 2);
        assertEquals("订单", tab(main, 0));
        assertEquals("师傅", tab(main, 1));
        assertEquals("我的", tab(main, 2));

        // a later start (a push for role 1) names another tab and role
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra("type", 0).putExtra("user_role", 1));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, AppPreferences.getInstance().getUserRole());
        assertEquals("服务商/师傅", tab(main, 1));
    }

    @Test
    public void aSecondBackWithinTwoSecondsExitsOneAloneShowsTheHint() throws InterruptedException {
        MainActivity main = openMainAs(MOBILE, 2);
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());

        // 2.1 seconds is beyond the two-second window, so this press only shows the hint again
        // (two toasts in all); the next press comes within the window and finishes the screen.
        Thread.sleep(2100);
        main.onBackPressed(); // too late: only the hint again
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUncaughtExceptionIsWrittenAsOneJsonLineToTheCrashLog() throws IOException {
        // the application installs the handler, which hands the error to the reporter
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Mounted storage and the phone-state permission let the reporter write, and deleting the
        // log first means the file holds only the two lines written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File log = new File(AppStorage.Dirs.crashLogFile);
        log.delete();

        CrashReporter.collectCrashInfo(app(), new IllegalStateException("outer", new IOException("inner")));
        // without the phone-state permission the device id can't be read, and the crash is still written
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        CrashReporter.collectCrashInfo(app(), new RuntimeException("second"));
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        JsonObject first = new JsonParser().parse(lines.get(0)).getAsJsonObject();
        String crash = first.get("crash").getAsString();
        // The crash text holds the whole cause chain, both the outer and the inner exception.
        assertTrue(crash, crash.contains("IllegalStateException: outer") && crash.contains("IOException: inner"));
        assertEquals("1.0.0", first.get("version").getAsString());
        long now = System.currentTimeMillis() / 1000;
        // crash_time is in seconds and must lie within a minute of now.
        assertTrue(Math.abs(now - first.get("crash_time").getAsLong()) < 60);
    }

    @Test
    public void theGuideOpenedByItsIntentShowsItsPagesAndDots() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, new Intent(app(), GuideActivity.class))
                .setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.iv_guide).isShown());

        pages.setCurrentItem(2);
        ImageView first = guide.findViewById(R.id.iv_point_1);
        ImageView last = guide.findViewById(R.id.iv_point_3);
        // On the last page the first dot uses the plain image and the third dot uses the selected
        // one.
        assertEquals(R.drawable.img_point, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_point_selected, shadowOf(last.getDrawable()).getCreatedFromResId());

        // a swipe to the left on the last page opens the main screen once, however many moves it takes
        View image = ((GuideViewPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.iv_guide);
        // Each entry is an action and an x: the finger goes down at 300 and moves left to 200, 100
        // pixels, at height 10; the main screen must be started only once however many move events
        // arrive.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 10, 0));
        assertTrue(waitForStart(MainActivity.class).getBooleanExtra("isfirst", false));
        // No second start is queued after the one read above.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}

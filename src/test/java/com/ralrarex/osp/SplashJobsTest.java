/*
 * Robolectric tests of the app's start path through SplashActivity (location permission, a
 * position fix, the version check) and of the update and logout actions in the settings. The app's
 * own version is 1.0.0, and the server version set before each test decides whether an update
 * dialog appears. Judging by the tests, a second value of 2 makes the update forced and 1 makes it
 * optional. A forced or accepted update goes through DownloadView to an install intent for the
 * downloaded file.
 */
package com.ralrarex.osp;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.upgrade.DownloadView;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (SplashActivity), the update (splash and settings) and the logout jobs. */
public class SplashJobsTest extends AppTest {

    @Before
    public void noNewerVersion() {
        // Matches the app's own 1.0.0, so no update dialog appears unless a test sets a newer
        // version.
        server.setVersion("1.0.0", "1");
    }

    @Test
    public void aLoggedInUserWithLocationGoesFromTheSplashToTheMainTabs() {
        // Starting as role 2 at a known position stores that latitude and longitude as text and
        // stores partner 1, and the main screen opens with three tabs.
        MainActivity main = startFromSplash(MOBILE, 2, 31.19, 121.44);
        assertEquals("31.19", AppPreferences.getInstance().getLat());
        assertEquals("121.44", AppPreferences.getInstance().getLng());
        assertEquals(1, AppPreferences.getInstance().getPartner());
        assertFalse(main.isFinishing());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.indicatorView)).getChildCount());
    }

    @Test
    public void refusedLocationShowsTheDialogWhoseFirstButtonOpensTheAppSettings() {
        // Nothing is granted here, so the splash shows the location-refused dialog at once.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        ConfirmDialog denied = dialog(ConfirmDialog.class);
        assertTrue(text(denied, R.id.tv_text).contains("关闭定位功能"));
        denied.findViewById(R.id.tv_confirm).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The first button opens the system details screen for this app's own package, and the
        // splash stays open.
        assertEquals(Uri.parse("package:com.ralrarex.osp"), settings.getData());
        assertFalse(splash.isFinishing());

        // location is allowed in the settings, and the start goes on on return
        grantWhatTheSplashAsks();
        setDeviceLocation(31.19, 121.44);
        // Going back through stop and resume makes the splash check again, and with location now
        // granted it goes on to the main screen.
        controller.pause().stop().restart().start().resume();
        open(MainActivity.class);
        assertEquals("31.19", AppPreferences.getInstance().getLat());
    }

    @Test
    public void twoFailedFixesShowTheSameDialogAndStoreNothing() {
        grantWhatTheSplashAsks(); // but the device has no position

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ConfirmDialog denied = dialog(ConfirmDialog.class);
        assertTrue(text(denied, R.id.tv_text).contains("关闭定位功能"));
        // With the permissions granted but no position, the dialog still shows, the latitude keeps
        // its unset value "0", and nothing is started.
        assertEquals("0", AppPreferences.getInstance().getLat()); // never set
        assertNull(shadowOf(app()).getNextStartedActivity());

        denied.findViewById(R.id.tv_cancel).performClick(); // the other button closes the splash
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anOptionalUpdateCanBeCancelledAndTheStartGoesOn() {
        // An optional update shows a cancel button, and cancelling it still lets the start go on
        // to the main screen.
        server.setVersion("1.0.1", "1");
        grantWhatTheSplashAsks();
        setDeviceLocation(31.19, 121.44);

        Robolectric.buildActivity(SplashActivity.class).setup();
        ConfirmDialog update = dialog(ConfirmDialog.class);
        assertTrue(text(update, R.id.tv_text), text(update, R.id.tv_text).contains("发现新版本:V1.0.1，确定更新？"));
        update.findViewById(R.id.tv_cancel).performClick();
        waitForStart(MainActivity.class);
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // With the app at 1.9.0, 1.10.0 must count as newer because the parts are compared as
        // numbers (10 > 9), not as text.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9.0";
        server.setVersion("1.10.0", "1"); // newer, though it sorts before 1.9.0 as text
        grantWhatTheSplashAsks();
        setDeviceLocation(31.19, 121.44);

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(text(dialog(ConfirmDialog.class), R.id.tv_text).contains("发现新版本:V1.10.0"));
    }

    @Test
    public void aForcedUpdateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        server.setVersion("2.0.0", "2");
        grantWhatTheSplashAsks();
        setDeviceLocation(31.19, 121.44);

        Robolectric.buildActivity(SplashActivity.class).setup();
        ConfirmDialog update = dialog(ConfirmDialog.class);
        assertTrue(text(update, R.id.tv_text).contains("只有更新到最新版本才能使用"));
        // A forced update hides the cancel button, so the only way on is to update.
        assertEquals(View.GONE, update.findViewById(R.id.tv_cancel).getVisibility());
        update.findViewById(R.id.tv_confirm).performClick();

        DownloadView download = open(DownloadView.class);
        Intent install = waitForInstaller();
        // When the install intent is sent the download bar stands at 100 and its text ends in
        // 100%; the intent points at a real zip that holds version.txt.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.download_progress)).getProgress());
        assertTrue(((TextView) download.findViewById(R.id.progress_text)).getText().toString().endsWith("100%"));
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertTrue(apk.getEntry("version.txt") != null);
        }
        assertTrue(download.isFinishing());
    }

    private static Intent waitForInstaller() {
        // A one-slot array lets the lambda keep the intent, because getNextStartedActivity takes
        // each started intent off the queue and a second call would not return it again.
        final Intent[] started = new Intent[1];
        waitFor("the installer to be started", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        return started[0];
    }

    /** Mine tab, then its settings row. */
    private static SettingActivity openSettings() {
        // Opens the Mine tab, which is page 2 for role 2, and then the settings screen behind it.
        MainActivity main = openMainAs(MOBILE, 2);
        tapMainTab(main, 2);
        tap(main, R.id.ll_setting);
        return open(SettingActivity.class);
    }

    @Test
    public void checkingForUpdatesInTheSettingsAsksTheServer() {
        SettingActivity settings = openSettings();
        tap(settings, R.id.ll_container_update);
        // While the server still has 1.0.0, the check only shows a notice that the version is the
        // newest.
        WarnDialog latest = dialog(WarnDialog.class);
        assertTrue(text(latest, R.id.tv_text).contains("您的版本已是最新版本！"));
        latest.findViewById(R.id.tv_confirm).performClick();

        server.setVersion("1.0.1", "1");
        tap(settings, R.id.ll_container_update); // once the half second in which the app drops a second tap is over
        ConfirmDialog update = dialog(ConfirmDialog.class);
        assertTrue(text(update, R.id.tv_text).contains("发现新版本:V1.0.1"));
        update.findViewById(R.id.tv_confirm).performClick();
        open(DownloadView.class);
        waitForInstaller();
    }

    @Test
    public void logoutFromTheSettingsClearsTheTokenAndOpensTheLoginScreenInANewTask() {
        SettingActivity settings = openSettings();
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_app_version)).getText().toString());

        settings.findViewById(R.id.ll_loginout).performClick();
        dialog(ConfirmDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Logout clears the access token before the login screen is started.
        assertNull(AppPreferences.getInstance().getAccessToken());
        Intent login = waitForStart(LoginActivity.class);
        // Only the NEW_TASK and CLEAR_TASK bits are compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(settings.isFinishing());
    }
}

/*
 * Runs the app end to end for a person watching the console. Each screen reached is printed with
 * its texts, and the final one is saved as a PNG. run starts the server and sets osp.server before
 * anything reads it, then drives launch, follow, an optional logIn with a second follow, and a
 * relaunch. Both launch and follow open activities through show, which adds to the shared open
 * list and stops what it covers. follow advances the main looper in 50 ms steps and stops after
 * three real seconds with no new activity. The finally block always stops the server and clears
 * the property, even when the run fails.
 */
package com.ralrarex.osp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (not a test: its name does not end in Test, so `mvn test` leaves it out):
 *
 *   mvn -B -q test -Dtest=AppStart [-Dosp.login=13800000001]
 *
 * It starts the backend stand-in, points the app at it with osp.server and launches the launcher
 * activity, SplashActivity, in Robolectric. As the host it grants the permissions the splash asks
 * for and gives the device a last known position; then it follows the activities the app starts and
 * prints each screen it reaches, with the texts it shows, and writes a picture of the last one to
 * target/last-screen.png. A new user ends on the login screen. With osp.login set, it types that
 * number on the login screen, takes the code the stand-in sent and logs in, as a user would; then the
 * app is started again with the token the login stored, and ends on the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Controllers are kept in start order. show pauses and stops every one of them that is not
     * finishing when a new one opens.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private BackendServer server;

    @Test
    public void run() throws Exception {
        server = BackendServer.start();
        System.setProperty("osp.server", server.baseUrl());
        try {
            AppTest.grantWhatTheSplashAsks();
            // These coordinates become the last known network position the splash can read.
            setLastKnownLocation(31.19, 121.44);
            Activity last = follow(launch());
            String mobile = System.getProperty("osp.login");
            // Login runs only when the first run ended on LoginActivity; otherwise osp.login is
            // ignored.
            if (mobile != null && last instanceof LoginActivity) {
                logIn((LoginActivity) last, mobile);
                // This follow only lets the login finish and store its token. Its result is
                // dropped, because the relaunch below produces the screen that counts.
                follow(last);
                System.out.println("== started again, with the stored token");
                last = follow(launch());
            }
            savePicture(last, new File("target", "last-screen.png"));
        } finally {
            server.stop();
            System.clearProperty("osp.server");
        }
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return show(intent);
    }

    /** Opens the started activity as the system does, and stops the ones it covers. */
    private Activity show(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The class is read from the intent's explicit component; an unknown name fails the
            // run.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup runs create, start and resume, so print sees the laid-out screen.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> below : open) {
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        open.add(controller);
        print(controller.get());
        return controller.get();
    }

    /** Runs the app until it has started no activity for three seconds; returns the last one shown. */
    private Activity follow(Activity current) throws InterruptedException {
        // The quiet window restarts at each new activity. If the splash starts login at 1.2 s, the
        // run ends no earlier than 4.2 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            // Each turn moves the looper clock 50 ms while only about 10 ms of real time passes,
            // so the app's delayed posts fire sooner than on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                current = show(started);
                quietSince = System.currentTimeMillis();
            } else if (started != null) {
                System.out.println("-- the app asked the system for: " + started);
            }
            Thread.sleep(10);
        }
        // The latest dialog is printed only if it is still showing over the last screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog over it:" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        }
        return current;
    }

    private void logIn(LoginActivity login, String mobile) throws InterruptedException {
        System.out.println("-- typing " + mobile + " and asking for a code");
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(mobile);
        login.findViewById(R.id.btn_countdown).performClick();
        // The wait for the code is capped at 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        // The looper runs while waiting so that the code request's answer can be handled.
        while (server.lastCode(mobile) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("-- typing the code the SMS carried and tapping login");
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(server.lastCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
    }

    private static void print(Activity activity) {
        // The looper is idled first so that pending layout and posts run before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":"
                + texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    /** The texts of the TextViews (buttons and fields too) on screen under the view, in layout order. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // Views that are hidden, or have no on-screen rectangle, add nothing, and neither do their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so an empty phone field prints its
            // placeholder.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // Text is trimmed and newlines become spaces, so each screen stays on one console
                // line.
                out.append(" [").append(shown.toString().trim().replace('\n', ' ')).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void setLastKnownLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is set here, while AppTest.setDeviceLocation also sets GPS.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    private static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is kept at least 1×1, because Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}

/*
 * The base class for the app's end-to-end tests. Before each test, a freshly seeded backend is
 * started and osp.server points at it. The statics the app keeps across a process's life are also
 * reset by reflection. After each test, settle lets pending work reach the server before it stops.
 * Helpers build on each other: open waits for an intent and then settles, and tap waits out
 * ClickUtils and then runs one looper step. They wait by stepping the main looper and re-checking
 * a condition against a 15-second real-time limit.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.ralrarex.osp.framework.concurrent.TaskExecutor;
import com.ralrarex.osp.framework.concurrent.ThreadPool;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.utils.ClickUtils;
import com.ralrarex.osp.receiver.db.NotificationStore;
import com.ralrarex.osp.upgrade.UpdateManager;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.CountdownButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the jobs' tests: a backend stand-in seeded afresh runs for each test and the app is pointed at it
 * with osp.server, as the start command does. Answers come on OkHttp's threads and are posted to the main
 * looper, so the tests run the looper (and its clock) until what they wait for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static so the static helpers can reach it; each test replaces it.
     */
    protected static BackendServer server;

    /** Each test starts from the seed: the jobs change the server's state, and a test may lower its page size. */
    @Before
    public void startServer() {
        // JUnit 4 does not order @Before methods within a class, so this method and newProcess
        // must not depend on each other.
        server = BackendServer.start();
        System.setProperty("osp.server", server.baseUrl());
    }

    /** The seeded user, who has the roles 1, 2 and 3. */
    protected static final String MOBILE = "13800000001";

    /**
     * Each test has a new application, as a new process would: the statics that outlive it start over (the
     * singletons would keep the last one's files, the event bus its screens, the double-tap guard its last tap,
     * the countdown its halfway reminder, the toast its text, the update check its answer).
     */
    @Before
    public void newProcess() throws Exception {
        // The names must match the declared fields exactly; a renamed field fails every test with
        // NoSuchFieldException.
        setStatic(AppPreferences.class, "instance", null);
        setStatic(NotificationStore.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // With NO_ID as the last view, the first tap of a test never waits.
        setStatic(ClickUtils.class, "lastViewId", View.NO_ID);
        setStatic(ClickUtils.class, "lastClickTime", 0L);
        setStatic(CountdownButton.class, "reminderShown", false);
        setStatic(ToastUtils.class, "toast", null);
        setStatic(ToastUtils.class, "toastText", null);
        setStatic(UpdateManager.class, "cachedVersion", null);
    }

    /** The app's answers and background tasks still on their way land in this test, not in the next one. */
    @After
    public void settleAndStopServer() {
        // Settling first lets requests still in flight reach the server before it stops.
        settle();
        server.stop();
        System.clearProperty("osp.server");
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll(); // a later server may get its port
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The value of the owner's field of the type; a null owner for a static field. */
    private static Object read(Class<?> type, Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on that exact class, which is why the
            // declaring type is passed apart from the owner.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the app has no request and no background task (TaskExecutor's) running or
     * queued, and what they posted is handled.
     */
    protected static void settle() {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Object pool = read(TaskExecutor.class, TaskExecutor.getInstance(), "threadPool");
        BooleanSupplier none = () -> {
            // The executor is read anew on each check, and a null executor counts as idle.
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) read(ThreadPool.class, pool, "executor");
            return requests.runningCallsCount() + requests.queuedCallsCount() == 0
                    && (tasks == null || tasks.getActiveCount() + tasks.getQueue().size() == 0);
        };
        // Handling posted answers can start new requests or tasks. An answer that triggers a
        // next-page load, for example, sends the loop round again until a check after idling finds
        // nothing.
        do {
            waitFor("the app's requests and tasks", none);
            shadowOf(Looper.getMainLooper()).idle(); // an answer posted as its call ended
        } while (!none.getAsBoolean());
    }

    /** Logs the user in against the backend, as LoginActivity does, and stores the token and the role. */
    protected static String loginAs(String mobile, int role) {
        // The first call makes the backend issue a code; the second one fetches it through
        // server.lastCode.
        call(null, "/v1/app/login-text-code", "mobile", mobile);
        String body = call(null, "/v1/app/login", "mobile", mobile, "code", server.lastCode(mobile));
        String token = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data")
                .get("access_token").getAsString();
        AppPreferences.getInstance().setAccessToken(token);
        AppPreferences.getInstance().setPhoneNumber(mobile);
        // The role is only stored locally; the backend is not asked about it.
        AppPreferences.getInstance().setUserRole(role);
        return token;
    }

    /** What the user's other device (or another user) sends to the backend with its token (null: none). */
    protected static String call(String token, String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Parameters come in name-value pairs, so ("mobile", m, "code", c) yields two fields. An
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).post(form.build());
        if (token != null) request.header("Access-Token", token);
        // A separate client is used, so these synchronous calls run on the test thread and never
        // show up in settle's dispatcher counts.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, advancing its clock, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is in real time; the looper's own clock moves much faster.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper steps once before each check, so even a condition that is already true
            // still gets one 50 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives OkHttp's threads real time to deliver answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity, checks which one, and returns its intent. */
    protected static Intent waitForStart(Class<? extends Activity> expected) {
        // The array holds the intent because the lambda can only capture effectively final
        // variables.
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> {
            // getNextStartedActivity removes the intent from the queue, so each one is seen once.
            started[0] = shadowOf(app()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Opens the activity the app started, as the system would, and lets its first answers come in. */
    protected static <T extends Activity> T open(Class<T> expected) {
        // The activity is built with the app's own intent, so its extras reach it.
        T activity = Robolectric.buildActivity(expected, waitForStart(expected)).setup().get();
        settle();
        return activity;
    }

    /** Plays the device's part: a last known position. */
    protected static void setDeviceLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are set, so the app finds a position whichever one it asks for.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    protected static void grantWhatTheSplashAsks() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** Logs in and starts the app from its splash, which stores the device's location, up to the main screen. */
    protected static MainActivity startFromSplash(String mobile, int role, double lat, double lng) {
        loginAs(mobile, role);
        grantWhatTheSplashAsks();
        setDeviceLocation(lat, lng);
        // The splash is only set up here; open then waits for it to start MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(MainActivity.class);
    }

    /** Logs in and opens the main screen, as the splash does for a logged-in user, once its answers are in. */
    protected static MainActivity openMainAs(String mobile, int role) {
        loginAs(mobile, role);
        // The splash is skipped: MainActivity is built directly with the stored login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps the main screen's tab (0 orders, 1 masters, 2 mine). */
    protected static void tapMainTab(MainActivity main, int position) {
        // Tabs are the indicator's children in order, so a position must be below its child count.
        tap(((ViewGroup) main.findViewById(R.id.indicatorView)).getChildAt(position));
    }

    /** The activity's fragment of this class. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of the class wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of an activity, a dialog or a view. */
    protected static View view(Object root) {
        // Anything that is neither an activity nor a dialog is cast to View, and another type
        // throws ClassCastException.
        return root instanceof Activity ? ((Activity) root).getWindow().getDecorView()
                : root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
    }

    /**
     * The text of the view with the id under root (an activity, a dialog or a view), or of root itself for
     * View.NO_ID; null while no such view is there (one a ViewStub has yet to inflate).
     */
    protected static String text(Object root, int id) {
        View view = id == View.NO_ID ? view(root) : view(root).findViewById(id);
        // A found view that is not a TextView throws ClassCastException.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static void type(Object root, int id, String text) {
        ((TextView) view(root).findViewById(id)).setText(text);
    }

    /**
     * Taps a view as a user does: the app drops a second tap on a view within half a second of real time
     * (ClickUtils), so a tap on the view tapped last waits that out; then the looper handles the tap.
     */
    protected static void tap(View view) {
        // For example, with the last tap 200 ms ago the wait is 350 ms; at 600 ms ago it is
        // negative and nothing sleeps. The 550 leaves 50 ms of margin over the half second.
        long wait = (long) read(ClickUtils.class, null, "lastClickTime") + 550 - System.currentTimeMillis();
        // Only a repeat tap on the same id waits; a tap on another view goes through at once.
        if (view.getId() == (int) read(ClickUtils.class, null, "lastViewId") && wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        // The condition is always true, so this runs exactly one 50 ms looper step.
        waitFor("the tap to be handled", () -> true);
    }

    protected static void tap(Object root, int id) {
        tap(view(root).findViewById(id));
    }

    /** The text of the last toast, plain or drawn from a layout; null when none showed. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast whose custom layout has tv_earn_money yields that text; any other toast falls
        // back to the shadow's plain text.
        View custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_earn_money);
        return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // The comparison is written text.equals(toast()), so a null toast just fails the check
        // instead of throwing.
        waitFor("the toast " + text, () -> text.equals(toast()));
    }

    /** Waits for a dialog of the type to show and returns it. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        // The dialog must be both of the type and showing, so a dismissed one of the same type
        // does not count.
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The number the app calls, once it has started the call. */
    protected static String dialled() {
        Intent[] call = new Intent[1];
        // This consumes the next started activity and expects it to be the call.
        waitFor("the call", () -> (call[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel", call[0].getData().getScheme());
        return call[0].getData().getSchemeSpecificPart();
    }

    /** The number the app calls when the call button is tapped (the phone permission granted). */
    protected static String dialled(View button) {
        // The permission is granted before the tap, so the app places the call without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(button);
        return dialled();
    }

    /** The rows of a list, its footers left out. */
    protected static int rowCount(ListView list) {
        // The count subtracts footers such as PageFooter's bar: 10 rows plus one footer give an
        // adapter count of 11, and the result is 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Picks a role (1 partner, 2 servicer, 3 repair) in the role picker of the screen's title, once the roles load. */
    protected static void chooseRole(View screen, int role) {
        View selector = screen.findViewById(R.id.ll_select_role);
        // The selector is enabled only once the roles have loaded.
        waitFor("the roles", selector::isEnabled);
        tap(selector);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup roles = dialog.findViewById(R.id.rv_list_view);
        // The wait holds until child role - 1 exists; role 2 is the second child.
        waitFor("the role list", () -> roles.getChildCount() >= role);
        tap(roles.getChildAt(role - 1));
        tap(dialog.findViewById(R.id.tv_confirm));
        waitFor("the role picker to close", () -> !dialog.isShowing());
    }
}

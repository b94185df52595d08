package com.ralrarex.osp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the jobs' tests: the backend stand-in runs for each test class and the app is pointed at it with
 * osp.server, as the start command does. Answers come on OkHttp's threads and are posted to the main looper,
 * so the tests run the looper (and its clock) until what they wait for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
        System.setProperty("osp.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("osp.server");
    }

    /** The seeded user, who has the roles 1, 2 and 3. */
    protected static final String MOBILE = "13800000001";

    /** Each test has a new application: the preferences singleton must not keep the last one's file. */
    @Before
    public void forgetPreferences() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs the user in against the backend, as LoginActivity does, and stores the token and the role. */
    protected static String loginAs(String mobile, int role) {
        post("/v1/app/login-text-code", new FormBody.Builder().add("mobile", mobile).build());
        String body = post("/v1/app/login", new FormBody.Builder().add("mobile", mobile)
                .add("code", server.lastCode(mobile)).build());
        String token = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data")
                .get("access_token").getAsString();
        AppPreferences.getInstance().setAccessToken(token);
        AppPreferences.getInstance().setPhoneNumber(mobile);
        AppPreferences.getInstance().setUserRole(role);
        return token;
    }

    private static String post(String path, FormBody body) {
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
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
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity, checks which one, and returns its intent. */
    protected static Intent waitForStart(Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> {
            started[0] = shadowOf(app()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Opens the activity the app started, as the system would. */
    protected static <T extends Activity> T open(Class<T> expected) {
        return Robolectric.buildActivity(expected, waitForStart(expected)).setup().get();
    }

    /** Plays the device's part: a last known position. */
    protected static void setDeviceLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }
}

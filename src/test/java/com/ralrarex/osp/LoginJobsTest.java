/*
 * Drives the login screen and the main screen under Robolectric against the server from AppTest,
 * and checks what each login path leaves in AppPreferences and which activity starts next.
 * askForCode reads server.lastCode before and after the countdown tap, so a test types the very
 * code the server issued. scan builds CaptureActivity from the intent that the logo long-press
 * started, feeds the shadow camera synthetic NV21 frames from frame, and returns the capture
 * result to the login screen. Stored preferences and the push token are app-wide, so each test
 * asserts on them right after the step that writes them.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrarex.framework.zxing.activity.CaptureActivity;
import com.ralrarex.framework.zxing.camera.CameraManager;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.view.CountdownButton;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by SMS code, voice code and QR code, push registration, and a login elsewhere. */
public class LoginJobsTest extends AppTest {

    /** A user without a token opens the app: MainActivity sends them to the login screen. */
    private static LoginActivity openLogin() {
        // Running MainActivity's whole lifecycle with no stored token is what starts
        // LoginActivity; open is then asked for that started screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(LoginActivity.class);
    }

    /** Types the number and taps the countdown button; returns the code the SMS carried. */
    private static String askForCode(LoginActivity login, String mobile) {
        // The old code is read first so that the wait below ends only when a new code is issued,
        // not when an earlier code for this number is already there.
        String before = server.lastCode(mobile);
        type(login, R.id.et_phone_num, mobile);
        login.findViewById(R.id.btn_countdown).performClick();
        waitFor("the code to be sent", () -> !Objects.equals(server.lastCode(mobile), before));
        return server.lastCode(mobile);
    }

    private static boolean pushRegistered(String mobile) {
        // Both must hold: a push token, and the per-number flag stored under user_xinge_res plus
        // the mobile. A token registered under some other number therefore does not count.
        return XGPushManager.getToken(app()) != null && app().getSharedPreferences("com.ralrarex.osp_preference", 0)
                .getBoolean("user_xinge_res" + mobile, false);
    }

    @Test
    public void smsCodeLoginStoresTheSessionRegistersPushAndOpensTheMainTabs() {
        LoginActivity login = openLogin();
        CountdownButton countdown = login.findViewById(R.id.btn_countdown);
        View loginButton = login.findViewById(R.id.btn_login);
        // Only ten digits, which is not enough for the countdown button to show; the eleven-digit
        // number in a later test makes it visible.
        type(login, R.id.et_phone_num, "1380000000");
        assertEquals(View.INVISIBLE, countdown.getVisibility());

        String code = askForCode(login, MOBILE);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertFalse(countdown.isEnabled());
        // The label is a number followed by s. Advancing the main looper's clock five seconds must
        // lower it by exactly five, e.g. 58s becomes 53s.
        String left = countdown.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Integer.parseInt(left.replace("s", "")) - 5, Integer.parseInt(countdown.getText().toString().replace("s", "")));

        assertFalse(loginButton.isEnabled());
        // A non-zero jump type is seeded here, so the check after login proves that the login
        // response replaced it.
        AppPreferences.getInstance().setJumpType(2);
        type(login, R.id.et_verify_code, code);
        // The button turns on only once the code is typed; the number was already filled in by
        // askForCode.
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();

        // open expects MainActivity to have been started by the login, and the login screen must
        // be finishing at the same moment.
        MainActivity main = open(MainActivity.class);
        assertTrue(login.isFinishing());
        assertNotNull(AppPreferences.getInstance().getAccessToken());
        assertEquals(MOBILE, AppPreferences.getInstance().getPhoneNumber());
        assertEquals(1, AppPreferences.getInstance().getPartner());
        assertFalse(AppPreferences.getInstance().isInsideLogin());
        assertEquals(0, AppPreferences.getInstance().getJumpType()); // the server counts orders to grab
        // Three children of the indicator view, one per main tab.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.indicatorView)).getChildCount());
        waitFor("push registration", () -> pushRegistered(MOBILE));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = openLogin();
        String code = askForCode(login, MOBILE);
        // A leading 9 makes the code differ from the one issued, so the server refuses it and its
        // message is shown as a toast.
        type(login, R.id.et_verify_code, "9" + code);
        login.findViewById(R.id.btn_login).performClick();

        waitForToast("验证码错误");
        assertNull(AppPreferences.getInstance().getAccessToken());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNumberThatIsNotValidIsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        // Eleven digits are enough to show the countdown button, but the number fails the app's
        // own check, so the click only toasts and sends no request.
        type(login, R.id.et_phone_num, "12800000001");
        View countdown = login.findViewById(R.id.btn_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        countdown.performClick();

        assertEquals(app().getString(R.string.tip_please_enter_a_valid_phone_number), toast());
        assertTrue(countdown.isEnabled()); // no countdown, no request
    }

    @Test
    public void theVoiceLinkShowsHalfwayAndAsksForACall() {
        LoginActivity login = openLogin();
        String smsCode = askForCode(login, MOBILE);
        TextView voice = login.findViewById(R.id.tv_voice_code);
        assertEquals(View.GONE, voice.getVisibility());
        // Idling 31 seconds of the countdown must bring the voice link from GONE to VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, voice.getVisibility());

        voice.performClick();
        waitForToast("请注意来电");
        // A voice request makes the server issue a fresh code, so the last code no longer matches
        // the SMS one.
        assertFalse(smsCode.equals(server.lastCode(MOBILE)));
    }

    /**
     * Long-presses the logo, shows the code to the camera (null: frames without a code until the
     * scan gives up) and hands the scan's result back.
     */
    private static void scan(LoginActivity login, String text) throws Exception {
        // Without this grant the long-press only toasts and starts nothing, as
        // aRefusedCameraTokenOrCodeIsTold shows.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login.findViewById(R.id.iv_logo).performLongClick();
        // The request intent is kept because receiveResult later pairs the capture result with it.
        Intent request = waitForStart(CaptureActivity.class);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, request).setup();
        CaptureActivity capture = controller.get();

        Point size = CameraManager.get().getPreviewSize();
        int side = Math.min(size.x, size.y);
        // The code is drawn as a square as wide as the preview's shorter side. With null, an empty
        // matrix of that size gives frames with no code in them.
        BitMatrix code = text == null ? new BitMatrix(side) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The Camera that CameraManager opened is read from its camera field by reflection,
        // because the preview callback must be invoked on that exact instance.
        Field camera = CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        Camera opened = (Camera) camera.get(CameraManager.get());
        // the hand that holds the phone turns the code a degree more in each frame: zxing's detector misses
        // a few codes (some 2 in 100 tokens) drawn perfectly square, and finds them turned
        for (int i = 0; i < 200 && !capture.isFinishing(); i++) {
            // Frame i is turned by i degrees. The loop stops as soon as the capture finishes with
            // a result, or after 200 frames, and the assertion below fails if no result came.
            shadowOf(opened).invokePreviewCallback(frame(code, size, i));
        }
        assertTrue(capture.isFinishing());
        controller.pause().stop().destroy();
        // The capture's result code and intent go to the login screen as the answer to the request
        // it started.
        shadowOf(login).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** An NV21 preview frame showing the code in its top-left square, turned by the degrees about its centre. */
    private static byte[] frame(BitMatrix code, Point size, int degrees) {
        // NV21 is a full luminance plane followed by an interleaved chroma plane half its size,
        // hence width*height*3/2 bytes; e.g. 640x480 gives 460800.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Every byte starts at 128, which leaves the chroma neutral; the loop below overwrites
        // only the luminance plane.
        Arrays.fill(frame, (byte) 128);
        int side = code.getWidth();
        double turn = Math.toRadians(degrees), cos = Math.cos(turn), sin = Math.sin(turn), mid = side / 2.0;
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // Each frame pixel is turned back about the code's centre to find which module it
                // shows. At 0 degrees cos is 1 and sin is 0, so codeX is x and codeY is y.
                int codeX = (int) Math.floor(mid + (x - mid) * cos + (y - mid) * sin);
                int codeY = (int) Math.floor(mid - (x - mid) * sin + (y - mid) * cos);
                boolean dark = codeX >= 0 && codeX < side && codeY >= 0 && codeY < side && code.get(codeX, codeY);
                // A set module gives a black byte and everything else white, so the area outside
                // the turned square reads as a light margin.
                frame[y * size.x + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aQrCodeWithAnIssuedTokenLogsInWithTheProfilesNumber() throws Exception {
        // loginAs gets a real token for the number. Clearing the stored token and number then
        // leaves the app logged out, so the scan has to supply both again.
        String token = loginAs(MOBILE, 2);
        AppPreferences.getInstance().setAccessToken(null);
        AppPreferences.getInstance().setPhoneNumber(null);
        LoginActivity login = openLogin();

        scan(login, "qsdj://" + token);
        waitForStart(MainActivity.class);
        assertEquals(token, AppPreferences.getInstance().getAccessToken());
        assertEquals(MOBILE, AppPreferences.getInstance().getPhoneNumber());
        // A QR login marks the session as an inside login, which the SMS login does not.
        assertTrue(AppPreferences.getInstance().isInsideLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedCameraTokenOrCodeIsTold() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.iv_logo).performLongClick(); // the camera is not granted
        assertEquals("app需要定位权限！", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The format is right but the server never issued this token, so the server's refusal is
        // shown and no token is stored.
        scan(login, "qsdj://not-issued");
        waitForToast("Token不正确");
        assertNull(AppPreferences.getInstance().getAccessToken());

        // Without the prefix the app rejects the text itself.
        scan(login, "not-issued");
        assertEquals("数据格式不正确", toast());
        // Frames with no code end the scan with a failure result, which has its own toast.
        scan(login, null);
        assertEquals("解析二维码失败", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutAStoredNumberPushRegistersTheProfilesUsername() {
        loginAs(MOBILE, 2);
        // The token stays but the number is dropped, so the main screen must take the number from
        // the profile it loads and register push under it.
        AppPreferences.getInstance().setPhoneNumber(null);

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("push registration", () -> pushRegistered(MOBILE));
        assertEquals(MOBILE, AppPreferences.getInstance().getPhoneNumber());
    }

    @Test
    public void aLoginElsewhereWarnsOpensTheLoginScreenAndUnregistersPush() {
        String mine = loginAs(MOBILE, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("push registration", () -> pushRegistered(MOBILE));
        // Logging in again issues a newer token, and restoring the older one makes the app's next
        // request use a token the server has replaced.
        loginAs(MOBILE, 2); // the same account on another phone
        AppPreferences.getInstance().setAccessToken(mine);

        tapMainTab(main, 2); // Mine reloads the profile
        WarnDialog warning = dialog(WarnDialog.class);
        // The token is already cleared when the warning shows, before the user confirms.
        assertNull(AppPreferences.getInstance().getAccessToken());
        assertTrue(text(warning, R.id.tv_text).contains("你的账号已在其他地方登录"));
        warning.findViewById(R.id.tv_confirm).performClick();
        waitForStart(LoginActivity.class);
        // Idling runs the main-thread work queued after the login screen starts, so the push token
        // is checked only once that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(XGPushManager.getToken(app()));
    }
}

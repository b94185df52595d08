/*
 * Feeds the push receiver broadcast intents shaped like the push library's, then checks what the
 * app does with them. It stores a shown notification in a local table, builds one notification per
 * message type whose content intent opens a given screen with given extras, shows and removes a
 * floating window, and ignores malformed content. Every broadcast is followed by idling the main
 * looper, so the receiver's work is done before any assertion. Floating windows are read as the
 * views Robolectric's window manager currently holds.
 */
package com.ralrarex.osp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralrarex.osp.h5.H5Activity;
import com.ralrarex.osp.receiver.db.NotificationDbHelper;
import com.ralrarex.osp.utils.AppPreferences;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static com.tencent.android.tpush.XGPushBaseReceiver.TYPE_TEXT_MESSAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends MineSteps {

    @Test
    public void shownNotificationIsStoredLocally() {
        send(push(XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED, "请及时指派").putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 77L)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新订单").putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, "main")
                .putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ACTION_TYPE, 1));
        // Concatenates the stored columns into one string, so a single assertion covers id, title,
        // content, activity and action type; update_time is checked only for its format.
        try (Cursor row = new NotificationDbHelper(app()).getReadableDatabase().rawQuery("SELECT msg_id || ' ' || title || ' '"
                + " || content || ' ' || activity || ' ' || notificationActionType, update_time FROM notification", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("77 新订单 请及时指派 main 1", row.getString(0));
            assertTrue(row.getString(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void eachMessageTypeShowsANotificationThatOpensItsScreen() {
        loginAs(MOBILE, 2);
        // Each case holds the message's JSON fields, the activity its tap must start, the extra
        // key read from that intent, and the expected value, where null means the extra is absent.
        // Types 15 and 18 open the same detail screen but with user_role 1 and 2.
        Object[][] cases = {{"\"type\":40", MainActivity.class, "user_role", null},
                {"\"type\":11,\"id\":\"W4005\"", AbnormalActivity.class, "BundleInputKey_OrderId", "W4005"},
                {"\"type\":12,\"id\":\"W3001\"", RobOrderDetailActivity.class, "work_id", "W3001"},
                {"\"type\":13,\"url\":\"https://h5.example/a\"", H5Activity.class, "web_url", "https://h5.example/a"},
                {"\"type\":15,\"id\":\"W1001\"", InstallOrderDetailsActivity.class, "user_role", 1},
                {"\"type\":18,\"id\":\"W2001\"", InstallOrderDetailsActivity.class, "user_role", 2},
                {"\"type\":30", MainActivity.class, "user_role", 2}, {"\"type\":31", MainActivity.class, "user_role", 1}};
        for (Object[] c : cases) {
            Notification notification = notificationFor("{" + c[0] + ",\"title\":\"订单消息\",\"text\":\"内容\"}");
            assertEquals("订单消息 内容", shadowOf(notification).getContentTitle() + " " + shadowOf(notification).getContentText());
            Intent opened = tapNotification(notification, (Class) c[1]);
            // The case's JSON fragment is the failure message, so a failing row names itself.
            assertEquals(c[0].toString(), c[3], opened.hasExtra((String) c[2]) ? opened.getExtras().get((String) c[2]) : null);
        }
    }

    @Test
    public void messageWithoutAnIdSwitchesTheRoleOfTheMainScreen() {
        loginAs(MOBILE, 2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // newIntent hands the tapped notification's intent to the main screen that is already
        // running, rather than starting a fresh one.
        main.newIntent(tapNotification(notificationFor("{\"type\":31,\"title\":\"新订单\",\"text\":\"合伙人订单\"}"), MainActivity.class));
        settle();
        // The type 31 message changes the stored role from the logged-in 2 to 1, and the main
        // screen's second tab takes the partner label.
        assertEquals(1, AppPreferences.getInstance().getUserRole());
        assertEquals(app().getString(R.string.master_city_partner_tab),
                text(((ViewGroup) main.get().findViewById(R.id.indicatorView)).getChildAt(1), View.NO_ID));
    }

    @Test
    public void floatingWindowShowsTheMessageAndIsDraggedOrTimedAway() {
        send(push(TYPE_TEXT_MESSAGE, "{\"type\":11,\"id\":\"W4005\",\"title\":\"新订单\",\"text\":\"请指派\"}"));
        assertEquals(1, windows().size());
        ViewGroup window = (ViewGroup) windows().get(0);
        assertEquals("新订单 请指派", text(window.getChildAt(0), View.NO_ID) + " " + text(window.getChildAt(1), View.NO_ID));
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 40}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            // Each touch sits at y 10. The move to x 300 from a down at x 40 must put the window's
            // x at 300 − 40 = 260, and the release there is 260 px from the start.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 10, 0));
            // it follows the finger sideways, and goes when let go more than 200 px away
            if (touch[0] == MotionEvent.ACTION_MOVE) assertEquals(260, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        }
        assertTrue(windows().isEmpty());
        // a tap opens the main screen, and the exception screen too for a message with an id
        for (String message : new String[]{"{\"type\":18,\"id\":\"W2001\"}", "{\"type\":16}"}) {
            send(push(TYPE_TEXT_MESSAGE, message));
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                windows().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40, 10, 0));
            // Both taps start the main screen with type 0; only the message with an id also starts
            // the exception screen with that id.
            assertEquals(0, waitForStart(MainActivity.class).getIntExtra("type", -1));
            if (message.contains("id")) assertEquals("W2001", waitForStart(AbnormalActivity.class).getStringExtra("BundleInputKey_OrderId"));
            // Nothing else was started, so a tap starts exactly these screens and no more.
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertTrue(windows().isEmpty());
        }

        send(push(TYPE_TEXT_MESSAGE, "{\"type\":40,\"title\":\"通知\",\"text\":\"x\"}"));
        assertEquals(1, windows().size());
        // a second message within the five seconds takes the first one's place, and goes in time too
        send(push(TYPE_TEXT_MESSAGE, "{\"type\":40,\"title\":\"通知\",\"text\":\"y\"}"));
        assertEquals(1, windows().size());
        // Advancing the main looper five seconds after the second message is enough for its window
        // to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void malformedMessagesAreIgnored() {
        // Covers plain text, a JSON array, and an object whose type is not a number; none may
        // produce a notification or a window.
        for (String content : new String[]{"不是JSON", "[1,2]", "{\"type\":\"abc\"}"}) {
            send(push(TYPE_TEXT_MESSAGE, content));
            assertTrue(content, shadowOf(notificationManager()).getAllNotifications().isEmpty());
            assertTrue(content, windows().isEmpty());
        }
    }

    /**
     * The package restricts the broadcast to the app's own receivers; the EXTRA_TYPE picks between
     * the shown-notification and the text-message handling.
     */
    private static Intent push(int type, String content) {
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
    }

    private static void send(Intent intent) {
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notificationFor(String content) {
        // Cancelling everything first means the exactly-one check counts only this message's
        // notification.
        notificationManager().cancelAll();
        send(push(TYPE_TEXT_MESSAGE, content));
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(content, 1, all.size());
        return all.get(0);
    }

    private static Intent tapNotification(Notification notification, Class<? extends android.app.Activity> expected) {
        try {
            // Sending the content PendingIntent stands for the user's tap; any exception becomes a
            // test failure.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return waitForStart(expected);
    }

    private static List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}

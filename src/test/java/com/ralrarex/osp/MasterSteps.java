package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the master jobs' tests share: the masters tab, the role picker, taps, photos and toasts. */
public abstract class MasterSteps extends AppTest {

    /** Logs in, opens the main screen and, once the roles have loaded, taps its masters tab. */
    protected static MasterFragment openMasters(String mobile) {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        loginAs(mobile, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MasterFragment masters = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MasterFragment) masters = (MasterFragment) f;
        waitFor("the roles", masters.getView().findViewById(R.id.ll_select_role)::isEnabled);
        settle();
        tap(cell(main.findViewById(R.id.indicatorView), 1));
        return masters;
    }

    /** Picks a role (1 partner, 2 servicer, 3 repair) in the title's role picker. */
    protected static void chooseRole(Fragment fragment, int role) {
        tap(fragment.getView().findViewById(R.id.ll_select_role));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(cell(dialog.findViewById(R.id.rv_list_view), role - 1));
        tap(dialog.findViewById(R.id.tv_confirm));
        waitFor("the role picker to close", () -> !dialog.isShowing());
    }

    /** A tab, a grid cell or a row of the given view group. */
    protected static View cell(View group, int position) {
        return ((ViewGroup) group).getChildAt(position);
    }

    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The fragment's list once it shows the given number of rows (the page footer left out). */
    protected static ListView rows(Fragment fragment, int count) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount()
                - (list.getAdapter() instanceof HeaderViewListAdapter ? list.getFooterViewsCount() : 0) == count);
        return list;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static int lastTapped;
    private static long lastTapTime;

    /** Taps a view; the app ignores a second tap on a view within half a second of real time. */
    protected static void tap(View view) {
        try {
            if (view.getId() == lastTapped) Thread.sleep(Math.max(0, lastTapTime + 550 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        lastTapped = view.getId();
        lastTapTime = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Runs the main looper until the app has no request in flight and their answers are handled. */
    protected static void settle() {
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the answers", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the last toast, plain or drawn from a layout. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_earn_money);
        return custom != null ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The number the app last called. */
    protected static String dialled() {
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    /** The objects the app has put into the object storage, oldest first. */
    protected static String[] uploads() {
        String[] names = new File(app().getFilesDir(), "oss/example-bucket/app").list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    /** Taps a picture, chooses the gallery, answers with a real image file and waits for its upload. */
    protected static void pickPhoto(Activity activity, int viewId) throws IOException {
        int before = uploads().length;
        tap(activity.findViewById(viewId));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_select_photo));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(app().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the upload", () -> uploads().length == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Calls the backend as the logged-in user, as another device would. */
    protected static String call(String path, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body.build())
                .header("Access-Token", AppPreferences.getInstance().getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

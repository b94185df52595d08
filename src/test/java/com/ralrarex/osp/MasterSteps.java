/*
 * Provides the steps that the master-tab tests share, on top of AppTest. openMasters logs in and
 * reaches the tab, while child and rows poll until a child fragment and its list are ready.
 * uploads and pickPhoto drive the photo chooser and watch the app's local object-storage folder
 * for the new file. Every helper waits through waitFor, so callers get views whose data has
 * already arrived.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrarex.osp.fragment.MasterFragment;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Steps the master jobs' tests share: the masters tab, its lists, photos and uploads. */
public abstract class MasterSteps extends AppTest {

    /** Logs in, opens the main screen and, once the roles have loaded, taps its masters tab. */
    protected static MasterFragment openMasters(String mobile) {
        // Granted before the main screen opens, so later dialling and photo steps find both
        // permissions already held.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        MainActivity main = openMainAs(mobile, 2);
        MasterFragment masters = fragment(main, MasterFragment.class);
        // The role selector turns enabled once the roles have loaded. Waiting on it and then
        // settling keeps the tab tap from racing the first requests.
        waitFor("the roles", masters.getView().findViewById(R.id.ll_select_role)::isEnabled);
        settle();
        tapMainTab(main, 1);
        return masters;
    }

    /** A tab, a grid cell or a row of the given view group. */
    protected static View cell(View group, int position) {
        return ((ViewGroup) group).getChildAt(position);
    }

    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // A one-slot array is used because the lambda cannot assign a local. Fragments whose view
        // is still null are skipped, and when several match, the last one wins.
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The fragment's list once it shows the given number of rows (the page footer left out) and no request is left. */
    protected static ListView rows(Fragment fragment, int count) {
        ListView list = fragment.getView().findViewById(R.id.listview);
        // Settling first lets pending requests finish before the count is polled. The adapter is
        // null until the list is first bound.
        settle();
        waitFor(count + " rows", () -> list.getAdapter() != null && rowCount(list) == count);
        return list;
    }

    /** The objects the app has put into the object storage, oldest first. */
    protected static String[] uploads() {
        String[] names = new File(app().getFilesDir(), "oss/example-bucket/app").list();
        // File.list gives null while the folder does not exist, and that counts as no uploads.
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    /** Taps a picture, chooses the gallery, answers with a real image file and waits for its upload. */
    protected static void pickPhoto(Activity activity, int viewId) throws IOException {
        // Counting first lets the wait below require exactly one new object.
        int before = uploads().length;
        tap(activity.findViewById(viewId));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_select_photo));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(app().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 640x480 bitmap is written as JPEG at quality 90, so the picker result points at a
            // real, decodable image.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload counts as done once the count has grown by one and the latest dialog has
        // closed.
        waitFor("the upload", () -> uploads().length == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Tests the exception-report screen, opened from a work's or order's detail. It covers adding a
 * photo by camera or gallery, committing messages, refreshing too often, and opening the screen
 * without an order id. The picture steps grant permissions, mount external storage and register
 * MediaScanner under the media store authority. They then capture the for-result request the
 * screen made, so the test can answer it as the camera or gallery app would. commit always checks
 * the empty-text refusal first, so each call sends exactly one message.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExceptionJobsTest extends DispatchSteps {

    /** Plays the device's media scanner, which hands the camera app the uri of the photo's file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Only call is answered, returning the path argument as a file uri under EXTRA_STREAM;
            // every other operation returns null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the exception screen from the detail of a work in the given tab, as the user does. */
    static AbnormalActivity openExceptions(int role, int tab, String id) {
        MainActivity main = openMain(role);
        tapTab(main, tab);
        tapRow(main, id);
        // Role 3 works with orders, whose detail is OrderDetailsActivity, while the other roles
        // open the install work detail. Both have the exception link in the right title button.
        Class<? extends Activity> type = role == 3 ? OrderDetailsActivity.class : InstallOrderDetailsActivity.class;
        tap(open(type), R.id.tv_right_title_button);
        AbnormalActivity exceptions = open(AbnormalActivity.class);
        waitFor("the messages", () -> exceptions.findViewById(R.id.ll_commit_abnormal).isShown());
        return exceptions;
    }

    /** Taps the add tile, then the dialog's way, and returns what the app asked for. */
    static ShadowActivity.IntentForResult addPicture(AbnormalActivity screen, int way) {
        // Camera and storage are granted and external storage is mounted before the add tile is
        // tapped. The provider is built anew on every call.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        GridView pictures = screen.findViewById(R.id.gridview_pic);
        // The add tile is the grid's last cell, so with no picture the grid holds only that cell,
        // at index 0.
        int last = pictures.getAdapter().getCount() - 1;
        pictures.getAdapter().getView(last, null, pictures).findViewById(R.id.ll_add_pic).performClick();
        tapInDialog(way);
        // A one-slot array carries the result out of the lambda, whose captured locals must be
        // effectively final.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor("the picture intent", () -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return asked[0];
    }

    /** Taps commit without a text (refused), then with the text, and confirms. */
    static void commit(AbnormalActivity screen, String text) {
        tap(screen, R.id.tv_commit);
        assertEquals("请填写异常信息！", toast());
        type(screen, R.id.et_remark, text);
        tap(screen, R.id.tv_commit);
        tapInDialog(R.id.tv_confirm);
    }

    static String message(ListView list, int i) {
        return text(list.getAdapter().getView(i, null, list), R.id.tv_content);
    }

    @Test
    public void servicerReportsAnExceptionWithAPhotoAndTheMessagesShowOldestFirst() throws IOException {
        AbnormalActivity screen = openExceptions(2, 2, "W2003");
        ShadowActivity.IntentForResult camera = addPicture(screen, R.id.fl_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 2000 by 1500 JPEG at quality 90 is written to the file the camera intent named in
            // EXTRA_OUTPUT. The result then comes back with no data, so the screen has to read the
            // photo from that file.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        GridView pictures = screen.findViewById(R.id.gridview_pic);
        // Two cells mean the uploaded photo plus the add tile.
        waitFor("the uploaded photo", () -> pictures.getAdapter().getCount() == 2);

        commit(screen, "门锁坏了，无法进门");
        ListView list = screen.findViewById(R.id.list_abnormal);
        waitFor("the message", () -> list.getAdapter().getCount() == 1);
        commit(screen, "已约明天上门");
        waitFor("the second message", () -> list.getAdapter().getCount() == 2);
        // Messages are listed oldest first: the first commit sits at index 0 with its one photo.
        // The picture grid is back to the add tile alone after the message has gone.
        assertEquals("门锁坏了，无法进门", message(list, 0));
        assertEquals(1, ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.ll_img)).getChildCount());
        assertEquals("已约明天上门", message(list, 1));
        assertEquals(1, pictures.getAdapter().getCount());
    }

    @Test
    public void aPictureThatCannotBeUploadedWhileOfflineIsReported() throws IOException {
        AbnormalActivity screen = openExceptions(2, 2, "W2004");
        ShadowActivity.IntentForResult gallery = addPicture(screen, R.id.fl_select_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        String online = System.getProperty("osp.server");
        // A socket bound to a free loopback port and closed at once leaves a port nothing listens
        // on. Swapping that port in for the server's trailing port makes the upload fail to
        // connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("osp.server", online.replaceAll(":\\d+$", ":" + closed.getLocalPort()));
        }
        try {
            Intent picked = new Intent().setData(Uri.parse("file:///sdcard/DCIM/door.jpg"));
            shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
            waitForToast("图片上传失败");
        } finally {
            // Restored in finally, so a failed wait cannot leave later tests pointed at the dead
            // port.
            System.setProperty("osp.server", online);
        }
        // The failed picture is not added, so the grid still holds only the add tile.
        assertEquals(1, ((GridView) screen.findViewById(R.id.gridview_pic)).getAdapter().getCount());
    }

    @Test
    public void refreshingTooOftenIsRefused() {
        AbnormalActivity screen = openExceptions(3, 1, "O4003001");
        View refresh = screen.findViewById(R.id.iv_right_title_button);
        // Each refresh waits for its loading dialog to close before the next one. No toast may
        // show before the tenth tap, and after it the refusal toast shows.
        for (int i = 0; i < 10; i++) {
            assertNull(toast());
            refresh.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor("the answer", () -> !loading.isShowing());
        }
        assertEquals("您的刷新过于频繁,请稍后再试!", toast());
    }

    @Test
    public void withoutAnOrderIdTheScreenSaysTheArgumentIsInvalid() {
        loginAs(MOBILE, 2);
        // The intent carries no extras, so the screen finds no order id during setup, finishes at
        // once and toasts the argument error.
        AbnormalActivity screen = Robolectric.buildActivity(AbnormalActivity.class,
                new Intent(app(), AbnormalActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("参数错误", toast());
    }
}

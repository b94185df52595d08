/*
 * Two separate jobs: shrinking a picture file into a JPEG copy, and turning a uri from a picker
 * into a file path. compressImage decodes twice, first only the size to pick a power-of-two sample
 * size, then the pixels, and writes the copy under AppStorage.Dirs.imageDir. getPathFromIntent and
 * getPathFromUri send document uris to getDocumentPath and content uris to queryDataColumn, which
 * reads the DATA column of the first row.
 */
package com.ralrarex.osp.framework.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Longest side, in pixels, of a compressed image.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * Quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes a scaled-down JPEG copy of the image to AppStorage.Dirs.imageDir and returns its
     * path. When the image cannot be read or written, the original path is returned.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without
        // loading pixels; a file it cannot read leaves them at -1, so sampleSize stays 1 and the
        // second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The size doubles while half the current decoded side still reaches 1280. Example: a 4000
        // px side gives 4000/2 = 2000 ≥ 1280 so 2, then 4000/4 = 1000 < 1280 so it stops, and the
        // image is decoded 2000 px long. Any side under 2560 keeps sampleSize 1.
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // inSampleSize keeps every sampleSize-th pixel in each direction, so 2 needs about a
        // quarter of the memory of the full image.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }

        // A new file on each call, named by the current millisecond.
        File outFile = new File(AppStorage.Dirs.imageDir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // If the folder cannot be made, FileOutputStream throws FileNotFoundException, an
            // IOException, and the original path is returned.
            outFile.getParentFile().mkdirs();
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            // finally still runs before the caller gets this path, so the bitmap is recycled and
            // the stream closed first.
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled on both outcomes once it has been decoded, since only the
            // file copy is wanted.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * File path of the image picked by the gallery intent (its data uri), or null.
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) return null;
        // A file uri already holds the path; anything else goes through the uri lookup.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return getPathFromUri(context, uri);
    }

    /**
     * File path behind a uri: a storage-framework document (external storage, downloads or media),
     * a content uri or a file uri. Null when it cannot be found.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // Document uris are checked first because they also use the content scheme and would
        // otherwise go to the plain content query.
        if (UriUtils.DocumentCompat.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // What the id looks like depends on the provider named by the authority; any other
        // authority gives null.
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // "primary:DCIM/a.jpg" is a path on the primary external storage.
            String[] split = docId.split(":");
            // Only the primary volume is mapped to a path; ids of other volumes fall through to
            // null.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            // An id starting with "raw:" carries the path itself after those four characters.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            // Any other id is taken as a row of the public downloads table.
            Uri contentUri = Uri.withAppendedPath(Uri.parse("content://downloads/public_downloads"), docId);
            return queryDataColumn(context, contentUri, null, null);
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // "image:42" is row 42 of the media store's images.
            String[] split = docId.split(":");
            Uri contentUri;
            // Types other than video and audio, images included, are looked up in the images
            // table.
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            // The part after the colon picks the row by _ID, passed as an argument rather than
            // pasted into the selection text.
            return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for; a provider without it makes getColumnIndexOrThrow
            // throw, which the catch turns into null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early return of the first
                // row's value.
                cursor.close();
            }
        }
        return null;
    }
}

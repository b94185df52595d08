/*
 * Puts an API level check in front of DocumentsContract.isDocumentUri so callers on any version
 * can ask.
 */
package com.ralrarex.osp.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

public class UriUtils {

    public static class DocumentCompat {

        /**
         * True for a storage-framework document uri; always false before KitKat, which has none.
         */
        public static boolean isDocumentUri(Context context, Uri uri) {
            // The && stops before DocumentsContract is reached on versions older than KitKat,
            // where that class is not present.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && DocumentsContract.isDocumentUri(context, uri);
        }
    }
}

package com.ralrarex.osp.framework.utils;

import android.os.Environment;

public class StorageUtil {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isStorageAvailable() {
        // Checked on each call; a read-only mount does not count as available.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

/*
 * Keeps one SharedPreferences file named okhttp_cache behind a lazily created singleton and reads
 * stored bodies from it by url.
 */
package com.ralrarex.osp.framework.okhttputils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Response bodies kept by request url, read by RequestCall for the cache types.
 */
public class CacheStore {
    private static CacheStore instance;

    /**
     * Only read in this class; entries are put there from outside.
     */
    private SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("okhttp_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            // The application context is held, not the caller's, so the singleton does not keep an
            // Activity alive.
            instance = new CacheStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The stored body for url, or null when none is stored.
     */
    public String get(String url) {
        // A null url gives null without a lookup.
        return url == null ? null : prefs.getString(url, null);
    }
}

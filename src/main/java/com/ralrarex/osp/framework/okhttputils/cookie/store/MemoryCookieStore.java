/*
 * Holds cookies in a map from host name to a list; add and get are synchronized on the store, so
 * calls from several OkHttp threads do not interleave. add replaces cookies with the same name,
 * domain and path, and get drops expired cookies as it meets them, so expiry is applied only when
 * a host is read.
 */
package com.ralrarex.osp.framework.okhttputils.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory, by host, for as long as the process lives.
 */
public class MemoryCookieStore {
    private final Map<String, List<Cookie>> allCookies = new HashMap<>();

    /**
     * A new cookie replaces a stored one with the same name, domain and path.
     */
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        // Cookies are filed under the request's host, not the cookie's domain attribute, so a
        // cookie set by a.example.com for example.com is only offered again to requests whose host
        // is a.example.com.
        List<Cookie> stored = allCookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            allCookies.put(url.host(), stored);
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            stored.add(cookie);
        }
    }

    /**
     * The unexpired cookies of the url's host that match the url.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> stored = allCookies.get(url.host());
        if (stored == null) return result;

        long now = System.currentTimeMillis();
        Iterator<Cookie> it = stored.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Example: a cookie whose expiresAt is one ms before now is removed from the stored
            // list for good, not just left out of this result.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}

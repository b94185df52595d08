/*
 * Connects OkHttp's cookie hooks to a MemoryCookieStore: OkHttp passes the cookies a response sets
 * to saveFromResponse and asks loadForRequest before sending, and both calls go straight to the
 * store. Cookies therefore last only as long as that store object.
 */
package com.ralrarex.osp.framework.okhttputils.cookie;

import com.ralrarex.osp.framework.okhttputils.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Saves the cookies of every response in the store and sends them back with later requests.
 */
public class CookieJarImpl implements CookieJar {
    private MemoryCookieStore cookieStore;

    public CookieJarImpl(MemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}

/*
 * Base of the request callbacks: subclasses must implement parseNetworkResponse, onError and
 * onResponse, and may override onBefore, onAfter and onProgress, which do nothing here. Every
 * method receives the request's int id, so one instance can serve several requests and tell them
 * apart.
 */
package com.ralrarex.osp.framework.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Receives the outcome of one request. OkHttpUtils calls onResponse or onError and then onAfter,
 * all on the main thread; parseNetworkResponse runs on the network thread.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Upload progress of a POST body, posted to the main thread.
     */
    public void onProgress(float progress, long total, int id) {
    }

    /**
     * Turns the body of a successful response into the value handed to onResponse.
     */
    public abstract T parseNetworkResponse(String body, int id) throws Exception;

    /**
     * A cached body is read the same way as a network body.
     */
    public T parseCache(String cache, int id) throws Exception {
        // Overriding parseNetworkResponse therefore also changes how cached bodies are read,
        // unless parseCache is overridden as well.
        return parseNetworkResponse(cache, id);
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

/*
 * Logs one line before each call and one after its answer, and logs and rethrows an IOException,
 * so the caller gets the same response or exception it would without this interceptor.
 */
package com.ralrarex.osp.framework.okhttputils.log;

import com.ralrarex.osp.framework.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and the answer's code and body, under the given tag.
 */
public class LoggerInterceptor implements Interceptor {
    /**
     * A body longer than 64 KiB is logged only up to its first 64 KiB, which also caps the copy
     * held in memory for the log line.
     */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.debug(tag, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.error(tag, "<-- failed " + request.url(), e);
            throw e;
        }
        // peekBody leaves the body unread for the caller.
        LogUtils.debug(tag, "<-- " + response.code() + " " + request.url() + " "
                + response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}

/*
 * Owns the shared OkHttpClient, rebuilt with a server-redirect interceptor in front, and turns
 * OkHttp's background callbacks into calls on the main thread. execute enqueues a RequestCall,
 * sorts the reply by status code, has the Callback parse a successful body on the network thread,
 * and posts onResponse or onError followed by onAfter through a main-looper Handler. The instance
 * comes from initClient or the lazy getInstance, and a later initClient replaces it for all later
 * getInstance callers. executeSync runs a call on the calling thread and only logs and rethrows
 * failures.
 */
package com.ralrarex.osp.framework.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.ralrarex.osp.framework.okhttputils.builder.GetRequestBuilder;
import com.ralrarex.osp.framework.okhttputils.builder.PostRequestBuilder;
import com.ralrarex.osp.framework.okhttputils.callback.Callback;
import com.ralrarex.osp.framework.okhttputils.helper.LoginConflictHandler;
import com.ralrarex.osp.framework.okhttputils.helper.OkHttpLog;
import com.ralrarex.osp.framework.okhttputils.request.BaseRequest;
import com.ralrarex.osp.framework.okhttputils.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the shared OkHttpClient and delivers every callback on the main thread.
 */
public class OkHttpUtils {
    /**
     * Id handed to onError when the server refuses the token (HTTP 401).
     */
    public static final int ID_TOKEN_INVALID = 65536;

    /**
     * volatile, so the double-checked read in getInstance sees a fully built instance from another
     * thread.
     */
    private static volatile OkHttpUtils instance;

    private OkHttpClient okHttpClient;
    private Handler mainHandler;
    private Executor executor;

    private OkHttpUtils(OkHttpClient client) {
        if (client == null) {
            client = new OkHttpClient();
        }
        // The server rewrite goes first, so every later interceptor and the cookie jar see the
        // address that is really called.
        OkHttpClient.Builder builder = client.newBuilder();
        // Index 0 puts it ahead of any interceptors the given client already had.
        builder.interceptors().add(0, new ServerInterceptor());
        okHttpClient = builder.build();

        mainHandler = new Handler(Looper.getMainLooper());
        // Posts each task to the main looper; it queues rather than running inline, even when
        // called on the main thread.
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    /**
     * Each call replaces the shared instance with one built on the given client.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // Earlier holders of the old instance keep it; only later getInstance calls see the
            // new one.
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        // Double-checked: the lock is taken only while instance is null, and the second check
        // stops two threads from both building one; this path builds on a default OkHttpClient.
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a fresh builder; nothing is shared between requests.
     */
    public static PostRequestBuilder post() {
        return new PostRequestBuilder();
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    /**
     * Instance form of post that also sets the url; it uses none of this instance's state.
     */
    public PostRequestBuilder post(String url) {
        return new PostRequestBuilder().url(url);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs each task on the main thread.
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * Sends the request and reports the outcome on the main thread: onResponse or onError, then
     * onAfter. HTTP 401 gives onError with ID_TOKEN_INVALID; HTTP 409 first hands over to
     * LoginConflictHandler.
     */
    public void execute(final RequestCall requestCall, final Callback callback, BaseRequest baseRequest) {
        // Captured once, so every callback of this request gets the same id.
        final int id = baseRequest.getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // 401 replaces the request's id with ID_TOKEN_INVALID, so the callback can
                    // tell a refused token from other failures by id alone, but the request's own
                    // id is not passed in this case.
                    if (code == 401) {
                        sendFailResult(call, new IOException("token refused, response code " + code), callback, ID_TOKEN_INVALID);
                        return;
                    }
                    if (code == 409) {
                        // Called with mainHandler first; the failure still reaches the callback
                        // afterwards, with the request's own id.
                        LoginConflictHandler.handleKickedOut(mainHandler);
                        sendFailResult(call, new IOException("logged in elsewhere, response code " + code), callback, id);
                        return;
                    }
                    // Any other non-2xx code, such as 500, ends here with the code in the message.
                    if (!response.isSuccessful()) {
                        sendFailResult(call, new IOException("request failed, response code " + code), callback, id);
                        return;
                    }
                    // Read and parsed on OkHttp's thread, so parseNetworkResponse must not touch
                    // views; only its result crosses to the main thread. With a null callback the
                    // body is still read, result is null, and deliverResult posts nothing.
                    String body = response.body().string();
                    Object result = callback == null ? null : callback.parseNetworkResponse(body, id);
                    deliverResult(result, callback, id);
                } catch (Exception e) {
                    // Catches failures from reading the body and from parseNetworkResponse alike
                    // and reports them as onError with the request's id.
                    sendFailResult(call, e, callback, id);
                } finally {
                    // Closing in finally frees the response on every path, including the early
                    // returns for 401, 409 and other failures.
                    response.close();
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the call completes and returns the raw Response, which the
     * caller must close.
     */
    public Response executeSync(RequestCall requestCall, BaseRequest baseRequest, Call call) throws IOException {
        try {
            return call.execute();
        } catch (IOException e) {
            // Logs url and error, then rethrows so the caller still gets the IOException; other
            // exception types pass through without logging.
            OkHttpLog.logError(call.request().url() + " " + e);
            throw e;
        }
    }

    /**
     * Calls onResponse and then onAfter on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void deliverResult(final Object object, final Callback callback, final int id) {
        // A null callback means nothing is posted, so there is no onAfter either.
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // onAfter runs in the same posted task right after onResponse, so on this path it
                // always follows onResponse.
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final Callback callback, final int id) {
        // Logging comes before the null check, so failures are logged even without a callback.
        OkHttpLog.logError(call.request().url() + " " + e);
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * With the system property osp.server set (e.g. http://127.0.0.1:8765), every request goes to
     * that scheme, host and port with its own path and query. Unset, requests pass unchanged.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Read on every request, so setting or clearing the property takes effect from the
            // next call on.
            String server = System.getProperty("osp.server");
            // An empty value counts as unset, and a value HttpUrl.parse rejects gives null, so
            // such requests also pass unchanged.
            HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}

/*
 * Runs one BaseRequest through OkHttp. buildCall asks the request for a fresh Request, then makes
 * a Call either on the shared client or on a copy with per-call timeouts. execute(callback) first
 * hands any cached response for types 2 and 3 to the callback, then always builds the call,
 * signals onBefore and passes itself to OkHttpUtils for the network run. execute() runs the
 * request synchronously with no callback.
 */
package com.ralrarex.osp.framework.okhttputils.request;

import android.text.TextUtils;

import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private BaseRequest baseRequest;
    private Call call;
    /**
     * Timeouts in milliseconds; zero means the shared client's settings are used.
     */
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private OkHttpClient client;
    private Request request;

    public RequestCall(BaseRequest request) {
        this.baseRequest = request;
    }

    public Call buildCall(Callback callback) {
        request = generateRequest(callback);

        // If any timeout is set, a derived client is built and each unset timeout falls back to
        // 10000 ms. Example: readTimeout 30000 alone gives connect 10000, read 30000 and write
        // 10000. The fallbacks are written back into the fields.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            connectTimeout = (connectTimeout > 0 ? connectTimeout : 10000L);
            readTimeout = (readTimeout > 0 ? readTimeout : 10000L);
            writeTimeout = (writeTimeout > 0 ? writeTimeout : 10000L);

            client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(request);
        } else {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    //生成Request
    private Request generateRequest(Callback callback) {
        return baseRequest.buildRequest(callback);
    }

    //从缓存获取数据
    public void execute(Callback callback) {
        try {
            // Types 2 and 3 both serve the string cached under baseRequest.url before the network
            // call; the callback parses it and OkHttpUtils delivers the result.
            if (baseRequest.type == 2 && callback != null) {
                if (TextUtils.isEmpty(baseRequest.store.get(baseRequest.url))) {
                    // This return still runs the finally block, so an empty cache only skips the
                    // cached delivery, not the request.
                    return;
                }
                Object object = callback.parseCache(baseRequest.store.get(baseRequest.url), getBaseRequest().getId());
                OkHttpUtils.getInstance().deliverResult(object, callback, getBaseRequest().getId());
            } else if (baseRequest.type == 3 && callback != null) {
                if (TextUtils.isEmpty(baseRequest.store.get(baseRequest.url))) {
                    return;
                }
                Object object = callback.parseCache(baseRequest.store.get(baseRequest.url), getBaseRequest().getId());
                OkHttpUtils.getInstance().deliverResult(object, callback, getBaseRequest().getId());
            }
        } catch (Exception e) {
            // A failure while parsing or delivering the cache is printed and does not stop the
            // network request.
            e.printStackTrace();
        } finally {
            // The call must be built before onBefore so that the callback sees the Request that
            // will actually be sent.
            buildCall(callback);
            if (callback != null)
                callback.onBefore(request, getBaseRequest().getId());

            OkHttpUtils.getInstance().execute(this, callback, baseRequest);
        }

    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    /**
     * Synchronous variant: there is no callback and no cache step, and any exception is printed
     * and turned into a null return.
     */
    public Response execute() {
        Response response = null;
        try {
            buildCall(null);
            response = OkHttpUtils.getInstance().executeSync(this, baseRequest, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}

/*
 * Holds the shared state of one HTTP request and turns it into an OkHttp Request. The constructor
 * fills the fields, then init gets the cache store and sets the URL, tag and headers on the
 * builder. For non-zero types, init also computes a cache key URL from the params. Subclasses
 * supply the body and the method: buildRequest calls createRequestBody, passes the result through
 * wrapRequestBody, then hands it to createRequest. buildCall wraps the request in a RequestCall
 * that drives execution.
 */
package com.ralrarex.osp.framework.okhttputils.request;

import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.okhttputils.CacheStore;
import com.ralrarex.osp.framework.okhttputils.callback.Callback;
import com.ralrarex.osp.framework.okhttputils.helper.Asserts;
import com.ralrarex.osp.framework.utils.LogUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest {
    protected Request.Builder requestBuilder;
    protected String baseUrl;
    protected int requestId;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    public int type;
    public String url;
    public CacheStore store;
    public int maxRetries;

    /**
     * Fields are assigned before the null check and init because init reads baseUrl, params,
     * headers and type; a null url throws before any of them is used.
     */
    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id, int type, int maxRetries) {
        this.requestBuilder = new Request.Builder();
        this.baseUrl = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.requestId = id;
        this.type = type;
        this.maxRetries = maxRetries;

        if (url == null) {
            Asserts.throwIllegalArgument("url can not be null.");
        }
        init();
    }

    /**
     * Params never reach the request URL here, because the builder gets baseUrl as is; they only
     * shape the cache key stored in this.url.
     */
    private void init() {
        if (store == null)
            store = CacheStore.getInstance(AppContext.getContext());
        //构造url
        requestBuilder.url(baseUrl).tag(tag);
        addHeaders();
        buildUrl(baseUrl, params);
    }

    /**
     * Builds this.url, the key RequestCall uses to read cached responses, and only when type is
     * non-zero; with type 0, url stays null. Any query string is cut off and each param is
     * appended as &key=value, URL-encoded in UTF-8. Example: baseUrl a/b?x=1 with params {p: "q
     * r"} gives a/b&p=q+r. Pairs follow the map's iteration order, so the same params held in a
     * different map type can give a different key.
     */
    private void buildUrl(String url, Map<String, String> params) {
        if (type != 0) {
            try {
                //解析url拿到key
                int index = url.indexOf("?");
                if (index != -1) {
                    url = url.substring(0, index);
                }
                this.url = url;
                //摘取参数
                if (params != null && params.size() > 0) {
                    Set<String> keys = params.keySet();
                    StringBuilder sb = new StringBuilder();
                    for (String key : keys) {
                        sb.append("&");
                        sb.append(URLEncoder.encode(key, "UTF-8"));
                        String value = params.get(key);
                        sb.append("=");
                        // A null value becomes an empty string, giving key=.
                        sb.append(URLEncoder.encode(value == null ? "" : params.get(key), "UTF-8"));
                    }
                    this.url = url + sb.toString();
                }
            } catch (Exception e) {
                LogUtils.log("okhttps", "url解析有误");
                e.printStackTrace();
            }
        }
    }

    //构造请求体
    protected abstract RequestBody createRequestBody();

    //构造包装的请求体
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback uiCallback) {
        return requestBody;
    }

    //构造请求
    protected abstract Request createRequest(RequestBody requestBody);

    //构造RequestCall
    public RequestCall buildCall() {
        return new RequestCall(this);
    }

    /**
     * RequestCall.buildCall calls this each time it builds a call, so the body is created anew on
     * every build.
     */
    public Request buildRequest(Callback uiCallback) {
        RequestBody requestBody = wrapRequestBody(createRequestBody(), uiCallback);
        return createRequest(requestBody);
    }

    /**
     * A null or empty header map leaves the builder untouched; otherwise the built set replaces
     * any headers already on the builder.
     */
    protected void addHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (headers == null || headers.isEmpty()) return;

        for (String key : headers.keySet()) {
            builder.add(key, headers.get(key));
        }
        requestBuilder.headers(builder.build());
    }

    public int getId() {
        return requestId;
    }

}

/*
 * Collects a url, query params, a request id and a token switch through chained setters, and
 * build() turns them into a RequestCall. build() appends every param to the url's query in the
 * order they were added. It adds an Access-Token header from AppPreferences only when sending the
 * token is on and the stored token is non-empty, then hands both to GetRequest. Only values set
 * before build() count.
 */
package com.ralrarex.osp.framework.okhttputils.builder;

import android.net.Uri;
import android.text.TextUtils;

import com.ralrarex.osp.framework.okhttputils.request.GetRequest;
import com.ralrarex.osp.framework.okhttputils.request.RequestCall;
import com.ralrarex.osp.utils.AppPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET request; the params go into the query string. The stored access token is sent
 * unless withToken(false) is called.
 */
public class GetRequestBuilder {
    private String url;
    /**
     * LinkedHashMap keeps insertion order, which becomes the order in the query string; adding the
     * same key again replaces its value.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private int id;
    private boolean withToken = true;

    public GetRequestBuilder withToken(boolean withToken) {
        this.withToken = withToken;
        return this;
    }

    public GetRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        String fullUrl = url;
        // With a null url or no params the url string goes on exactly as given, so no '?' is
        // appended.
        if (url != null && !params.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = uriBuilder.build().toString();
        }

        Map<String, String> headers = new LinkedHashMap<>();
        String token = withToken ? AppPreferences.getInstance().getAccessToken() : null;
        if (!TextUtils.isEmpty(token)) {
            headers.put("Access-Token", token);
        }
        return new GetRequest(fullUrl, null, params, headers, id, 0, 0).buildCall();
    }
}

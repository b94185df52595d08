/*
 * Collects a url, form params and a request id through chained setters and turns them into a
 * RequestCall in build(). There is no token switch: build() reads the stored access token each
 * time and adds it as the Access-Token header when it is non-empty. FileInput is a plain holder of
 * a part name, a file name and a file.
 */
package com.ralrarex.osp.framework.okhttputils.builder;

import android.text.TextUtils;

import com.ralrarex.osp.framework.okhttputils.request.PostRequest;
import com.ralrarex.osp.framework.okhttputils.request.RequestCall;
import com.ralrarex.osp.utils.AppPreferences;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST request; the params go as a form body. A stored access token is always sent.
 */
public class PostRequestBuilder {
    private String url;
    private Map<String, String> params = new LinkedHashMap<>();
    private int id;

    public PostRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Adds all entries of the map; entries added before stay unless the map has the same key.
     */
    public PostRequestBuilder params(Map<String, String> params) {
        if (params != null) {
            // A null map is ignored rather than clearing the params already added.
            this.params.putAll(params);
        }
        return this;
    }

    public PostRequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        Map<String, String> headers = new LinkedHashMap<>();
        // The token is read when build() runs, not when the builder is made, so a token saved in
        // between is the one sent.
        String token = AppPreferences.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("Access-Token", token);
        }
        return new PostRequest(url, null, params, headers, null, id, 0, 0).buildCall();
    }

    public static class FileInput {
        public String name;
        public String filename;
        public File file;
    }
}

/*
 * Builds GET requests: there is no body, so createRequestBody returns null and createRequest only
 * sets the GET method on the builder shared with BaseRequest.
 */
package com.ralrarex.osp.framework.okhttputils.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id, int type, int maxRetries) {
        super(url, tag, params, headers, id, type, maxRetries);
    }

    @Override
    protected RequestBody createRequestBody() {
        return null;
    }

    @Override
    protected Request createRequest(RequestBody requestBody) {
        // The null body passed in is ignored, since a GET carries none.
        return requestBuilder.get().build();
    }
}

/*
 * Builds POST bodies. With no files, the params become a URL-encoded form; otherwise they become a
 * multipart form holding each param and each file, with each file's content type guessed from its
 * name. When a callback is given, the body is wrapped in a ProgressRequestBody, whose byte counts
 * are turned into a fraction and posted to the OkHttpUtils executor for the callback.
 * createRequest then attaches the body to the builder shared with BaseRequest.
 */
package com.ralrarex.osp.framework.okhttputils.request;

import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.builder.PostRequestBuilder;
import com.ralrarex.osp.framework.okhttputils.callback.Callback;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {
    /**
     * Files to upload; null or empty selects the plain form body.
     */
    private List<PostRequestBuilder.FileInput> files;

    public PostRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostRequestBuilder.FileInput> files, int id, int type, int maxRetries) {
        super(url, tag, params, headers, id, type, maxRetries);
        this.files = files;
    }

    @Override
    protected RequestBody createRequestBody() {
        // 判断是否有文件
        if (files == null || files.isEmpty()) {
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            addParams(formEncodingBuilder);
            return formEncodingBuilder.build();
        } else {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addParams(multipartBuilder);
            for (int i = 0; i < files.size(); i++) {
                PostRequestBuilder.FileInput fileInput = files.get(i);
                // Each file is read from fileInput.file and sent under the field name
                // fileInput.name, with fileInput.filename as the part's filename.
                RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(fileInput.filename)), fileInput.file);
                multipartBuilder.addFormDataPart(fileInput.name, fileInput.filename, fileBody);
            }
            return multipartBuilder.build();
        }
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback uiCallback) {
        // Without a callback there is nobody to notify, so no counting wrapper is added.
        if (uiCallback == null) return requestBody;

        ProgressRequestBody progressRequestBody = new ProgressRequestBody(
                requestBody,
                new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(final long current, final long total) {
                        OkHttpUtils.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The 1.0f factor forces float division, so 512 of 2048 bytes
                                // gives 0.25 rather than integer 0. If the body's length comes
                                // back as -1, the fraction is negative.
                                uiCallback.onProgress(1.0f * current / total, total, requestId);
                            }
                        });
                    }
                }
        );

        return progressRequestBody;
    }

    @Override
    protected Request createRequest(RequestBody requestBody) {
        requestBuilder.post(requestBody);
        return requestBuilder.build();
    }


    /**
     * Guesses a MIME type from the file name through the JDK's file name map, after URL-encoding
     * the name. Any name the map does not know, or a lookup that fails, yields
     * application/octet-stream, so the result is never null.
     */
    private String getMimeType(String path) {
        String contentTypeFor = null;
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        try {
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Each param becomes its own part, with a Content-Disposition form-data header naming the key
     * and a body with no content type; a null or empty map adds no parts.
     */
    private void addParams(MultipartBody.Builder builder) {
        if (params == null || params.isEmpty()) return;

        for (String key : params.keySet()) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create((MediaType) null, params.get(key)));
        }
    }

    /**
     * Adds every param as a form field; FormBody.Builder percent-encodes names and values itself.
     */
    private void addParams(FormBody.Builder builder) {
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }
}

/*
 * Stand-in for the file (upload request) of the object storage SDK (com.alibaba.sdk.android.oss),
 * under the names the app's callers write: one object key of a bucket and the local file to put
 * there.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.b_2;

public class d {

    private final b_2 service;
    private final c bucket;
    private final String objectKey;
    private String localPath;
    private String contentType;

    public d(b_2 service, c bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    /** The local file to upload and its MIME type (kept without effect). */
    public void a(String localPath, String contentType) {
        this.localPath = localPath;
        this.contentType = contentType;
    }

    /** Uploads in the background; the callback hears of progress, then success or failure. */
    public void b(com.alibaba.sdk.android.oss.a.h callback) {
        service.upload(bucket.getName(), objectKey, localPath, callback);
    }
}

/*
 * Stand-in for the upload callback of the object storage SDK (com.alibaba.sdk.android.oss), under
 * the names the app's callers write. All three are called on the upload's background thread.
 */
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface h {

    /** The object was stored under objectKey. */
    void a(String objectKey);

    /** current of total bytes have been stored so far. */
    void a(String objectKey, int current, int total);

    /** The upload failed. */
    void a(String objectKey, OSSException exception);
}

/*
 * Stand-in for OSSException of the object storage SDK (com.alibaba.sdk.android.oss), written from
 * the app's callers: why an upload failed.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

    public OSSException(String message) {
        super(message);
    }

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}

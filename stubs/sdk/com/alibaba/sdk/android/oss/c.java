/*
 * Stand-in for the service provider of the object storage SDK (com.alibaba.sdk.android.oss),
 * under the name the app's callers write: it hands out the one storage service.
 */
package com.alibaba.sdk.android.oss;

public class c {

    private static final b_2 SERVICE = new b_2();

    public static b_2 a() {
        return SERVICE;
    }
}

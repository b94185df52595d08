/*
 * Stand-in for the temporary token getter of the object storage SDK (com.alibaba.sdk.android.oss),
 * under the names the app's callers write. The service asks it before every upload.
 */
package com.alibaba.sdk.android.oss.model;

public interface i {

    /** Fresh temporary credentials, or null when none could be had. */
    c a();
}

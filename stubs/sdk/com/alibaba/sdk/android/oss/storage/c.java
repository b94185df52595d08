/*
 * Stand-in for the bucket of the object storage SDK (com.alibaba.sdk.android.oss), under the names
 * the app's callers write. The access control and host are kept without effect.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class c {

    private final String name;
    private AccessControlList accessControlList;
    private String hostId;

    public c(String name) {
        this.name = name;
    }

    public void a(AccessControlList accessControlList) {
        this.accessControlList = accessControlList;
    }

    public void a(String hostId) {
        this.hostId = hostId;
    }

    public String getName() {
        return name;
    }
}

/*
 * Stand-in for the client configuration of the object storage SDK (com.alibaba.sdk.android.oss),
 * under the names the app's callers write. The stand-in stores files locally, so only the number
 * of uploads that run at once has an effect.
 */
package com.alibaba.sdk.android.oss.model;

public class a {

    private int connectTimeout = 15000;
    private int socketTimeout = 15000;
    private int maxConcurrentRequests = 5;

    /** Connection timeout in milliseconds. */
    public void a(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Socket timeout in milliseconds. */
    public void b(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /** How many uploads run at once. */
    public void c(int maxConcurrentRequests) {
        this.maxConcurrentRequests = maxConcurrentRequests;
    }

    public int getMaxConcurrentRequests() {
        return maxConcurrentRequests;
    }
}

/*
 * Stand-in for the federation token (temporary credentials) of the object storage SDK
 * (com.alibaba.sdk.android.oss), under the setter names the app's callers write. The getters are
 * the stand-in's own, for the service's check.
 */
package com.alibaba.sdk.android.oss.model;

public class c {

    private String accessKeyId;
    private String accessKeySecret;
    private long expiration;
    private String securityToken;

    public void a(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void b(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /** When the credentials expire, in epoch milliseconds. */
    public void a(long expiration) {
        this.expiration = expiration;
    }

    public void c(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}

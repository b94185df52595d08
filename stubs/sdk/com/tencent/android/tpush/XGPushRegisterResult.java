/*
 * Stand-in for XGPushRegisterResult of the push SDK (com.tencent.android.tpush), written from the
 * app's callers: the outcome of a registration.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    /**
     * The token is only what the constructor got; no registration with the push service happens
     * here.
     */
    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    /** The device token the registration gave, or null when it failed. */
    public String getToken() {
        return token;
    }
}

/*
 * Stand-in for the authentication type of the object storage SDK (com.alibaba.sdk.android.oss),
 * written from the app's callers: FEDERATION_TOKEN means temporary credentials from the token
 * getter (model.i).
 */
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    FEDERATION_TOKEN
}

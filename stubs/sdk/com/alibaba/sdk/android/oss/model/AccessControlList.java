/*
 * Stand-in for the access control list of the object storage SDK (com.alibaba.sdk.android.oss),
 * written from the app's callers.
 */
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PUBLIC_READ
}

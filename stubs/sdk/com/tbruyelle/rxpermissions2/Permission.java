/*
 * Stand-in for the Permission class of the RxPermissions library (com.tbruyelle.rxpermissions2),
 * written from the app's callers: the result for one permission name.
 */
package com.tbruyelle.rxpermissions2;

/**
 * The library's Permission also carries shouldShowRequestPermissionRationale.
 */
public class Permission {

    /** The permission name, e.g. android.permission.CAMERA. */
    public final String name;
    /** Whether the platform reports the permission as granted. */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}

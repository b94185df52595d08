/*
 * Stand-in for RxPermissions of the RxPermissions library (com.tbruyelle.rxpermissions2), written
 * from the app's callers. It answers from the platform's permission state for the activity and
 * grants nothing itself: the host (Robolectric, or the device's settings) does.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one value when subscribed: true when every given permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        // Only the current state is read and no system dialog is shown, unlike the library, which
        // asks the user for each permission not yet granted.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Emits one Permission per given name, in the given order, when subscribed.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Permission> results = new ArrayList<>();
                for (String permission : permissions) {
                    results.add(new Permission(permission, isGranted(permission)));
                }
                return Observable.fromIterable(results);
            }
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

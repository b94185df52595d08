/*
 * Application base that stores the live instance in a static field when it is constructed, so code
 * without a Context can reach it through getInstance. Construction also creates a fresh static
 * cache table. getInstance throws until construction has happened. Package info lookups return
 * null instead of throwing when the package is not found.
 */
package com.ralrarex.osp.framework.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Hashtable;

public abstract class BaseApplication extends Application {

    public static BaseApplication instance;
    /** Cache instance. */
    private static Hashtable<String, Object> cache;

    protected BaseApplication() {
        instance = this;
        cache = new Hashtable<String, Object>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Application is not created.");
        }
        return instance;
    }

    /**
     * Get current package info.
     */
    public PackageInfo getCurrentPackageInfo() {
        return getPackageInfo2(this.getPackageName());
    }

    /**
     * Returns null when no package has this name; the exception is only printed.
     */
    public PackageInfo getPackageInfo2(String packName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /** Global toast handler. */
    private static Handler toastHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 shows a toast, with msg.obj cast to String; other codes are ignored.
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}

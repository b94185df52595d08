/*
 * Runs the startup sequence shown before the main screen: it requests runtime permissions, and
 * once coarse location is granted it starts analytics and posts the installed version name to the
 * server to check for an update. A newer server version opens an update dialog whose confirm
 * button leads to DownloadView; otherwise the flow moves to checkLoginAndGo, which fetches task
 * counts for a stored access token to choose the main screen's starting tab, then calls
 * startLocation. startLocation stores the first usable fix in AppPreferences and opens
 * MainActivity one second later. A denied permission or a second failed fix shows a dialog that
 * either closes the splash or opens settings, and onResume picks the flow up again on return;
 * onDestroy cancels the pending jump and releases the location helper.
 */
package com.ralrarex.osp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralrarex.osp.bean.TabCountBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.concurrent.TaskExecutor;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.upgrade.DownloadView;
import com.ralrarex.osp.upgrade.UpdateManager;
import com.ralrarex.osp.upgrade.VersionInfo;
import com.ralrarex.osp.utils.AnalyticsUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ChannelUtils;
import com.ralrarex.osp.utils.LocationHelper;
import com.ralrarex.osp.utils.SettingsUtils;

import io.reactivex.functions.Consumer;

import okhttp3.Call;

import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 开屏界面
 */

public class SplashActivity extends BaseActivity {

    private Handler handler2;
    private Runnable jumpRunnable;
    private String versionName;
    private LocationHelper locationHelper;
    /**
     * Clears the caller's whole task before starting, so the splash becomes the only activity in a
     * new back stack and the full startup, permission request included, runs again.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Read only in the location callback: with value 1, the second failed fix stops locating and
     * shows the denied dialog; with any other value that fix would be stored and used like a real
     * one. Nothing in this class assigns it another value.
     */
    private int locationMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // requestEach delivers one Permission result per requested name, in turn, to the consumer
        // below; only the coarse location result moves the startup forward, while the camera and
        // storage results are just logged.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        handlePermission(permission);
                    }

                    public void handlePermission(Permission permission) {
                        // In this class the grant is what starts the update check, so analytics,
                        // the update dialog, the task counts and locating all wait on this result.
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (permission.granted) {

                                AnalyticsUtils.initAnalytics(ChannelUtils.loadChannel(), SplashActivity.this);
                                startUpdateCheck();
                                LogUtils.log("jdoe", "定位权限获取成功");
                            } else {

                                // A denial does not end the activity by itself; the dialog
                                // decides, and if settings are opened, onResume recreates the
                                // activity because no location helper exists yet, so the
                                // permission request runs again.
                                showLocationDeniedDialog();
                                LogUtils.log("jdoe", "定位权限获取失败");
                            }
                        }
                        if (permission.name.equals(Manifest.permission.CAMERA)) {
                            if (permission.granted) {
                                LogUtils.log("jdoe", "照相机权限获取成功");
                            } else {
                                LogUtils.log("jdoe", "照相机权限获取失败");
                            }
                        }
                        if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (permission.granted) {
                                LogUtils.log("jdoe", "文件写入权限获取成功");
                            } else {
                                LogUtils.log("jdoe", "文件写入权限获取失败");
                            }
                        }

                    }
                });

    }

    /**
     * The show-quality flag is set once checkVersion returns, whatever the update answer turns out
     * to be.
     */
    public void startUpdateCheck() {
        checkVersion();
        AppPreferences.getInstance().setShowQuality(true);
    }

    /**
     * Sends the installed versionName to the update endpoint and branches on the answer: a newer
     * server version shows the update dialog and saves its data, while no data, no version, or an
     * equal or older one continues with checkLoginAndGo. If the package lookup fails, the flow
     * continues without a request. A network error only shows a toast, and that callback does not
     * move the startup on.
     */
    private void checkVersion() {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            // Kept in a field because the response callback compares it with the server version
            // after this method has returned.
            versionName = info.versionName;
            OkHttpUtils
                    .post()
                    .url("https://api.app.example/v1/app/check-update")
                    .addParams("version", versionName)
                    .build()
                    .execute(new ResultCallback<VersionInfo>() {
                        @Override
                        public void onAfter(int id) {

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(AppContext.getContext(), R.string.text_http_error_content, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final VersionInfo response, int id) {
                            if (response != null && response.getData() != null) {
                                final VersionInfo.DataBean dataBean = response.getData();
                                // The names are compared part by part as numbers, so "1.9" against
                                // "1.10" gives a negative value and the dialog is shown. A null
                                // server version counts as no update.
                                if (dataBean.getNew_version_code() != null && UpdateManager.compareVersionNames(versionName, dataBean.getNew_version_code()) < 0) {
                                    showUpdateDialog(dataBean);
                                    // The dialog is shown first; the write is handed to
                                    // TaskExecutor instead of being done inline in this callback.
                                    TaskExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveVersionInfo(dataBean);
                                        }
                                    });
                                } else {
                                    checkLoginAndGo();
                                }
                            } else {
                                checkLoginAndGo();
                            }
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            checkLoginAndGo();
        }
    }

    /**
     * Uses Java serialization to write the update data to the app-private file VersionInfo,
     * replacing any earlier content; DataBean therefore has to be Serializable, which
     * putSerializable in the update dialog also needs.
     */
    private void saveVersionInfo(VersionInfo.DataBean dataBean) {
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput("VersionInfo", Context.MODE_PRIVATE));
            objectOutputStream.writeObject(dataBean);
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            checkLoginAndGo();
        }
    }

    /**
     * update_option "1" marks an optional update: the text asks whether to update and both buttons
     * are shown. Any other value, null included, gives the mandatory text and hides cancel,
     * leaving confirm as the only button. Example: version "2.1" with option "1" gives
     * "发现新版本:V2.1，确定更新？", a line break, then version_desc.
     */
    public void showUpdateDialog(final VersionInfo.DataBean dataBean) {
        String update_option = dataBean.getUpdate_option();
        String content = "";
        if ("1".equals(update_option)) {
            content = "发现新版本:V" + dataBean.getNew_version_code() + "，确定更新？" + "\n";
        } else {
            content = "发现新版本:V" + dataBean.getNew_version_code() + "，只有更新到最新版本才能使用!" + "\n";
        }

        String s = "";
        try {
            s = new String((content + dataBean.getVersion_desc()).getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("升级提醒");
        confirmDialog.setMessageText(s);
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmText(R.string.text_sure);
        if ("1".equals(update_option)) {
            confirmDialog.setCancelText(R.string.text_cancel);
        } else {
            confirmDialog.setCancelVisibility(View.GONE);
        }
        confirmDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the confirm button of ConfirmDialog
                if (which == 1) {
                    LogUtils.log("updata", "ok");

                    // Confirm hands the update data to DownloadView as a Serializable under key
                    // "versionInfo", inside a Bundle stored as extra "bundle", so the receiver
                    // must read both keys. The splash is not finished here and stays below the
                    // download screen.
                    Intent intent = new Intent(SplashActivity.this, DownloadView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("versionInfo", dataBean);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    LogUtils.log("updata", "no");
                    // Only an optional update shows a cancel button, so declining it continues the
                    // startup as if no update had been found.
                    checkLoginAndGo();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * A null or empty access token (TextUtils.isEmpty covers both) skips straight to locating.
     * With a token, the task counts are fetched first, and locating is started from this
     * callback's onAfter.
     */
    private void checkLoginAndGo() {
        if (TextUtils.isEmpty(AppPreferences.getInstance().getAccessToken())) {
            startLocation();
        } else {
            OkHttpUtils
                    .post()
                    .url("https://api.app.example/v1/grab-task/get-count")
                    .build()
                    .execute(new ResultCallback<TabCountBean>() {
                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            startLocation();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(TabCountBean response, int id) {
                            // Only a non-null response with status 200 and non-null data updates
                            // the preferences; otherwise the partner flag and jump type keep their
                            // earlier values. The jump type follows a fixed priority: grab tasks
                            // give 0, else unassigned give 1, else unfinished give 2, else 0.
                            // Example: counts 0, 3 and 5 give 1, since unassigned is checked
                            // before unfinished.
                            if (response != null) {
                                if (response.getStatus() == 200) {
                                    TabCountBean.DataEntity data = response.getData();
                                    if (data != null) {
                                        AppPreferences.getInstance().setPartner(data.getIs_partner());
                                        // 抢单列表
                                        if (data.getGrab_task_count() > 0) {
                                            AppPreferences.getInstance().setJumpType(0);
                                        } else if (data.getUnassign() > 0) {
                                            // 待分配
                                            AppPreferences.getInstance().setJumpType(1);
                                        } else if (data.getUnfinish() > 0) {
                                            // 未完成
                                            AppPreferences.getInstance().setJumpType(2);
                                        } else {
                                            AppPreferences.getInstance().setJumpType(0);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Counts failed fixes; the callback resets it on the second failure, so it only holds 0 or 1
     * between callbacks.
     */
    private int locationFailCount;

    /**
     * Reuses the helper when one exists and starts it again; on the first call it instead creates
     * the helper and registers the callback that handles each fix.
     */
    private void startLocation() {
        if (locationHelper != null) {
            locationHelper.start();
        } else {
            locationHelper = new LocationHelper(this);
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocation(BDLocation location) {

                    LogUtils.log("Location", "latlng:" + location.getLatitude() + "," + location.getLongitude());

                    // Double.MIN_VALUE on both coordinates means no fix; react on every second failure
                    if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) {
                        // Example: fail, fail gives the dialog on the second callback in mode 1;
                        // fail followed by a real fix goes on with the real fix and leaves the
                        // count at 1.
                        locationFailCount++;
                        if (locationFailCount != 2) {
                            return;
                        }
                        locationFailCount = 0;
                        if (locationMode == 1) {
                            locationHelper.stop();
                            showLocationDeniedDialog();
                            return;
                        }
                    }

                    if (locationHelper != null) {
                        locationHelper.stop();
                    }

                    // Coordinates are stored as strings built by concatenation, e.g. 31.2304
                    // becomes "31.2304".
                    AppPreferences.getInstance().setLng(location.getLongitude() + "");
                    AppPreferences.getInstance().setLat(location.getLatitude() + "");

                    /**
                     * 定位成功 停止定位 延迟1s
                     */
                    handler2 = new Handler();
                    jumpRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // finish() removes the splash after MainActivity is started, so
                            // pressing back on the main screen does not return here.
                            MainActivity.startFirst(SplashActivity.this, true);
                            finish();
                        }
                    };

                    // The handler and runnable are kept in fields so onDestroy can cancel the jump
                    // if the splash is destroyed within the one-second delay; new Handler() binds
                    // to the looper of the thread running this callback.
                    handler2.postDelayed(jumpRunnable, 1000);
                }
            });
        }
    }

    /**
     * Shared by a location permission denial and by the second failed fix in mode 1, so both cases
     * pause the startup until the user returns from settings or the splash closes.
     */
    private void showLocationDeniedDialog() {
        showConfirm("温馨提示",
                "关闭定位功能，应用将无法使用，建议您在设置中开启定位功能",
                R.string.text_goto_setting,
                R.string.text_ignorewarning,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Button 1 opens settings and leaves the splash in place, so onResume()
                        // can restart locating, or the startup, on return. Any other button closes
                        // the splash.
                        if (which == 1) {
                            // Never cleared in this class; recreate() builds a new instance in
                            // which the field starts false again.
                            settingsOpened = true;
                            SettingsUtils.openSettings(SplashActivity.this);
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * Removing the pending runnable keeps a destroyed splash from starting MainActivity, and
     * release frees the helper; both fields are nulled so they are not used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler2 != null) {
            handler2.removeCallbacks(jumpRunnable);
            jumpRunnable = null;
            handler2 = null;
        }

        if (null != locationHelper) {
            locationHelper.release();
            locationHelper = null;
        }
    }

    /**
     * Set when the denied dialog opens the settings.
     */
    private boolean settingsOpened;

    @Override
    protected void onResume() {
        // This restarts locating after returning from settings once startLocation() has created
        // the helper. Before that, a return from settings runs the startup again from the
        // permission request.
        if (locationHelper != null) {
            // Returning from DownloadView before locating has begun, with settings never opened,
            // matches neither branch, so the splash stays as it is.
            locationHelper.start();
        } else if (settingsOpened) {
            recreate();
        }
        super.onResume();
    }
}

/*
 * Runs the app's self-update flow. checkVersion asks the server for the latest version on a worker
 * thread and compares it with the installed version name. If the server's version is newer, it
 * shows an upgrade dialog and saves the details to the VersionInfo file. The dialog's button that
 * reports which as 1 starts DownloadView, which calls downloadApk to stream the APK into the files
 * directory with progress callbacks. cachedVersion and checkDialog are static and shared by all
 * callers.
 */
package com.ralrarex.osp.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ralrarex.osp.R;
import com.ralrarex.osp.dialog.ConfirmDialog;
import com.ralrarex.osp.dialog.WarnDialog;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.utils.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Response;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * This is the last server answer that parsed. It is returned again when a later query fails,
     * and it stays null until one succeeds.
     */
    private static VersionInfo.DataBean cachedVersion;
    private static ProgressDialog checkDialog;

    /**
     * 检查更新
     *
     * @param activity   当前activity
     * @param showDialog 能否显示dialog
     */
    public static void checkVersion(final Activity activity, final boolean showDialog) {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (showDialog) {
                        // The show is posted from this same thread before the dismiss below, so it
                        // always runs first even if the query returns at once.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //载入提示框
                                checkDialog = ProgressDialog.show(activity, null, "正在检查更新，请稍候...", true, true);
                            }
                        });
                    }
                    String curVersionName = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0).versionName;
                    final VersionInfo.DataBean versionInfo = getVersionInfo(activity, curVersionName);
                    if (showDialog) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing() && checkDialog != null &&
                                        checkDialog.isShowing()) {
                                    checkDialog.dismiss();
                                }
                            }
                        });
                    }
                    // Only a strictly newer server version brings up the dialog; for example,
                    // installed 1.2 against server 1.10 compares 2 with 10 and counts as older.
                    // Exceptions anywhere in this flow are only logged.
                    if (versionInfo != null && curVersionName != null && versionInfo.getNew_version_code() != null &&
                            compareVersionNames(curVersionName, versionInfo.getNew_version_code()) < 0) {
                        // The installed version is put into old_version_code here, and
                        // DownloadView shows it next to the new one.
                        versionInfo.setOld_version_code(curVersionName);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpgradeDialog(activity, versionInfo);
                            }
                        });
                        saveVersionInfo(versionInfo);
                    } else if (showDialog) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLatestVersionDialog(activity);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, " " + e.getMessage());
                }
            }

            private void saveVersionInfo(VersionInfo.DataBean versionInfo) {
                try {
                    ObjectOutputStream out = new ObjectOutputStream(activity.openFileOutput(
                            "VersionInfo", Context.MODE_PRIVATE));
                    out.writeObject(versionInfo);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }


    /**
     * 显示更新对话框
     *
     * @param activity    当前activity
     * @param versionInfo 版本信息
     */
    public static void showUpgradeDialog(final Activity activity, final VersionInfo.DataBean versionInfo) {
        // update_option 1 marks an optional update with a cancel button; every other value hides
        // cancel. The dialog is set non-cancelable in both cases.
        String desc = "1".equals(versionInfo.getUpdate_option()) ? "发现新版本:V" + versionInfo.getNew_version_code() + "，确定更新？\n" :
                "发现新版本:V" + versionInfo.getNew_version_code() + "，只有更新到最新版本才能使用!\n";
        desc = desc + versionInfo.getVersion_desc();
        String info = "";
        try {
            info = new String(desc.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("升级提醒");
        dialog.setMessageText(info);
        dialog.setCancelable(false);
        dialog.setConfirmText(R.string.text_sure);
        if ("1".equals(versionInfo.getUpdate_option())) {
            dialog.setCancelText(R.string.text_cancel);
        } else {
            dialog.setCancelVisibility(View.GONE);
        }
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a which of 1 starts DownloadView. The details travel as a Serializable in a
                // bundle under the keys DownloadView reads.
                if (which == 1) {
                    Intent intent = new Intent(activity, DownloadView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("versionInfo", versionInfo);
                    intent.putExtra("bundle", bundle);
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    private static void showLatestVersionDialog(final Activity activity) {
        final WarnDialog dialog = new WarnDialog(activity);
        dialog.setConfirmText(R.string.text_confirm);
        dialog.setMessageText("您的版本已是最新版本！");
        dialog.setTitle("升级提醒");
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 下载apk文件
     *
     * @param context     上下文对象
     * @param downloadUrl 下载地址
     * @param dist        保存文件位置
     * @param listener    下载进度回调
     * @return 下载完整时为true
     */
    public static boolean downloadApk(Context context, String downloadUrl, File dist, ProgressListener listener) {
        try {

            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != 200) {
                return false;
            }

            long curLen = 0;
            // getContentLength gives -1 when the server sends no length. Progress then stays 0,
            // and the success test below changes.
            long totalLen = conn.getContentLength();

            DataInputStream dis = new DataInputStream(conn.getInputStream());
            // The file is opened by name only, inside the files directory, so dist must point
            // there for the later delete to reach the same file.
            DataOutputStream fos = new DataOutputStream(context.openFileOutput(dist.getName(), Context.MODE_WORLD_READABLE));
            byte[] buffer = new byte[16384];
            int rc;
            boolean cancelled = false;
            int notifyCount = 0;
            while (!cancelled && (rc = dis.read(buffer)) > 0) {
                fos.write(buffer, 0, rc);
                curLen += rc;
                // Percent of bytes received; for example, 5242880 of 10485760 bytes gives 50.
                // Multiplying before dividing, in long arithmetic, keeps whole-percent accuracy.
                int progress = totalLen > 0 ? (int) (curLen * 100 / totalLen) : 0;
                notifyCount++;
                // 每下载10次或下载完成才通知一次
                if ((notifyCount % 10 == 0 || progress == 100) && listener != null) {
                    cancelled = listener.onProgress(progress, (int) curLen, (int) totalLen);
                }
            }

            // With a known length, success needs every byte. With an unknown length, any end of
            // stream without a cancel counts as success.
            boolean success = totalLen >= 0 ? curLen == totalLen : !cancelled;
            if (success && listener != null) {
                // A final 100 percent report follows on success, and when the length is unknown
                // the received size is used as the total.
                listener.onProgress(100, (int) curLen, (int) (totalLen >= 0 ? totalLen : curLen));
            }
            if (cancelled) {
                // 下载取消时删除下载文件
                dist.delete();
            }
            return success;
        } catch (Exception e) {
            LogUtils.error(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * 向服务器查询最新版本信息(在调用者的线程上), 查询失败时返回上次的结果
     */
    public static VersionInfo.DataBean getVersionInfo(Context context, String curVersionName) {
        try (Response response = OkHttpUtils.post().url("https://api.app.example/v1/app/check-update")
                .addParams("version", curVersionName).build().execute()) {
            // Gson parses the body as VersionInfo and only its data part is kept. A null data
            // replaces the cached value, while an exception keeps the old one.
            cachedVersion = new Gson().fromJson(response.body().string(), VersionInfo.class).getData();
        } catch (Exception e) {
            LogUtils.error(TAG, "" + e.getMessage());
        }
        return cachedVersion;
    }

    /**
     * Compares dot-separated version names part by part and returns a negative, zero or positive
     * value like compareTo. Missing parts count as 0, so 1.0 equals 1. Numeric parts compare as
     * numbers, so 1.9 is older than 1.10, and a part that is not a number, such as 2b, falls back
     * to string order for that part only.
     */
    public static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}

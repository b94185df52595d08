/*
 * Shows the download screen for an upgrade APK and then hands the finished file to the system
 * installer. onCreate takes the version details from the intent's bundle or, failing that, from
 * the VersionInfo file that UpdateManager.checkVersion saves. deleteOldApk then fixes apkFile,
 * initViews builds the views and notification parts, and DownloadTask runs
 * UpdateManager.downloadApk in the background. Both must run before the task starts, because the
 * task reads apkFile and the views.
 */
package com.ralrarex.osp.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.framework.base.BaseActivity;

import java.io.File;
import java.io.ObjectInputStream;

/**
 * 下载进度界面
 */
public class DownloadView extends BaseActivity {

    private static String TAG = DownloadView.class.getSimpleName();
    private VersionInfo.DataBean versionInfo;
    private ProgressBar progressBar;
    private TextView serverDesc, progressText;
    private File apkFile;
    private DownloadTask downloadTask;

    private Notification notification = new Notification();
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private PendingIntent contentIntent;
    /**
     * Drives the status-bar notification from msg.arg1. A value below 0 posts a failure notice
     * whose tap reopens this screen, 0 to 99 draws that percent into remoteViews, and exactly 100
     * removes the notice. It acts only while a task exists and is not cancelled, and
     * R.drawable.ic_launcher serves as the notification id, so each post replaces the last.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (downloadTask != null && !downloadTask.cancelled) {
                if (msg.arg1 < 0) {
                    Notification noti = Build.VERSION.SDK_INT >= 16 ?
                            new Notification.Builder(DownloadView.this)
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentText("下载失败,点击可重新下载").setContentIntent(contentIntent)
                                    .build() : new Notification.Builder(DownloadView.this)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("下载失败,点击可重新下载").setContentIntent(contentIntent)
                            .getNotification();
                    notificationManager.notify(R.drawable.ic_launcher, noti);
                } else if (msg.arg1 < 100) {
                    remoteViews.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    remoteViews.setTextViewText(R.id.tv, "下载" + msg.arg1 + "%");
                    notificationManager.notify(R.drawable.ic_launcher, notification);
                } else if (msg.arg1 == 100) {
                    remoteViews.setTextViewText(R.id.tv, "下载完成");
                    notificationManager.cancel(R.drawable.ic_launcher);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_progress_update);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        versionInfo = (VersionInfo.DataBean) bundle.getSerializable("versionInfo");

        // A bundle without versionInfo falls back to the saved file; if that also fails, no
        // download starts and the screen keeps its bare layout.
        if (versionInfo == null) {
            loadVersionInfoFromFile();
        }
        if (versionInfo != null) {
            deleteOldApk();
            initViews();
            // 启动下载
            downloadTask = new DownloadTask();
            downloadTask.execute(versionInfo.getUpdate_url());
        }
    }

    /**
     * 从文件重新加载版本信息
     */
    private void loadVersionInfoFromFile() {
        try {
            // Reads what UpdateManager's saveVersionInfo wrote, so both sides must keep the same
            // DataBean class; any failure leaves versionInfo null.
            ObjectInputStream str = new ObjectInputStream(openFileInput("VersionInfo"));
            versionInfo = (VersionInfo.DataBean) str.readObject();
            str.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除之前下载的旧文件
     */
    private void deleteOldApk() {
        try {
            String apkName = getPackageName() + ".apk";
            // The package name plus .apk in the files directory is where downloadApk writes
            // through openFileOutput, so the task saves into this same file.
            apkFile = new File(getFilesDir(), apkName);
            if (apkFile.exists()) {
                apkFile.delete();
                Log.i(TAG, "file is deleted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        serverDesc = (TextView) findViewById(R.id.server_des);
        progressText = (TextView) findViewById(R.id.progress_text);
        TextView updateDesc = (TextView) findViewById(R.id.updateDesc);
        updateDesc.setText(getString(R.string.text_version_desc,
                versionInfo.getOld_version_code(), versionInfo.getNew_version_code()));
        serverDesc.setText(versionInfo.getVersion_desc());

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.upgrade_progress_notice);
        Intent in1 = new Intent(this, DownloadView.class);
        contentIntent = PendingIntent.getActivity(this, 0, in1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
        notification.icon = R.drawable.ic_launcher;
        remoteViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);

    }

    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private boolean cancelled;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setText("开始下载...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Spaces are stripped from the URL. A null URL becomes an empty string, which
            // downloadApk cannot open and so reports as a failed download.
            String url = params[0] != null ? params[0].replaceAll(" ", "") : "";
            ProgressListener listener = new ProgressListener() {
                @Override
                public boolean onProgress(int progress, int downloaded, int total) {
                    publishProgress(progress, downloaded, total);
                    // The returned flag tells downloadApk whether to stop. This runs on the
                    // background thread, and publishProgress passes the values to onProgressUpdate
                    // on the UI thread.
                    return cancelled;
                }
            };
            return UpdateManager.downloadApk(DownloadView.this, url, apkFile, listener);
        }

        @Override
        public void onPostExecute(Boolean success) {
            onDownloadFinished(success);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        protected void updateProgress(Integer... values) {
            progressBar.setProgress(values[0]);
            // The values arrive as percent, bytes done and total bytes; for example, 524288 of
            // 1048576 bytes shows 已下载512K/1024K   50%.
            progressText.setText("已下载" + values[1] / 1024 + "K/" + values[2] / 1024 + "K   " + values[0] + "%");
        }

        /**
         * On success the installer opens on the downloaded file in a new task; in both cases this
         * screen then closes.
         */
        public void onDownloadFinished(Boolean success) {
            if (success) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                startActivity(intent);
            }
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never closes this screen. With
        // update_option 1 the whole task moves to the background, and for any other value Back
        // does nothing.
        if ("1".equals(versionInfo.getUpdate_option())) {
            moveTaskToBack(true);
        }
    }
}

/*
 * Turns a crash into one record and appends it to a log file. The record holds the time, the full
 * stack text, app version and device details. collectCrashInfo builds the record, fillDeviceInfo
 * adds the device fields, and writeToFile appends it as one JSON line. Failures while collecting
 * or writing are logged and swallowed, since this runs inside the crash handler.
 */
package com.ralrarex.osp.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralrarex.osp.bean.CrashLogBean;
import com.ralrarex.osp.framework.utils.AppStorage;
import com.ralrarex.osp.framework.utils.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReporter {
    private static final String TAG = CrashReporter.class.getSimpleName();

    /**
     * 收集程序崩溃信息
     *
     * @param context 运行环境上下文
     * @param error   崩溃异常
     */
    public static void collectCrashInfo(Context context, Throwable error) {
        // Without a context there is no package or device data, so nothing is recorded.
        if (context == null || error == null) {
            return;
        }

        CrashLogBean log = new CrashLogBean();
        // Stored in whole seconds since the epoch, not milliseconds.
        log.setCrash_time(System.currentTimeMillis() / 1000);

        // 收集崩溃堆栈信息
        StringWriter writer = null;
        PrintWriter pw = null;
        try {
            writer = new StringWriter();
            pw = new PrintWriter(writer);
            Throwable throwable = error;
            // Each cause in the chain is printed again as its own trace, after the trace of the
            // throwable that wraps it.
            while (throwable != null) {
                throwable.printStackTrace(pw);
                throwable = throwable.getCause();
            }
            log.setCrash(writer.toString());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (pw != null) {
                pw.close();
            }
        }

        // 收集设备信息
        fillDeviceInfo(context, log);

        // 本地保存日志信息
        writeToFile(log);
    }

    /**
     * 获取设备信息
     *
     * @param context 上下文
     */
    private static void fillDeviceInfo(Context context, CrashLogBean log) {
        if (log == null) {
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the literal text "null", so the field is
                // never left unset.
                log.setVersion(pi.versionName == null ? "null" : pi.versionName);
            }
            log.setModel(Build.MODEL);
            log.setBrand(Build.BRAND);
            log.setSdk_int(Build.VERSION.SDK_INT);

            // Without the phone-state permission, or on Android 10 and later, reading the device
            // id throws a SecurityException; the record is then kept without it.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String imei = manager.getDeviceId();
                log.setImei(imei);
            } catch (SecurityException e) {
                Log.e(TAG, "no device id for the crash log", e);
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                // Stored as width then height in pixels, for example "1080x1920".
                log.setResolution(dm.widthPixels + "x" + dm.heightPixels);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
    }

    /**
     * 添加日志信息到本地
     *
     * @param log
     */
    private static void writeToFile(CrashLogBean log) {
        // Each record ends with a newline, so the file holds one JSON object per line.
        String json = JsonUtil.toJson(log).toString();
        json += "\n";

        try {
            String filePath = AppStorage.Dirs.crashLogFile;
            // When external storage is not mounted the record is dropped without any message.
            boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if (hasSDCard) {
                File file = new File(filePath);
                if (!file.exists()) {
                    // Only parent directories are created here. FileOutputStream creates the file
                    // itself.
                    file.getParentFile().mkdirs();
                }

                // The true flag opens the file in append mode, so earlier crash records are kept.
                FileOutputStream outStream = new FileOutputStream(filePath, true);
                outStream.write(json.getBytes());
                outStream.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
    }
}

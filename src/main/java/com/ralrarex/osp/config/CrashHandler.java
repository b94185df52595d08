/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. On a crash it hands the error to CrashReporter, then ends the process. Call
 * init once with a context before any crash, because the report needs that context.
 */
package com.ralrarex.osp.config;

import android.content.Context;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 单例模式
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    // 系统默认的 UncaughtException 处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;

        // Read the old handler before replacing it, otherwise the saved value would be this object
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // handleException returns false only for a null throwable, so the saved handler is used
        // only in that case. Every real error is recorded, the analytics agent is told the process
        // is going away, and the process exits with status 1.
        if (!handleException(error) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, error);
        } else {
            MobclickAgent.onKillProcess(context);
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }


    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        CrashReporter.collectCrashInfo(context, ex);

        return true;
    }
}

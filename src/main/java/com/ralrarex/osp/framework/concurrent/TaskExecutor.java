package com.ralrarex.osp.framework.concurrent;

import java.util.concurrent.Executor;

/**
 * The app's shared background executor, over one ThreadPool.
 */
public class TaskExecutor implements Executor {
    private static TaskExecutor instance;

    /**
     * One thread, so tasks end in the order they were given: a list row bound again while its distance is
     * still being worked out (ListView binds one view to several rows as it measures) shows the last one.
     */
    private final ThreadPool threadPool = new ThreadPool(1, 1, 60 * 1000L);

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}

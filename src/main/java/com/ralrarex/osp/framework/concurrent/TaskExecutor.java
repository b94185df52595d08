/*
 * One lazily created instance forwards every Runnable to a single ThreadPool, so all callers share
 * its threads.
 */
package com.ralrarex.osp.framework.concurrent;

import java.util.concurrent.Executor;

/**
 * The app's shared background executor, over one ThreadPool.
 */
public class TaskExecutor implements Executor {
    private static TaskExecutor instance;

    private final ThreadPool threadPool = new ThreadPool(3, 5, 60 * 1000L);

    private TaskExecutor() {
    }

    /**
     * synchronized, so two first calls on different threads cannot build two instances and two
     * pools.
     */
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

/*
 * Runs submitted tasks on a ThreadPoolExecutor built from the sizes and keep-alive given at
 * construction. The executor is created on the first execute, and again whenever the previous one
 * has been shut down or terminated. Invalid sizes only show up when the executor is built, where
 * ThreadPoolExecutor throws IllegalArgumentException, for example when maxPoolSize is smaller than
 * corePoolSize.
 */
package com.ralrarex.osp.framework.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    int corePoolSize;// 核心线程池大小
    int maxPoolSize; // 最大线程池大小
    long keepAliveMillis;// 线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间
    ThreadPoolExecutor executor = null;

    public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveMillis = keepAliveMillis;
    }

    // Lazily (re)creates the executor when it is missing or has been shut down.
    private void ensurePool() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // Locks on the class, so all ThreadPool instances share this lock. The second check
            // stops two threads from each building an executor.
            synchronized (ThreadPool.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // With an unbounded queue, tasks wait once corePoolSize threads are busy, and
                    // no threads beyond corePoolSize are started.
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    // Rejected tasks are dropped silently rather than raising an exception.
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis,
                            unit, workQueue, threadFactory, handler);
                }
            }
        }
    }

    /**
     * 添加任务到线程池。
     */
    public void execute(Runnable runnable) {
        ensurePool();
        executor.execute(runnable);
    }
}

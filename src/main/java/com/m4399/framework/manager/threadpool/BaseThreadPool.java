/*
 * Thread pool base whose pools take keepAlive in milliseconds, queue work in a bounded deque and
 * run the overflow on the calling thread. ThreadPoolManager gets subclasses through
 * BaseThreadTask.buildThreadPool.
 */
package com.m4399.framework.manager.threadpool;

import android.os.Build;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池基类
 */
public abstract class BaseThreadPool extends ThreadPoolExecutor {
    public BaseThreadPool(int corePoolSize, int maximumPoolSize,
                          long keepAliveTime, int queueSize) {
        // Example: with core 2, max 4 and queue 10, extra threads start only after the queue is
        // full, and the 15th task in flight runs on the caller.
        super(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(queueSize),
                new CallerRunsPolicy());
        // Above API 10, idle core threads also exit, so keepAliveTime must be positive or
        // ThreadPoolExecutor throws.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            allowCoreThreadTimeOut(true);
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }
}

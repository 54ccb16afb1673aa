/*
 * Creates one process-wide fixed-size thread pool on first use and runs submitted tasks on it;
 * addTask and getExecutorService share that executor.
 */
package com.torrera.yuanshenmap.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class ThreadManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile ThreadManager sThreadManager;

    private ExecutorService mExecutorService;
    private ThreadManager() {
        int realCount = Runtime.getRuntime().availableProcessors() + 1;
        // Core and maximum size are both processors plus one, so the keep-alive never retires
        // threads; with all threads busy and 500 tasks queued, execute throws
        // RejectedExecutionException. Threads are non-daemon.
        mExecutorService = new ThreadPoolExecutor(realCount, realCount, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(500),
                Util.threadFactory("OkHttp Dispatcher", false));
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public static ThreadManager getInstance(){
        if (sThreadManager == null){
            synchronized (ThreadManager.class){
                if (sThreadManager == null){
                    sThreadManager = new ThreadManager();
                }
            }
        }
        return sThreadManager;
    }

    public void addTask(final Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}

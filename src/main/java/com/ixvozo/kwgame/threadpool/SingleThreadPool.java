/*
 * Process-wide holder of one cached thread pool, created when the class loads and reached through
 * get().getPool().
 */
package com.ixvozo.kwgame.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadPool {

    private static final SingleThreadPool gCore = new SingleThreadPool();
    private ExecutorService mExecutorService;

    public static SingleThreadPool get() {
        return gCore;
    }

    private SingleThreadPool() {
        mExecutorService = Executors.newCachedThreadPool();
    }

    public ExecutorService getPool() {
        return mExecutorService;
    }
}

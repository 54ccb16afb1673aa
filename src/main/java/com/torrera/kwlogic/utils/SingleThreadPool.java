/*
 * Eager singleton exposing one shared executor, a cached pool that starts threads as needed and
 * reuses idle ones.
 */
package com.torrera.kwlogic.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadPool {

    private static final SingleThreadPool instance = new SingleThreadPool();

    public static  SingleThreadPool get(){
        return instance;
    }

    private ExecutorService executorService = Executors.newCachedThreadPool();

    private SingleThreadPool() {
    }

    public ExecutorService getPool() {
        return executorService;
    }


}

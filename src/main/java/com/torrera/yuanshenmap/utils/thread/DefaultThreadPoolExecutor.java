/*
 * A lazily created, process-wide pool of fixed size whose threads come from DefaultThreadFactory.
 * Core and maximum size are equal, at least 2 or the processor count, and tasks beyond that wait
 * in an unbounded queue.
 */
package com.torrera.yuanshenmap.utils.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadUtils的线程池, 线程由DefaultThreadFactory命名
 */
public class DefaultThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static volatile DefaultThreadPoolExecutor instance;

    private DefaultThreadPoolExecutor() {
        super(CORE_SIZE, CORE_SIZE, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new DefaultThreadFactory());
        // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    public static DefaultThreadPoolExecutor getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully built pool.
        if (instance == null) {
            synchronized (DefaultThreadPoolExecutor.class) {
                if (instance == null) {
                    instance = new DefaultThreadPoolExecutor();
                }
            }
        }
        return instance;
    }
}

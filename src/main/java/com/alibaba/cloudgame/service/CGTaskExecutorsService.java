/*
 * Runs background tasks on one process-wide thread pool that is built on the first submit and then
 * reused. Threads come from SendThreadFactory at the lowest Java priority and are numbered per
 * factory. Failures while submitting are printed rather than thrown, so a task that cannot be
 * queued is dropped with only a stack trace.
 */
package com.alibaba.cloudgame.service;

import com.alibaba.cloudgame.cgexecutor.threadpool.CGThread;
import com.alibaba.cloudgame.cgexecutor.threadpool.CGThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CGTaskExecutorsService {
    private static final String TAG = "CGTaskExecutorsService";
    /**
     * Equals Thread.MIN_PRIORITY.
     */
    public static final int DEFAULT_PRIORITY = 1;
    public static final int DEFAULT_CORE_POOL_SIZE = 2;
    public static final int MAXIMUM_POOL_SIZE = 5;
    public static final int KEEP_ALIVE_SECONDS = 30;
    // 等待队列的最大长度
    public static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);

    /**
     * Written only inside the synchronized getter; volatile lets other threads see the finished
     * pool.
     */
    public static volatile ThreadPoolExecutor sThreadPoolExecutor;

    private static synchronized ExecutorService getDefaultThreadPoolExecutor() {

        if (sThreadPoolExecutor == null) {
            sThreadPoolExecutor = new CGThreadPoolExecutor(DEFAULT_CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, POOL_WORK_QUEUE,
                new SendThreadFactory(DEFAULT_PRIORITY));
            // Core threads also exit after 30 idle seconds, so an idle pool shrinks to zero
            // threads.
            sThreadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return sThreadPoolExecutor;
    }

    private CGTaskExecutorsService() {}

    public static CGTaskExecutorsService getInstance() {
        return SingleHolder.INSTANCE;
    }

    public final void submit(Runnable runnable) {
        try {
            ExecutorService threadPoolExecutor = getDefaultThreadPoolExecutor();
            threadPoolExecutor.submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class SendThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1, so this factory's first thread is named "CGTaskExecutors #1".
         */
        private final AtomicInteger INTEGER = new AtomicInteger(1);

        public int priority;

        public SendThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            int andIncrement = INTEGER.getAndIncrement();
            Thread thread = new CGThread(runnable, "CGTaskExecutors #" + andIncrement);
            thread.setPriority(this.priority);
            return thread;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class.
     */
    public static class SingleHolder {
        public static CGTaskExecutorsService INSTANCE = new CGTaskExecutorsService();

        private SingleHolder() {}
    }
}

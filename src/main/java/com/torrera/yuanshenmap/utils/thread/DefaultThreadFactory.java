/*
 * Builds threads for a pool, giving each one a name from a counter and a handler for uncaught
 * exceptions.
 */
package com.torrera.yuanshenmap.utils.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNum = new AtomicInteger(1);
    private final String namePrefix;

    public DefaultThreadFactory() {

        this.namePrefix = "No.";
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter belongs to each factory and starts at 1, so one factory names its threads
        // "No.1", "No.2" and so on.
        String threadName = namePrefix + threadNum.getAndIncrement();
        Thread ret = new Thread(r);
        ret.setName(threadName);


        // The handler's body is empty, so a throwable that escapes a thread's run method ends that
        // thread and is not passed on to the default handler.
        ret.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
        return (ret);
    }
}

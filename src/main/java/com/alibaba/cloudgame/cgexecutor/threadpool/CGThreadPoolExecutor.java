/*
 * A ThreadPoolExecutor whose keep-alive and core size can come from per-pool settings. The switch
 * is ExecutorConfig.sFake at construction: when it is 2, the pool gets a key from its
 * ThreadFactory, or from ExecutorUtils.threadDefaultKey when no factory is given, and caches
 * ExecutorUtils.isFake for that key in fake. With fake at 2, init applies the keep-alive and core
 * size that ExecutorUtils returns for the key and turns on core-thread timeout. setKeepAliveTime
 * and setCorePoolSize then keep putting those values in place of later arguments. With any other
 * fake value, arguments reach the superclass untouched.
 */
package com.alibaba.cloudgame.cgexecutor.threadpool;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;
import com.alibaba.cloudgame.cgexecutor.config.ExecutorConfig;
import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CGThreadPoolExecutor extends CGCreateThreadPoolExcutor {

    /**
     * Final and assigned in every constructor branch; 2 turns the overrides on, and 1 is what the
     * else branches store.
     */
    private final int fake;
    private final String name;

    /**
     * Must run after fake and name are assigned, since it branches on fake and its setter calls
     * read name through the overrides.
     */
    private void init() {
        if (fake == 2) {
            // The current value is read before the configured one; when both are equal and
            // non-zero, no call is made, and otherwise the setter override installs the configured
            // value.
            long localTime = getKeepAliveTime(TimeUnit.MILLISECONDS);
            long keepAliveTime = ExecutorUtils.getKeepAliveTime(name);
            // apply the configured keep-alive when unset or different
            if (localTime == 0 || localTime != keepAliveTime)
                this.setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
            // ThreadPoolExecutor rejects core-thread timeout while the keep-alive is not positive,
            // so the keep-alive must be set before this line.
            this.allowCoreThreadTimeOut(true);
            int coreSize = ExecutorUtils.getCorePoolSize(name);
            // A zero or negative configured size leaves the corePoolSize passed to the constructor
            // in place.
            if (coreSize > 0)
                this.setCorePoolSize(coreSize);
            if (CGThreadContext.sDebug) {
                Log.d("CGThreadContext:", "CGThreadPoolExecutor poolName=" + name + " keepAliveTime=" + keepAliveTime + " corePoolSize=" + coreSize);
            }
        }
    }

    /**
     * With fake 2, a positive configured size wins: a call with 16 while the key is configured to
     * 2 sets 2; with 0 configured, 16 is used.
     */
    @Override
    public void setCorePoolSize(int corePoolSize) {
        if (fake == 2) {
            int coreSize = ExecutorUtils.getCorePoolSize(name);
            if (coreSize > 0) super.setCorePoolSize(coreSize);
            else super.setCorePoolSize(corePoolSize);
        } else super.setCorePoolSize(corePoolSize);
    }

    /**
     * The argument is converted to milliseconds before the comparison: 1 MINUTES against a
     * configured 60000 passes through unchanged, while 5 SECONDS is replaced by 60000
     * MILLISECONDS.
     */
    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        if (fake == 2) {
            long keepAliveTime = ExecutorUtils.getKeepAliveTime(name);
            if (unit.toMillis(time) != keepAliveTime) {
                time = keepAliveTime;
                unit = TimeUnit.MILLISECONDS;
            }
        }
        super.setKeepAliveTime(time, unit);
    }

    public CGThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // While super(...) runs, fake still holds its default 0, so any setter call made there
        // passes through unchanged.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // The factory variants take the key from the ThreadFactory; the others use
        // ExecutorUtils.threadDefaultKey.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }
}

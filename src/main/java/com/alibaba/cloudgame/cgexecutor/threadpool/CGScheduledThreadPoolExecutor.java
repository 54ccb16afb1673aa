/*
 * Wraps a scheduled thread pool so that, when ExecutorConfig.sFake is 2 at construction, it
 * derives a key from its ThreadFactory or from ExecutorUtils.threadDefaultKey and stores
 * ExecutorUtils.isFake of that key in fake. When fake is 2, init applies the keep-alive and core
 * size that ExecutorUtils returns for the key and turns on core-thread timeout. From then on the
 * overridden setters keep putting those configured values in place of whatever callers pass. In
 * every other case the pool passes all settings straight to its superclass.
 */
package com.alibaba.cloudgame.cgexecutor.threadpool;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;
import com.alibaba.cloudgame.cgexecutor.config.ExecutorConfig;
import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CGScheduledThreadPoolExecutor extends CGCreateScheduledThreadPoolExecutor {

    /**
     * Final, so every constructor branch must assign it; only the value 2 turns on the key-based
     * overrides, and the else branches fix it at 1.
     */
    private final int fake;
    private final String name;

    /**
     * Called last in each constructor, after name and fake are set, because it reads name and its
     * setter calls go through the overrides below.
     */
    private void init() {
        if (fake == 2) {
            long keepAliveTime = ExecutorUtils.getKeepAliveTime(name);
            long localTime = getKeepAliveTime(TimeUnit.MILLISECONDS);
            // apply the configured keep-alive when unset or different
            if (localTime == 0 || localTime != keepAliveTime)
                this.setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
            // ThreadPoolExecutor throws IllegalArgumentException here if the keep-alive is not
            // positive, which is why the keep-alive is applied first.
            this.allowCoreThreadTimeOut(true);
            int coreSize = ExecutorUtils.getCorePoolSize(name);
            if (coreSize > 0)
                this.setCorePoolSize(coreSize);
            if (CGThreadContext.sDebug) {
                Log.i("CGThreadContext:", "CGScheduledThreadPoolExecutor poolName=" + name + " keepAliveTime=" + keepAliveTime + " corePoolSize=" + coreSize);
            }
        }
    }

    /**
     * With fake 2, a positive configured size replaces the argument: the caller passes 8 and
     * ExecutorUtils returns 4, so the pool gets 4; if it returns 0, the 8 is kept.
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
     * Compares in milliseconds, so 30 SECONDS against a configured 30000 passes through unchanged,
     * while 10 SECONDS becomes 30000 MILLISECONDS.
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

    public CGScheduledThreadPoolExecutor(int corePoolSize) {
        // fake is still 0 while super(...) runs, so any setter call made during that constructor
        // reaches the superclass unchanged.
        super(corePoolSize);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        // Constructors given a ThreadFactory take the key from the factory; the others use the
        // default key.
        super(corePoolSize, threadFactory);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        if (ExecutorConfig.sFake == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            fake = 1;
            name = "";
        }
    }

    public CGScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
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

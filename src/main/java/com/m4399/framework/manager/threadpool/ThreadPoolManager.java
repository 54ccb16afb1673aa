/*
 * Lazily created singleton that maps pool keys to pools. addTask creates a pool on first use of a
 * key and submits the task to it. removeTask removes the task from its pool's queue, and
 * stopAllTask shuts every pool down and forgets it.
 */
package com.m4399.framework.manager.threadpool;

import java.util.Collection;
import java.util.HashMap;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {
    private static ThreadPoolManager mInstance;
    /**
     * Guarded by its own lock; buildThreadPool is called while that lock is held.
     */
    private final HashMap<String, BaseThreadPool> threadPoolMap = new HashMap<>();

    public static ThreadPoolManager getInstance() {
        synchronized (ThreadPoolManager.class) {
            if (mInstance == null) {
                mInstance = new ThreadPoolManager();
            }
            return mInstance;
        }
    }

    /**
     * 执行异步线程任务
     *
     * @param task 要执行的task
     */
    public void addTask(BaseThreadTask task) {
        if (task != null) {
            BaseThreadPool threadPool;
            synchronized (threadPoolMap) {
                // The first task with a key builds its pool; later tasks with that key reuse it,
                // and their own buildThreadPool is not called.
                threadPool = threadPoolMap.get(task.getThreadPoolKey());
                if (threadPool == null) {
                    threadPool = task.buildThreadPool();
                    threadPoolMap.put(task.getThreadPoolKey(), threadPool);
                }
            }
            // Runs outside the map lock. If the pool is saturated, CallerRunsPolicy runs the
            // task on this thread.
            threadPool.execute(task);
        }
    }

    public boolean removeTask(BaseThreadTask task) {
        BaseThreadPool threadPool;
        synchronized (threadPoolMap) {
            threadPool = threadPoolMap.get(task.getThreadPoolKey());
        }
        if (threadPool != null) {
            // Succeeds only while the task is still queued, not once it has started running.
            return threadPool.remove(task);
        }
        return false;
    }

    /**
     * 停止所有线程池内未完成任务
     */
    public void stopAllTask() {
        if (threadPoolMap != null) {
            synchronized (threadPoolMap) {
                Collection<BaseThreadPool> threadPools = threadPoolMap.values();
                for (BaseThreadPool threadPool : threadPools) {
                    if (threadPool != null) {
                        threadPool.shutdownNow();
                    }
                }
                // After clearing, the next addTask for any key builds a new pool.
                threadPoolMap.clear();
            }
        }

    }

}

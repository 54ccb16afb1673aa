/*
 * Task base: each subclass names its pool key and builds its pool, and start and cancel hand the
 * task to the ThreadPoolManager singleton, which keeps one pool per key.
 */
package com.m4399.framework.manager.threadpool;

/**
 * 线程任务基类
 */
public abstract class BaseThreadTask implements Runnable {

    protected String taskName = null;

    public BaseThreadTask() {
        // Without a name, Object.toString gives a per-instance default.
        this.taskName = this.toString();
    }

    public BaseThreadTask(String name) {
        taskName = name;
    }

    /**
     * 创建线程池
     *
     * @return 返回线程池实例
     */
    protected abstract BaseThreadPool buildThreadPool();

    /**
     * 获取线程池Key
     *
     * @return key
     */
    protected abstract String getThreadPoolKey();

    /**
     * 将任务提交到线程池执行
     */
    public void start() {
        ThreadPoolManager.getInstance().addTask(this);
    }

    /**
     * 从线程池中移除任务
     */
    public void cancel() {
        ThreadPoolManager.getInstance().removeTask(this);
    }

    /**
     * 获取任务名称
     *
     * @return 任务名称
     */
    public String getTaskName() {
        // Example: key "io" and name "load" give "io_load".
        return getThreadPoolKey() + "_" + taskName;
    }
}

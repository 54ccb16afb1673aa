package com.m4399.framework.manager.threadpool;

/**
 * Thread callback
 */
public interface ThreadCallback<T> {
    /**
     * 任务执行完毕
     *
     * @param result 返回执行结果
     */
    void onCompleted(T result);
}

/*
 * Hands a task to the shared DefaultThreadPoolExecutor and drops any Exception raised while
 * submitting it.
 */
package com.torrera.yuanshenmap.utils.thread;

public class ThreadUtils {
    public static void addTask(Runnable r) {
        try {
            DefaultThreadPoolExecutor.getInstance().execute(r);
        } catch (Exception e) {
            // ignore
        }
    }
}

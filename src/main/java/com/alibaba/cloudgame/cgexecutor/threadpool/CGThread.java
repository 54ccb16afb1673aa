/*
 * A Thread that adds an acg- prefix to its name when it is built and, when CGThreadContext.sDebug
 * is set, logs its creation and its wait and run times.
 */
package com.alibaba.cloudgame.cgexecutor.threadpool;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;

public class CGThread extends Thread {

    /**
     * Set at construction, so the logged wait is start minus creation: created at 1000 and started
     * at 1250 gives 250 ms.
     */
    private long mCreateTime = System.currentTimeMillis();
    private long mStartTime = 0;

    private void init() {
        String name = getName();
        // Leaves empty names alone, and any name that already contains acg anywhere, so Thread-3
        // becomes acg-Thread-3 and the prefix is never added twice.
        if (!TextUtils.isEmpty(name) && name.indexOf("acg") == -1) {
            setName("acg-" + getName());
        }
        if (CGThreadContext.sDebug)
            Log.d("CGThreadContext:", "CGThread create new thread name=" + getName());
    }

    public CGThread() {
        super();
        init();
    }

    public CGThread(Runnable target) {
        super(target);
        init();
    }

    public CGThread(ThreadGroup group, Runnable target) {
        super(group, target);
        init();
    }

    public CGThread(String name) {
        super(name);
        init();
    }

    public CGThread(ThreadGroup group, String name) {
        super(group, name);
        init();
    }

    public CGThread(Runnable target, String name) {
        super(target, name);
        init();
    }

    public CGThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        init();
    }

    public CGThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        init();
    }

    @Override
    public synchronized void start() {
        super.start();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        // If the run body throws, the end-of-thread log below is skipped.
        super.run();
        if (CGThreadContext.sDebug)
            Log.d("CGThreadContext:", "CGThreadthread end. name=" + getName() + " 运行等待时间" + (mStartTime - mCreateTime) + "运行时间：" + (System.currentTimeMillis() - mStartTime));
    }
}

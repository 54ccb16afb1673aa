/*
 * Produces a key that identifies where a thread pool comes from. With METHOD_TRACE on, it is the
 * class name of the first stack frame outside this library, java.lang and java.util. Otherwise it
 * is the name of a thread made by a fresh default factory.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CGThreadKeyCreator implements ExecutorUtils.ThreadKeyCreator {
    @Override
    public String threadDefaultKey() {
        // Stays empty when every stack frame is filtered out.
        String threadKey = "";
        if (CGThreadContext.METHOD_TRACE) {
            Exception e = new Exception();
            // The frames start at this method, so the walk begins inside the library and skips
            // outward to the first external caller.
            StackTraceElement[] elements = e.getStackTrace();
            // The first caller outside this library and the JDK becomes the key
            for (StackTraceElement element : elements) {
                String className = element.getClassName();
                if (!className.startsWith("com.alibaba.cloudgame.cgexecutor") && !className.startsWith(getClass().getPackage().getName())
                        && !className.startsWith("java.lang.") && !className.startsWith("java.util.")) {
                    threadKey = className;
                    break;
                }
            }
            if (CGThreadContext.sDebug) {
                Log.i(CGThreadContext.TAG, "threadDefaultKey: className=" + threadKey);
            }
        } else {
            // Each Executors.defaultThreadFactory() call builds a new factory, so the pool number
            // in the resulting name differs from call to call.
            threadKey = threadKeyByFactory(Executors.defaultThreadFactory());
        }
        return threadKey;
    }

    @Override
    public String threadKeyByFactory(ThreadFactory factory) {
        // The thread is created but never started; it exists only to read the name the factory
        // assigns.
        Thread temp = factory.newThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        String name = temp.getName();
        // Names containing "#com.taobao." fall back to the factory's class name.
        return name.contains("#com.taobao.") ? factory.getClass().getName() : name;
    }
}

/*
 * Supplies handler threads: a new CGHandlerThread per request, or, when both
 * ExecutorConfig.sHandlerThreadFake and ExecutorUtils.isHandlerThreadFake(name) return 2, a shared
 * GlobalHandlerThread picked round-robin from a fixed set of slots. Normal and high requests take
 * the same path.
 */
package com.alibaba.cloudgame.cgexecutor.tbhandler;

import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.config.CGThreadContext;
import com.alibaba.cloudgame.cgexecutor.config.ExecutorConfig;
import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

public class CGHandlerThreadFactory implements HandlerThreadFactory.HandlerFactory {
    private final GlobalHandlerThread[] GLOBAL_HANDLER_THREADS;
    private final GlobalHandlerThread[] HIGH_GLOBAL_HANDLER_THREADS;
    /**
     * Static, so the round-robin position is shared by every instance of this factory.
     */
    private static int count = 0;

    public CGHandlerThreadFactory(int globalCount) {
        // globalCount must be at least 1; with 0 the modulo in createGlobalHandlerThread throws
        // ArithmeticException.
        GLOBAL_HANDLER_THREADS = new GlobalHandlerThread[globalCount];
        HIGH_GLOBAL_HANDLER_THREADS = new GlobalHandlerThread[globalCount];
    }

    public synchronized HandlerThread createGlobalHandlerThread(String threadName) {
        // With two slots, successive calls use slots 0, 1, 0, 1, so requests with different names
        // can share one thread.
        int index = count % GLOBAL_HANDLER_THREADS.length;
        count++;
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "CGHandlerThreadFactory global. threadName=" + threadName + " index=" + index);
        }
        if (HIGH_GLOBAL_HANDLER_THREADS[index] == null) {
            if (HIGH_GLOBAL_HANDLER_THREADS[index] == null) {
                // Created lazily once per slot; GlobalHandlerThread starts itself in its
                // constructor and ignores quit, so callers cannot stop the shared thread.
                HIGH_GLOBAL_HANDLER_THREADS[index] = new GlobalHandlerThread("global-high-handler" + index);
            }
        }
        return HIGH_GLOBAL_HANDLER_THREADS[index];
    }

    public HandlerThread createHandlerThread(String threadName) {
        HandlerThread handlerThread = null;
        if (ExecutorConfig.sHandlerThreadFake == 2 && ExecutorUtils.isHandlerThreadFake(threadName) == 2) {
            handlerThread = createGlobalHandlerThread(threadName);
        } else {
            // A fresh thread is returned unstarted, so the caller must start it, whereas shared
            // threads are already running.
            handlerThread = new CGHandlerThread(threadName);
        }
        return handlerThread;
    }

    @Override
    public HandlerThread handlerThread(String threadName) {
        return createHandlerThread(threadName);
    }

    @Override
    public HandlerThread highHandlerThread(String threadName) {
        // Priority is not distinguished: high requests get the same kind of thread as normal ones.
        return createHandlerThread(threadName);
    }
}

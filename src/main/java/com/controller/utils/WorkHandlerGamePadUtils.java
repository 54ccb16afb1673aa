/*
 * Runs work on one shared background HandlerThread, owned by a lazily created static
 * HandlerThreadExecutor. The executor must be started with looperThread().start() before
 * loopHandler can return a handler; until then loopHandler returns null and execute drops
 * runnables. LooperHandler pairs a Handler on that thread's looper with the executor. Its send
 * methods check the executor's thread field, so after stop clears it, sends are refused with a log
 * line and a false result instead of being queued.
 */
package com.controller.utils;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.Executor;

/**
 * 项目Handler工具类，接受消息在工作线程的Handler
 */
public class WorkHandlerGamePadUtils {
    private static HandlerThreadExecutor sHandlerThreadExecutor;
    private static final String TAG = "WorkHandlerUtils";

    /**
     * 创建在工作线程处理消息的Handler，工作线程未启动时返回null
     */
    public static LooperHandler loopHandler(Handler.Callback callback) {
        // looper() is non-null only between start and stop, and the Handler.Callback given here
        // runs on the work thread.
        if (looperThread().looper() != null) {
            Handler mHandler = new Handler(looperThread().looper(), callback);
            return new LooperHandler(mHandler, looperThread());
        }
        return null;
    }

    public static HandlerThreadExecutor looperThread() {
        if (sHandlerThreadExecutor == null) sHandlerThreadExecutor = new HandlerThreadExecutor();
        return sHandlerThreadExecutor;
    }

    public static class HandlerThreadExecutor implements Executor {
        private HandlerThread mWorkThread = null;
        private Handler mWorkHandler = null;

        private Looper looper() {
            if (mWorkHandler != null) {
                return mWorkHandler.getLooper();
            }
            return null;
        }

        /**
         * 在工作线程执行runnable
         */
        @Override
        public void execute(final Runnable runnable) {
            if (mWorkHandler != null) {
                mWorkHandler.post(runnable);
            }
        }

        /**
         * 执行带有延迟时间的runnable
         */
        public void execute(final Runnable runnable, final int delayMillis) {
            if (mWorkHandler != null) {
                mWorkHandler.postDelayed(runnable, delayMillis);
            }
        }

        public void start() {
            // The null check means a second call while the thread is running keeps the existing
            // thread.
            if (mWorkHandler == null) {
                final HandlerThread workThread = new HandlerThread("HandlerThreadExecutor");
                workThread.start();
                mWorkThread = workThread;
                // getLooper blocks until the new thread has prepared its looper, so the handler is
                // ready when start returns.
                mWorkHandler = new Handler(workThread.getLooper());
            }
        }

        public void stop() {
            if (mWorkHandler != null) {
                // quitSafely, available from API 18, lets messages already due run before the
                // looper ends; quit discards all pending messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWorkThread.quitSafely();
                } else {
                    mWorkThread.quit();
                }
                // Clearing both fields is what makes looper() return null and makes the
                // LooperHandler send methods refuse new messages.
                mWorkHandler = null;
                mWorkThread = null;
            }
        }
    }

    public static class LooperHandler {
        private Handler mHandler;
        private HandlerThreadExecutor mHandlerThread;

        public LooperHandler(Handler handler, HandlerThreadExecutor thread) {
            mHandler = handler;
            mHandlerThread = thread;
        }

        public final void removeMessages(int what) {
            mHandler.removeMessages(what);
        }

        public final boolean sendEmptyMessage(int what) {
            if (mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
                return false;
            }
            return mHandler.sendEmptyMessageDelayed(what, 0);
        }

        public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
            if (mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
                return false;
            }
            return mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }

        public final boolean sendMessage(Message msg) {
            if (mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
                return false;
            }
            return mHandler.sendMessage(msg);
        }
    }
}

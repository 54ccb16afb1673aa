/*
 * Runs work on one shared, lazily created background thread and creates Handlers bound to that
 * thread's looper. looperThread() returns the single HandlerThreadExecutor without starting it, so
 * start() must be called first. Until then, create() and loopHandler() return null and posted
 * tasks are dropped. LooperHandler wraps one of these Handlers and refuses to send while the
 * executor has no thread. WeakRefCallback forwards messages to a callback it holds only weakly.
 */
package io.welvilio.tools;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Wrapment of Handler and Looper which perform message loops
 *
 */
public class RtcThreadHandler {

    /**
     * Used both as the log tag and as the name of the background thread.
     */
    private static final String TAG = "RtcThreadHandler";

    /**
     * Forwards to the wrapped callback only while something else still holds it strongly. Once it
     * has been collected, returning false makes the Handler fall back to its own handleMessage.
     */
    public static class WeakRefCallback implements Handler.Callback{
        public WeakReference<Handler.Callback> cbRef = null;

        public WeakRefCallback(Handler.Callback pCbRef){
            cbRef = new WeakReference<>(pCbRef);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback callback = cbRef.get();
            if(callback != null){
                return callback.handleMessage(msg);
            }
            return false;
        }
    }

    /**
     * Runs tasks on one background HandlerThread. mWorkHandler is non-null exactly between start()
     * and stop(), and the other methods use that as their started flag.
     */
    public static class HandlerThreadExecutor implements Executor{
        private Handler mWorkHandler = null;
        private HandlerThread mWorkThread = null;

        /**
         * Returns null before start() and after stop(); the static factory methods check this to
         * decide whether to build a Handler.
         */
        private Looper looper(){
            if(null != mWorkHandler) {
                return mWorkHandler.getLooper();
            }
            return null;
        }
        @Override
        public void execute(Runnable command) {
            // Tasks posted before start() or after stop() are silently dropped.
            if(null != mWorkHandler) {
                mWorkHandler.post(command);
            }
        }

        /**
         * Calling this again while the thread is running does nothing. HandlerThread.getLooper()
         * blocks until the new thread has prepared its looper, so the Handler is always bound to a
         * live looper.
         */
        public void start(){
            if(mWorkHandler == null){
                // The background priority is the Linux nice value 10.
                mWorkThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
                mWorkThread.start();
                mWorkHandler = new Handler(mWorkThread.getLooper());
            }
        }

        public void stop(){
            if(null != mWorkHandler){
                // quitSafely() exists from API 18. It lets messages already due run and drops
                // delayed ones, while quit() discards everything pending.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    mWorkThread.quitSafely();
                }
                else {
                    mWorkThread.quit();
                }

                // Clearing both fields lets a later start() create a fresh thread. It also makes
                // LooperHandler sends fail, because they check mWorkThread.
                mWorkHandler = null;
                mWorkThread = null;
            }
        }

        /**
         * The delay is in milliseconds from now. Like execute(Runnable), the task is dropped when
         * the executor is not started.
         */
        public void execute(Runnable task, int msDelay) {
            if(null != mWorkHandler) {
                mWorkHandler.postDelayed(task, msDelay);
            }
        }
    }

    /**
     * Pairs a Handler with the executor whose thread runs it, so each send can first check whether
     * that thread still exists.
     */
    public static class LooperHandler{
        private Handler mHandler = null;
        private HandlerThreadExecutor mHandlerThread = null;

        public LooperHandler(Handler pHandler, HandlerThreadExecutor pHandlerThread){
            mHandler  = pHandler;
            mHandlerThread = pHandlerThread;
        }

        /**
         * Not guarded by the thread check, so pending messages can still be removed after stop().
         */
        public final void removeMessages(int messageId){
            mHandler.removeMessages(messageId);
        }

        public final boolean sendEmptyMessage(int messageId){
            boolean retSuccess = false;
            // After stop() this logs and returns false instead of queueing onto a quitting looper.
            if(mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
            }
            else {
                // A delay of 0 queues the message for immediate handling.
                retSuccess = mHandler.sendEmptyMessageDelayed(messageId, 0);
            }
            return  retSuccess;
        }

        public final boolean sendEmptyMessageDelayed(int messageId, long delayMs){
            boolean retSuccess = false;
            if(mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
            }
            else {
                retSuccess = mHandler.sendEmptyMessageDelayed(messageId, delayMs);
            }
            return  retSuccess;
        }

        public final boolean sendMessage(Message msg){
            boolean retSuccess = false;
            if(mHandlerThread.mWorkThread == null) {
                Log.e(TAG, "The looper processing the message queue is exiting");
            }
            else {
                retSuccess = mHandler.sendMessage(msg);
            }
            return  retSuccess;
        }
    }

    /**
     * Process-wide executor shared by every Handler made here. It is created on first use by
     * looperThread().
     */
    private static HandlerThreadExecutor sHandlerThreadExecutor = null;

    /**
     * The callback runs on the shared background thread. Returns null if the executor has not been
     * started.
     */
    public static Handler create(Handler.Callback cb)
    {
        Handler mHandler = null;
        if(looperThread().looper()!=null){
            mHandler = new Handler(looperThread().looper(), cb);
        }
        return mHandler;
    }

    /**
     * Same as create(), but wrapped in a LooperHandler that rejects sends once the executor is
     * stopped; null if not started.
     */
    public static LooperHandler loopHandler(Handler.Callback cb)
    {
        LooperHandler mLoopHandler = null;
        if(looperThread().looper()!=null){
            Handler mHandler = new Handler(looperThread().looper(), cb);
            mLoopHandler =  new LooperHandler(mHandler, looperThread());
        }
        return mLoopHandler;
    }

    /**
     * Creates the executor lazily but never starts it. The caller starts and stops it.
     */
    public static HandlerThreadExecutor looperThread()
    {
        if(sHandlerThreadExecutor == null){
            sHandlerThreadExecutor = new HandlerThreadExecutor();
        }
        return sHandlerThreadExecutor;
    }

}

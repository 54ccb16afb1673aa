/*
 * Relays download and speed-test events to an `EventListenerAdapter` on the Android main thread.
 * Each report is posted as a `Runnable` to the main `Looper`, so worker threads never call the
 * listener directly. When the callback is null, every report is dropped.
 */
package com.zennorio.paas.speed;

import android.os.Handler;
import android.os.Looper;

import com.zennorio.paas.EventListenerAdapter;

public class MainThreadHandler extends Handler {
    private EventListenerAdapter callback;

    public MainThreadHandler(EventListenerAdapter callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    /**
     * Builds a new main-thread handler that shares the other handler's listener.
     */
    public MainThreadHandler(MainThreadHandler handler) {
        super(Looper.getMainLooper());
        this.callback = handler.callback;
    }

    public void reportProgress(final long currentProgress, final long totalLength) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(currentProgress, totalLength);
                }
            });
        }
    }

    /**
     * Arguments are captured as finals at post time, so the caller's later changes do not affect
     * the posted call.
     */
    public void reportSpeed(final long speed) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onDuration(speed);
                }
            });
        }
    }

    public synchronized void reportError(final int code, final String msg) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, msg);
                }
            });
        }
    }

    /**
     * `data` carries the URL. `speed` is the mean for a speed test and 0 for a finished download.
     */
    public synchronized void reportResult(final String data, final long speed) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStat(data, speed);
                }
            });
        }
    }
}

/*
 * Wraps an Android Handler on the given looper and passes posts, delayed posts, timed messages and
 * removals straight to it.
 */
package com.torrera.yuanshenmap.zennorio.view.banner.commonbanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose callback is held weakly, so pending messages don't keep a view alive.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler(Looper looper, Handler.Callback callback) {
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        // A message reaches the callback only while the callback is still reachable elsewhere.
        // Once the callback is collected, the message counts as unhandled (false).
        handler = new Handler(looper, msg -> {
            Handler.Callback target = ref.get();
            return target != null && target.handleMessage(msg);
        });
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

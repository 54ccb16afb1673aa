/*
 * Runs delayed or repeating sends of an empty Handler message on java.util.Timer threads, keeping
 * at most one timer per pair of handler and message id in a static map. Scheduling again for the
 * same pair cancels the earlier timer, one-shot timers remove themselves after firing, and
 * repeating ones stay until cancelTimer.
 */
package com.zennorio.paas.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskUtil {

    /**
     * Read and written only under the TimerTaskUtil.class lock; each entry owns one Timer thread.
     */
    private static Map<HandlerKey, Timer> timers = new HashMap<>();

    public static synchronized void scheduleRepeating(final Handler handler, final int what, long delay, long period) {
        // Each call starts a new Timer thread; the earlier one for the same key is cancelled
        // below.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(what);
            }
        }, delay, period);
        HandlerKey handlerKey = new HandlerKey(handler, what);
        Timer previous = timers.put(handlerKey, timer);
        if (previous != null)
            previous.cancel();
    }

    public static synchronized void scheduleOnce(final Handler handler, final int what, long delay) {
        final Timer timer = new Timer();
        final HandlerKey handlerKey = new HandlerKey(handler, what);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(what);
                // Cancelling ends this one-shot Timer's thread once the message is sent.
                timer.cancel();
                // The class lock makes this wait until scheduleOnce has stored the timer, even
                // with a zero delay, and the identity check leaves a newer timer for the same key
                // in place.
                synchronized (TimerTaskUtil.class) {
                    if (timers.get(handlerKey) == timer)
                        timers.remove(handlerKey);
                }
            }
        }, delay);
        Timer previous = timers.put(handlerKey, timer);
        if (previous != null)
            previous.cancel();
    }


    public static synchronized void cancelTimer(final Handler handler, final int what) {
        if (handler != null) {
            HandlerKey handlerKey = new HandlerKey(handler, what);
            Timer timer = timers.get(handlerKey);
            if (timer != null)
                timer.cancel();
            // A null handler is ignored, and an unknown key is a no-op.
            timers.remove(handlerKey);
        }
    }

    public static class HandlerKey {
        public Handler handler;
        public int what;
        public HandlerKey(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        // Keys built from the same handler and message id must match for map lookups
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HandlerKey)) return false;
            HandlerKey other = (HandlerKey) o;
            return what == other.what && handler == other.handler;
        }

        @Override
        public int hashCode() {
            // Uses the handler's identity hash, consistent with equals comparing handlers by
            // reference.
            return 31 * System.identityHashCode(handler) + what;
        }
    }
}

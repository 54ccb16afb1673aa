/*
 * Fires PeriodListener callbacks at a fixed period on a dedicated HandlerThread, optionally with
 * the first tick aligned to a wall-clock multiple of the period. The constructor converts the
 * period to milliseconds and starts the thread. start stores the listener and posts the first
 * message. Each handled message calls onTick with the time since the previous tick and re-posts
 * itself, correcting for lateness. stop reports onStop, drops the listener and quits the thread,
 * which ends the rescheduling.
 */
package com.draletro.core.datareport.qualityReport.helper;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.utils.SystemUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PeriodTrigger {
    private final int periodValue;
    private final TimeUnit timeUnit;
    private final boolean alignToClock;
    /**
     * Wall-clock time of the previous tick, or of start; the tick and stop callbacks measure
     * elapsed time from it.
     */
    private long lastTriggerMs;
    /**
     * Stays 0 until start schedules the first tick, and start posts nothing while it is non-zero;
     * only start assigns it, so only the first start call posts a message.
     */
    private long nextTriggerMs;
    private HandlerThread thread;
    private TriggerHandler handler;
    private PeriodListener listener;
    /**
     * Period in milliseconds, held as an int: 5 minutes becomes 5 * 60 * 1000 = 300000.
     */
    private int periodMs;
    private String tag;
    public boolean isRunning = false;

    public PeriodTrigger(int period, TimeUnit unit, boolean alignToClock, String tag) {
        this.periodValue = period;
        this.timeUnit = unit;
        this.alignToClock = alignToClock;
        this.tag = tag;
        // Only SECONDS and MINUTES set periodMs; any other unit is rejected just below, before the
        // thread is created.
        if(TimeUnit.SECONDS != this.timeUnit) {
            if(TimeUnit.MINUTES == this.timeUnit) {
                period *= 60;
                this.periodMs = period * 1000;
            }
        } else {
            this.periodMs = period * 1000;
        }

        if(unit != TimeUnit.SECONDS && unit != TimeUnit.MINUTES) {
            throw new IllegalArgumentException("timeunit must be minute or second");
        }
        // The thread starts at construction, not in start, so its looper exists when the handler
        // is built on it.
        this.thread = new HandlerThread("PT-" + tag);
        this.thread.start();
        this.handler = new PeriodTrigger.TriggerHandler(this.thread.getLooper());
    }

    public void release() {
    }

    public void stop() {
        if(this.isRunning) {
            VIULogger.water(2, "PeriodTrigger", "stop");
            this.isRunning = false;
            // The listener is cleared after onStop, so any tick handled afterwards skips onTick.
            if(this.listener != null) {
                this.listener.onStop(SystemUtils.getCurrentTimeMillis() - this.lastTriggerMs);
                this.listener = null;
            }

            if(this.thread != null) {
                // quitSafely still runs messages already due but drops delayed ones; older
                // platforms only offer quit, which drops everything pending.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.thread.quitSafely();
                } else {
                    this.thread.quit();
                }

                // With the handler cleared, handleMessage stops re-posting, and the trigger has no
                // thread left to start on again.
                this.thread = null;
                this.handler = null;
            }

        }
    }

    public void start(PeriodListener periodListener) {
        this.isRunning = true;
        this.listener = periodListener;
        long nowMs = System.currentTimeMillis();
        Date now = new Date(nowMs);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.getDefault());
        if(this.nextTriggerMs == 0L) {
            if(this.alignToClock) {
                // Round the start down to a multiple of the period on the wall clock
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(nowMs);
                int current;
                if(TimeUnit.SECONDS == this.timeUnit) {
                    // Calendar fields 13, 14 and 12 are SECOND, MILLISECOND and MINUTE. With a 15
                    // s period at 12:00:37.420, the time rounds to 12:00:30.000 and the first tick
                    // is due at 12:00:45.000, about 7580 ms later.
                    current = calendar.get(13);
                    calendar.set(14, 0);
                    calendar.set(13, current - current % this.periodValue);
                } else if(TimeUnit.MINUTES == this.timeUnit) {
                    current = calendar.get(12);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    calendar.set(12, current - current % this.periodValue);
                }

                // The real start time is kept rather than the rounded one, so when aligned, the
                // first onTick elapsed is shorter than a period.
                this.lastTriggerMs = nowMs;
                this.nextTriggerMs = calendar.getTimeInMillis() + (long)this.periodMs;
            } else {
                this.lastTriggerMs = nowMs;
                this.nextTriggerMs = (long)this.periodMs + nowMs;
            }

            VIULogger.water(3, "PeriodTrigger-" + this.tag, "START:" + format.format(now) + ", mLastTriggerTimeMs: " + this.lastTriggerMs + ", mNextTriggerTimeMs: " + this.nextTriggerMs + ", delay: " + (this.nextTriggerMs - nowMs));
            // Message code 10000 is the one handleMessage reacts to; the delay is relative to the
            // nowMs captured above.
            this.handler.sendEmptyMessageDelayed(10000, this.nextTriggerMs - nowMs);
        }

    }

    public class TriggerHandler extends Handler {
        public TriggerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // The char literal has the value 10000, the same code that start and the re-post send.
            if(message.what == '\u2710') {
                long nowMs = System.currentTimeMillis();
                long elapsedMs = nowMs - PeriodTrigger.getLastTriggerTime(PeriodTrigger.this);
                PeriodListener currentListener = PeriodTrigger.getListener(PeriodTrigger.this);
                if(currentListener != null) {
                    currentListener.onTick(elapsedMs);
                }

                // Updated only after onTick, so the listener sees the gap from the previous tick.
                PeriodTrigger.setLastTriggerTime(PeriodTrigger.this, nowMs);
                PeriodTrigger.TriggerHandler currentHandler = PeriodTrigger.getHandler(PeriodTrigger.this);
                if(currentHandler != null) {
                    long delayMs;
                    // An early tick gets a full period as its next delay. A late tick's delay is
                    // shortened by its overshoot, plus 50 ms when now is more than 100 ms past a
                    // whole second. Example: a period of 10000, elapsed 10120 and now at .230 give
                    // 10000 - 120 - 50 = 9830.
                    if(elapsedMs < (long) PeriodTrigger.getPeriodMs(PeriodTrigger.this)) {
                        delayMs = (long) PeriodTrigger.getPeriodMs(PeriodTrigger.this);
                    } else {
                        // Shorten the next delay by the overshoot to stay on schedule
                        long millisInSecond = nowMs % 1000L;
                        long correction = 0L;
                        if(millisInSecond > 100L) {
                            correction = 50L;
                        }

                        delayMs = (long) PeriodTrigger.getPeriodMs(PeriodTrigger.this) - (elapsedMs - (long) PeriodTrigger.getPeriodMs(PeriodTrigger.this)) - correction;
                    }

                    currentHandler.sendEmptyMessageDelayed(10000, delayMs);
                }
            }

        }
    }

    public static long getLastTriggerTime(PeriodTrigger trigger) {
        return trigger.lastTriggerMs;
    }

    public static long setLastTriggerTime(PeriodTrigger trigger, long timeMs) {
        return trigger.lastTriggerMs = timeMs;
    }

    public static PeriodListener getListener(PeriodTrigger trigger) {
        return trigger.listener;
    }

    public static PeriodTrigger.TriggerHandler getHandler(PeriodTrigger trigger) {
        return trigger.handler;
    }

    public static int getPeriodMs(PeriodTrigger trigger) {
        return trigger.periodMs;
    }
}

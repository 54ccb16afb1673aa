/*
 * Simulates a loading percentage for a play session. Each known status maps to a progress band,
 * and setStatus jumps to the band's lower bound. It then starts a 100 ms ticker on the main looper
 * that adds a random 0 to 4 each tick, capped at the band's upper bound, and reports status,
 * progress and the paused flag to the listener. A terminal status stops both ticking and
 * reporting.
 */
package com.tencent.gamematrix.gmcg.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CGSessionLoadingProgress {

    private final GmCgPlayStatusListener listener;
    private final Handler handler;
    private final Random random;

    private int minProgress;
    private int maxProgress;
    private int progress;
    private boolean paused;
    private volatile GmCgPlayStatus status = GmCgPlayStatus.StatusStart;

    public CGSessionLoadingProgress(GmCgPlayStatusListener cb) {
        handler = new Handler(Looper.getMainLooper());
        listener = cb;
        progress = 0;
        paused = false;
        random = new Random();
    }

    private void notifyListener() {
        if (listener != null && !isTerminal(status)) {
            listener.onGmCgPlayLoadingProgressUpdate(status, progress, paused);
        }
    }

    public static class ProgressRange {
        public int minProgress;
        public int maxProgress;

        public ProgressRange(int min, int max) {
            minProgress = min;
            maxProgress = max;
        }
    }

    private final Map<GmCgPlayStatus, ProgressRange> statusRanges = new HashMap<GmCgPlayStatus, ProgressRange>() {{
        put(GmCgPlayStatus.StatusCheckingAuth, new ProgressRange(0, 9));
        put(GmCgPlayStatus.StatusPrepareData, new ProgressRange(10, 19));
        put(GmCgPlayStatus.StatusCheckingDevice, new ProgressRange(20, 29));
        put(GmCgPlayStatus.StatusLoadingGameArchive, new ProgressRange(30, 59));
        put(GmCgPlayStatus.StatusLoginLaunchingDevice, new ProgressRange(60, 69));
        put(GmCgPlayStatus.StatusRTCConnecting, new ProgressRange(70, 89));
        put(GmCgPlayStatus.StatusRTCConnected, new ProgressRange(90, 99));
        put(GmCgPlayStatus.StatusLoadingFinished, new ProgressRange(100, 100));
    }};

    /**
     * The pending tick is cancelled first, so the previous band's ticker never keeps running. A
     * status without a range keeps the old progress and gets no ticks or updates.
     */
    public void setStatus(GmCgPlayStatus st) {
        status = st;
        cancelTick();
        if (isTerminal(st)) {
            return;
        }
        ProgressRange range = statusRanges.get(st);
        if (range != null) {
            minProgress = range.minProgress;
            maxProgress = range.maxProgress;
            progress = minProgress;
            notifyListener();
            scheduleTick();
        }
    }

    /**
     * The new flag is only reported with the next tick or status change.
     */
    public void setPaused(boolean val) {
        paused = val;
    }

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // maxProgress is 0 only before any band has been applied; returning without
            // rescheduling stops the ticker.
            if (maxProgress == 0) {
                return;
            }
            // For example, StatusRTCConnecting starts at 70 and rises by 0 to 4 per tick until it
            // is held at 89, which is then re-reported every 100 ms until the next status arrives.
            progress += random.nextInt(5);
            progress = Math.min(progress, maxProgress);

            notifyListener();
            scheduleTick();
        }
    };

    private void scheduleTick() {
        if (progressTicker != null && !isTerminal(status)) {
            handler.postDelayed(progressTicker, 100);
        }
    }

    private boolean isTerminal(GmCgPlayStatus st) {
        // A progress of 100 or more counts as terminal whatever the status, and notifyListener and
        // scheduleTick both check this.
        return this.progress >= 100 ||
                st.is(GmCgPlayStatus.StatusLoadingFinished)
                || st.is(GmCgPlayStatus.StatusStopped)
                || st.is(GmCgPlayStatus.StatusErrorHappen);
    }

    private void cancelTick() {
        if (progressTicker != null) {
            handler.removeCallbacks(progressTicker);
        }
    }

}

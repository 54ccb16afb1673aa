/*
 * Supplies TimeSource with SystemClock.elapsedRealtime, the milliseconds since boot that keep
 * counting through deep sleep.
 */
package com.draletro.play.utils;

import android.os.SystemClock;

/**
 * TimeSource implementation based on SystemClock.elapsedRealtime().
 */
public final class ElapsedRealtimeClock implements TimeSource {

    @Override
    public long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

}

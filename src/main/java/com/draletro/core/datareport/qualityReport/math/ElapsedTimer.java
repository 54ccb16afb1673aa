/*
 * Measures milliseconds from the previous call to a timestamp, with 0 meaning now; the first call
 * starts from the current time, so elapsedSince(0) then returns about 0.
 */
package com.draletro.core.datareport.qualityReport.math;

public class ElapsedTimer {
    public long lastTime;

    public ElapsedTimer() {
    }

    public long elapsedSince(long timestamp) {
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis();
        }

        if (this.lastTime <= 0L) {
            this.lastTime = System.currentTimeMillis();
        }

        int elapsed = (int)(timestamp - this.lastTime);
        this.lastTime = System.currentTimeMillis();
        return elapsed;
    }

    public void reset() {
        this.lastTime = 0;
    }
}

/*
 * Counts samples in a window against the average of the previous window. recordTime turns
 * successive timestamps into gaps for addSample, and reset ends a window, keeping that window's
 * average times 100 as the next threshold. With a zero threshold nothing is counted, so getCount
 * reports the raw sample count instead.
 */
package com.draletro.core.datareport.qualityReport.math;

public class DelaySampler {
    private long lastTimestamp = 0;
    private int count = 0;
    private long threshold = 0L;
    private long totalSum = 0;
    private int sampleCount = 0;
    private long lastSum = 0;
    private boolean pending = false;

    public DelaySampler() {
    }

    public void reset() {
        this.count = 0;
        if (this.sampleCount > 0) {
            // Samples 10, 20 and 30 give 60 * 100 / 3 = 2000, which is the average 20 scaled by
            // 100 so it compares directly with value * 100 below.
            this.threshold = this.totalSum * 100L / (long)this.sampleCount;
            this.totalSum = 0L;
            this.sampleCount = 0;
        } else {
            this.threshold = 0L;
        }

        this.lastSum = 0L;
        this.pending = false;
    }

    public void addSample(long value) {
        this.totalSum += value;
        ++this.sampleCount;
        if (this.threshold > 0L) {
            // True when the running total was zero before this sample, as on the first sample
            // after reset.
            if (this.totalSum == value) {
                ++this.count;
                this.lastSum = this.totalSum;
            } else if (value * 100L >= this.threshold) {
                ++this.count;
                this.lastSum = this.totalSum;
                if (this.pending) {
                    ++this.count;
                    this.pending = false;
                }
            } else {
                // Below-average samples accumulate: with threshold 2000 and lastSum 25, samples 5
                // and 8 stay pending (gaps 5 and 13), then 9 makes the gap 22, and 2200 > 2000
                // adds two.
                this.pending = true;
                long gap = this.totalSum - this.lastSum;
                if (gap * 100L <= this.threshold) {
                    return;
                }

                this.count += 2;
                this.pending = false;
                this.lastSum = this.totalSum;
            }

        }
    }

    public int getCount() {
        return this.count == 0 ? this.sampleCount : this.count;
    }

    public void recordTime(long value) {
        if (this.lastTimestamp != 0L) {
            this.addSample(value - this.lastTimestamp);
        }

        this.lastTimestamp = value;
    }
}

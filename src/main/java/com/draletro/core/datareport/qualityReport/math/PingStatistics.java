/*
 * Collects integer delay samples, added directly or as differences between successive timestamps,
 * and reduces them to averages, sums, minima, counts and percentile values. Every method but
 * getSamples and resetTimestamp is synchronized on the instance. The percentile methods sort the
 * shared list in place, and percentileLimit and optimizeSamples also replace it with the filtered
 * and trimmed result, so later queries see only that subset.
 */
package com.draletro.core.datareport.qualityReport.math;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.qualityReport.collection.QualityCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PingStatistics {
    public List<Integer> samples = Collections.synchronizedList(new ArrayList());
    public long lastTimestamp;

    public PingStatistics() {
    }

    public synchronized int getAverage() {
        return StatsUtil.getAverageInt(this.samples);
    }

    public synchronized int countExceedingGaps(float threshold) {
        int count = 0;
        int previous = 0;

        for (Integer value : this.samples) {
            // Counts drops of at least the given fraction: with threshold 0.3, a step from 100 to
            // 60 gives 40 * 100 / 100 = 40 >= 30; rises give negative values and a zero previous
            // value is skipped.
            if (previous > 0 && (previous - value) * 100 / previous >= (int)(threshold * 100.0F)) {
                ++count;
            }

            previous = value;
        }

        return count;
    }

    public synchronized int percentileLimit(int maxFilter, float percent) {
        if (percent <= 0.0F) {
            return 0;
        } else {
            if (percent >= 1.0F) {
                percent = 1.0F;
            }

            VIULogger.water(3, "MutiAreaPing", "origin list size:" + this.samples.size() + ",value: " + this.samples.toString());
            Collections.sort(this.samples);
            VIULogger.water(3, "MutiAreaPing", "after sort list size:" + this.samples.size() + ",value: " + this.samples.toString());

            // drop every sample at or above maxFilter
            for (int i = 0; i < samples.size(); i ++) {
                // Removing at i shifts the rest left, so --i makes the loop re-check the same
                // index and no sample is skipped.
                if (this.samples.get(i) >= maxFilter) {
                    this.samples.remove(i);
                    --i;
                }
            }

            this.samples = StatsUtil.trimTail(this.samples, percent);
            VIULogger.water(3, "MutiAreaPing", "optimize 95 list size:" + this.samples.size() + ",value " + this.samples.toString());
            // Example: [40, 10, 500, 30, 20] with maxFilter 100 and percent 0.5 is sorted, loses
            // 500, keeps 4 - 2 = 2 values and returns 20; 999 comes back when nothing is left.
            return this.samples.size() == 0 ? 999 : this.samples.get(this.samples.size() - 1);
        }
    }

    public synchronized int addDelayFromTime(long timestamp) {
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis();
        }

        // The first call only stores the baseline and returns 0 without adding a sample;
        // afterwards addSample moves lastTimestamp to the current clock, not to the given
        // timestamp.
        if (this.lastTimestamp <= 0L) {
            this.lastTimestamp = timestamp;
            return 0;
        } else {
            int delay = (int)(timestamp - this.lastTimestamp);
            this.addSample(delay);
            return delay;
        }
    }

    public synchronized void addSample(int sample) {
        this.samples.add(sample);
        this.lastTimestamp = System.currentTimeMillis();
    }

    /**
     * Unlike addSample, this leaves lastTimestamp unchanged.
     */
    public synchronized void addSamples(List<Integer> samples) {
        this.samples.addAll(samples);
    }

    public synchronized double getMean() {
        return StatsUtil.getMeanDouble(this.samples);
    }

    /**
     * Sorts samples in place; a percent of 0 or below keeps the whole list and so returns the
     * largest value.
     */
    public synchronized int getPercentile(float percent) {
        List trimmed = StatsUtil.trimTail(this.samples, percent);
        return trimmed.size() > 0 ? (Integer)trimmed.get(trimmed.size() - 1) : 0;
    }

    public synchronized int countAtMost(int bound) {
        int count = 0;

        for (Integer value : this.samples) {
            if (value <= bound) {
                ++count;
            }
        }

        return count;
    }

    public synchronized int optimizeSamples(int bound, float percent) {
        if (percent <= 0.0F) {
            return 0;
        } else {
            if (percent >= 1.0F) {
                percent = 1.0F;
            }

            VIULogger.water(3, QualityCollector.TAG, "origin list size:" + this.samples.size() + ",value: " + this.samples.toString());
            Collections.sort(this.samples);
            this.samples = StatsUtil.trimTail(this.samples, percent);

            // cap every remaining sample at bound
            for (int i = 0; i < samples.size(); i++) {
                // Example: [10, 20, 150, 200] with bound 100 and percent 0.75 keeps [10, 20, 150],
                // caps 150 at 100 and returns 130 / 3 = 43.
                if (this.samples.get(i) >= bound) {
                    this.samples.set(i, bound);
                }
            }

            VIULogger.water(3, QualityCollector.TAG, "optimize list size:" + this.samples.size() + ",value " + this.samples.toString());
            return this.getAverage();
        }
    }

    /**
     * Returns the live list without locking; after percentileLimit or optimizeSamples it may be a
     * sublist view.
     */
    public List<Integer> getSamples() {
        return this.samples;
    }

    public synchronized int getMinimum() {
        if (this.samples.size() == 0) {
            return 0;
        } else {
            Integer minimum = Collections.min(this.samples);
            return minimum;
        }
    }

    /**
     * Makes the next addDelayFromTime record a fresh baseline instead of a delay.
     */
    public void resetTimestamp() {
        this.lastTimestamp = 0L;
    }

    public synchronized int getSum() {
        return StatsUtil.sumInts(this.samples);
    }

    @Override
    public synchronized String toString() {
        return this.samples.toString();
    }
}

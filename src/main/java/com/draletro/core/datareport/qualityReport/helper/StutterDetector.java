/*
 * Flags frame stutter from successive frame timestamps by comparing each new interval with the
 * average of the last three. It can also add the stutter time to a QualityCollector's stats.
 */
package com.draletro.core.datareport.qualityReport.helper;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.qualityReport.collection.QualityCollector;

import java.util.LinkedList;
import java.util.List;

public class StutterDetector {
    private long lastTimestampMs;
    private final LinkedList<Long> recentIntervals = new LinkedList<>();

    public int detectStutter(long timestampMs) {
        return this.detectStutter(timestampMs, null);
    }

    private long average(List<Long> intervals) {
        long sum = 0L;

        for (Long interval : intervals) {
            sum += interval;
        }

        return sum / intervals.size();
    }

    /**
     * Compares the interval since the previous frame with the average of the last three intervals.
     * Returns 0 for no stutter, 1 for a stutter over 84 ms and 2 for one over 125 ms.
     */
    public int detectStutter(long timestampMs, QualityCollector.CollectionStats stats) {
        long lastMs = this.lastTimestampMs;
        int level = 0;
        // The first timestamp only becomes the reference, because no interval exists yet.
        if (lastMs > 0L) {
            long interval = timestampMs - lastMs;
            // No stutter is judged until three intervals are known. Example: intervals 16, 17 and
            // 16 average 16 by integer division, so a 90 ms gap exceeds 32 and 84 and returns 1.
            if (this.recentIntervals.size() == 3) {
                if (interval > this.average(this.recentIntervals) * 2L) {
                    // Stutter time is added only for gaps over 84 ms, so a gap above twice the
                    // average but at most 84 ms is neither counted nor graded.
                    if (stats != null && interval > 84L) {
                        VIULogger.water(3, QualityCollector.TAG, "stuffer occur time:: " + interval);
                        stats.stutterDurationMs += interval;
                    }

                    if (interval > 125L) {
                        level = 2;
                    } else if (interval > 84L) {
                        level = 1;
                    }
                }

                // The oldest interval is dropped before the new one is appended, so the window
                // stays at three.
                this.recentIntervals.removeFirst();
            }

            // Stutter gaps also join the window, which raises the average used for the next three
            // frames.
            this.recentIntervals.addLast(interval);
        }

        this.lastTimestampMs = timestampMs;
        return level;
    }
}

/*
 * Holds long ping samples behind synchronized methods, reports their integer average or a
 * percentile value, and stamps the current time on each add.
 */
package com.draletro.core.datareport.qualityReport.math;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LongPingList {
    public List<Long> samples = Collections.synchronizedList(new ArrayList());
    public long lastTimestamp;

    public LongPingList() {
    }

    public synchronized int getAverage() {
        // The average is truncated to int because getAverageLong returns an int.
        return StatsUtil.getAverageLong(this.samples);
    }

    /**
     * trimTailLong sorts samples in place, so a percent of 0.5 over 5 values keeps 3 and returns
     * the third smallest; an empty list gives 0.
     */
    public synchronized long getPercentile(float percent) {
        List trimmed = StatsUtil.trimTailLong(this.samples, percent);
        return trimmed.size() > 0 ? (Long)trimmed.get(trimmed.size() - 1) : 0L;
    }

    public synchronized void addSample(Long sample) {
        this.samples.add(sample);
        this.lastTimestamp = System.currentTimeMillis();
    }
}

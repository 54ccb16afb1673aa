/*
 * Callbacks for periodic ticks and the final stop, each with elapsed milliseconds.
 */
package com.draletro.core.datareport.qualityReport.helper;

public interface PeriodListener {
    void onTick(long elapsedMs);

    void onStop(long elapsedMs);

}

/*
 * Polls a PeerConnection for WebRTC stats on a timer, turns each report into an XfRtcPerfData data
 * point, and pushes the results to listeners. startCollecting schedules a Timer task that calls
 * getStats. Each delivered report goes to a single-thread executor, so processStatsReport runs
 * serially and is the only code that touches baseRecord, lastRecord, pendingBatch and reportCount.
 * The first processed report only seeds the records and picks the codec. Each later report yields
 * a data point that goes to the report listener and is folded into a batch, which is emitted to
 * the event listener once batchSize reports have been counted.
 */
package com.tencent.gamematrix.xfcg.webrtc.peerconnection;

import com.zennorio.paas.Logger2;
import com.zennorio.paas.XfRtcPerfData;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.tencwebrtc.PeerConnection;
import org.tencwebrtc.RTCStats;
import org.tencwebrtc.RTCStatsCollectorCallback;
import org.tencwebrtc.RTCStatsReport;

public class XfRtcStatsCollector {

    private static final String TAG = "XfRtcStatsor";
    /**
     * Reports per emitted batch, compared against reportCount. It is static, so updateBatchSize
     * changes it for every collector instance.
     */
    public static int batchSize = 30;
    private final ExecutorService executor;
    /**
     * The same ten-element array is passed to every fromStats call, so any values fromStats leaves
     * in it carry over to the next report.
     */
    private final double[] samples;
    private XfRtcStatsCollector.StatsEventListener eventListener;
    private XfRtcPerfData pendingBatch;
    private String codecType;
    /**
     * Record from the first processed report. It is never replaced and is passed to fromStats as
     * the baseline alongside the previous and current records.
     */
    private XfRtcStatsRecord baseRecord;
    /**
     * Record from the previous report. Each new record starts as a clone of it, so fields missing
     * from a new report keep their last values.
     */
    private XfRtcStatsRecord lastRecord;
    private Timer statsTimer;
    /**
     * Optional overrides, null until their setters are called. When set, they are copied onto each
     * data point before any listener sees it.
     */
    private Integer targetFps;
    private Double scaleFactor;
    private XfRtcStatsCollector.StatsReportListener reportListener;
    private boolean skipRender;
    /**
     * Reports processed since the last batch was emitted, including the seeding first report. It
     * is reset to zero on emission.
     */
    private int reportCount;
    /**
     * The timer and executor tasks do their work only while this is false. It starts true, becomes
     * false at the end of startCollecting and turns true again in stop.
     */
    private volatile boolean running;

    public XfRtcStatsCollector() {
        this.executor = Executors.newSingleThreadExecutor();
        this.samples = new double[10];
        this.reportCount = 0;
        this.running = true;
    }

    /**
     * Sets the flag that makes tasks return early, then cancels the timer and shuts down the
     * executor. Reports already queued still run but return at the flag check.
     */
    public void stop() {
        Logger2.info(TAG,"stop");
        setRunning(true);
        cancelStatsTimer("stop");
        this.executor.shutdown();
    }

    private synchronized boolean isRunning() {
        return running;
    }

    /**
     * Does nothing when no timer exists. It clears the field because a cancelled Timer cannot be
     * scheduled again, so the next start needs a fresh one.
     */
    private void cancelStatsTimer(String prefix) {
        if (this.statsTimer != null) {
            Logger2.info(prefix + " stop get stats timer task");
            this.statsTimer.cancel();
            this.statsTimer = null;
        }
    }

    private synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Runs only on the executor thread. Example with batchSize 3: report 1 seeds the records
     * (count 1). Report 2 gives data A, which opens the batch (count 2). Report 3 gives B, which
     * is merged into A; the count reaches 3, so the batch is emitted and the count reset. Report 4
     * gives C, which opens a new batch at count 1. So the first batch covers two data points and
     * later ones cover three.
     */
    private void processStatsReport(RTCStatsReport rtcStatsReport) {
        Logger2.info(TAG,"onStatsReport start");

        detectCodec(rtcStatsReport);

        XfRtcStatsRecord recordNow = lastRecord != null ? lastRecord.clone() : new XfRtcStatsRecord();
        // Must be set before init, which reads the flag to take decode and frame fields from the
        // decoder factory.
        recordNow.setSkipRender(skipRender);
        recordNow.init(rtcStatsReport);

        if (baseRecord == null) {
            baseRecord = recordNow;
        }
        XfRtcPerfData statsData = null;
        // There is no data point on the first report, because fromStats needs a previous record.
        if (lastRecord != null) {
            statsData = XfRtcPerfData.fromStats(baseRecord, lastRecord, recordNow, codecType, samples);
        }
        // Assigned before the null check below, so the first report still becomes the previous
        // record.
        lastRecord = recordNow;
        reportCount++;

        if (statsData != null) {
            if (targetFps != null) {
                statsData.webrtcNetworkBandwidth = targetFps;
            }

            if (scaleFactor != null) {
                statsData.webrtcNetworkQuality = scaleFactor;
            }
            // This same object becomes pendingBatch when no batch is open, so later merges change
            // the instance the listener received.
            if (reportListener != null) {
                reportListener.onStatsRecord(statsData);
            }
        }

        if (statsData == null) {
            return;
        }
        if (pendingBatch == null) {
            pendingBatch = statsData;
            return;
        }

        // Folds the new data point into the open batch. Emission waits until reportCount reaches
        // batchSize.
        pendingBatch.mergeExtremes(statsData);
        if (reportCount < batchSize) {
            return;
        }
        reportCount = 0;

        // The latest data point is applied through updateRates and then copyFrom before the batch
        // is handed off. Clearing pendingBatch lets the next data point open a new batch.
        pendingBatch.updateRates(statsData);

        pendingBatch.copyFrom(statsData);
        XfRtcPerfData batchData = pendingBatch;
        pendingBatch = null;

        if (eventListener != null) {
            eventListener.onStatsBatch(batchData);
        }
        Logger2.info(TAG,"onStatsReport end");
    }

    /**
     * Integer division clamped to at least 1. Intervals (2, 5) give 2; (5, 2) give 0, which is
     * raised to 1. A dataReportInterval of zero throws ArithmeticException.
     */
    public static void updateBatchSize(int dataReportInterval, int netInfoInterval) {
        batchSize = Math.max(1, netInfoInterval / dataReportInterval);
    }

    public void setEventListener(StatsEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setReportListener(StatsReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void setTargetFps(int targetFps) {
        this.targetFps = targetFps;
    }

    public void setScaleFactor(double qualityFactor) {
        this.scaleFactor = qualityFactor;
    }

    /**
     * Replaces any existing timer and schedules polling after one second, then every
     * collectInternalSecond seconds; Timer.schedule rejects a period of zero or less. The running
     * flag is cleared only after scheduling. The Timer thread is not a daemon, so it keeps running
     * until cancelled.
     */
    public void startCollecting(final PeerConnection rtcPeerConnection, int collectInternalSecond) {
        cancelStatsTimer("before start");
        final PeerConnection peerConnection = rtcPeerConnection;
        this.statsTimer = new Timer("stats", false);
        this.statsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Polling is skipped while the flag is true, which means before
                    // startCollecting finishes or after stop.
                    if (isRunning()) {
                        Logger2.warn("rtc get stats ignore caused by stats collector stop");
                        return;
                    }
                    peerConnection.getStats(new RTCStatsCollectorCallback() {
                        @Override
                        public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                            try {
                                Logger2.info(TAG,"onStatsDelivered start");
                                // Moves processing onto the single-thread executor, so all record
                                // and batch state is changed by one thread in delivery order,
                                // whatever thread the callback runs on.
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Checked again because stop may run between delivery
                                            // and execution.
                                            if (isRunning()) {
                                                Logger2.warn("onStatsReport ignore caused by stats collector stop");
                                                return;
                                            }

                                            processStatsReport(rtcStatsReport);
                                        } catch (Exception e) {
                                            Logger2.error("onStatsReport failed: " + e);
                                        }
                                    }
                                });
                                Logger2.info(TAG,"onStatsDelivered end");
                            } catch (Exception e) {
                                // Also catches the RejectedExecutionException thrown when a report
                                // arrives after stop has shut down the executor.
                                Logger2.error("onStatsDelivered failed: " + e);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger2.error("getStats failed:" + e);
                }

            }

        }, 1000, collectInternalSecond*1000L);
        setRunning(false);
    }

    /**
     * Runs its detection only while codecType is null. After any call that returns normally,
     * codecType is non-null, so later reports skip this. If several video inbound-rtp entries
     * match, the last one visited wins. The listener is not notified on the early return taken
     * when the report has no codec entries.
     */
    private void detectCodec(RTCStatsReport rtcStatsReport) {

        // 如果已经设置过编解码类型，则直接返回
        if(this.codecType != null) {
            return;
        }

        // 用来存放 codecId 和 mimeType 的映射
        Map<String, String> codecIdMimeTypeMap = new HashMap<>();

        Logger2.warn("Stats","rtcStatsReport: "+rtcStatsReport);

        Map<String, RTCStats> statsMap = rtcStatsReport.getStatsMap();

        // 先填充 codecIdMimeTypeMap
        for (Map.Entry<String, RTCStats> statsEntry : statsMap.entrySet()) {
            RTCStats stats = statsEntry.getValue();
            String statsType = stats.getType();
            Map<String, Object> statsMembers = stats.getMembers();

            if ("codec".equals(statsType)) {
                String id = stats.getId();
                String mimeType = (String) statsMembers.get("mimeType");
                codecIdMimeTypeMap.put(id, mimeType);
            }
        }

        if(codecIdMimeTypeMap.isEmpty()) {
            Logger2.warn("codec id map is empty!!");
            this.codecType = "unknown";
            return;
        }

        // 遍历 statsMap 并检查 inbound-rtp 类别和 codecId
        for (Map.Entry<String, RTCStats> statsEntry : statsMap.entrySet()) {
            RTCStats stats = statsEntry.getValue();
            String statsType = stats.getType();
            Map<String, Object> statsMembers = stats.getMembers();

            String kind = (String) statsMembers.get("kind");

            if ("inbound-rtp".equalsIgnoreCase(statsType) && "video".equalsIgnoreCase(kind)) {
                String codecId = (String) statsMembers.get("codecId");
                // A codecId that is missing or unknown gives null here and leaves the type
                // unchanged, so it falls back to unknown below.
                String mimeType = codecIdMimeTypeMap.get(codecId);

                if (mimeType != null) {
                    // H264 is checked first, so a mimeType containing both strings counts as H264.
                    // Any other codec leaves the type unset.
                    if(mimeType.contains("H264")){
                        this.codecType = "H264";
                    } else if(mimeType.contains("H265")){
                        this.codecType = "H265";
                    }
                }
           }
        }
        if(this.codecType==null) {
            Logger2.warn("codec type is null last!");
            this.codecType = "unknown";
        }
        Logger2.info("actual use codec type: " + this.codecType);

        if (eventListener != null) {
            eventListener.onCodecDetected(this.codecType);
        }
    }

    public boolean isSkipRender() {
        return skipRender;
    }

    public void setSkipRender(boolean skipRender) {
        this.skipRender = skipRender;
    }

    /**
     * Gets one data point per report after the first, as soon as it is derived.
     */
    public interface StatsReportListener {
        void onStatsRecord(XfRtcPerfData data);
    }

    /**
     * Gets each completed batch, plus the codec result when detection reaches its end.
     */
    public interface StatsEventListener {
        void onStatsBatch(XfRtcPerfData data);

        void onCodecDetected(String codecType);
    }
}

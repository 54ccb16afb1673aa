/*
 * Collects session quality samples (RTT, frame and packet counts, bitrate, loss, keep-alive and
 * operation delays, IDR counts) and uploads a summarized report on a fixed period. Most event
 * callbacks write into the current PeriodCounters and PeriodStats under the collector's monitor. A
 * one-second sample timer folds the counters into PeriodStats and then installs fresh counters. A
 * report timer swaps out reportData and stats, then fills and sends the detached objects on a
 * network thread. Foreground time is accumulated by PeriodStats.updatePeriod() and clamped to the
 * trigger's duration before sending; start() must run before the timers exist.
 */
package com.draletro.core.datareport.qualityReport.collection;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.QualityReportData_platform;
import com.draletro.core.datareport.qualityReport.QualityReportManager;
import com.draletro.core.datareport.qualityReport.QualityReportSender;
import com.draletro.core.datareport.qualityReport.helper.PeriodListener;
import com.draletro.core.datareport.qualityReport.helper.PeriodTrigger;
import com.draletro.core.datareport.qualityReport.helper.ReportBaseInfo;
import com.draletro.core.datareport.qualityReport.math.LongPingList;
import com.draletro.core.datareport.qualityReport.math.PingStatistics;
import com.draletro.core.datareport.qualityReport.state.BackgroundState;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.binding.monitor.handle.RttEstimator;
import com.draletro.play.utils.AppExecutors;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

// 平台质量数据采集者，采集到的数据周期性上报平台
public class QualityReportPlatformCollector {
    public static String TAG = "QualityReportCollection_platform";

    /**
     * Set by start() and cleared by stop(); stop() and refreshMode() touch the timers only while
     * it is true, because the timers are null before the first start().
     */
    public boolean started = false;

    // ------ collection data ------
    public QualityReportData_platform reportData = new QualityReportData_platform();

    /**
     * Raw counts for one second; the sample tick reads them once and replaces the whole object, so
     * every field restarts at zero each second. A snapshot or fpsLimit still at 0 at tick time
     * means the raw count is used instead.
     */
    public static class PeriodCounters {
        public int frames = 0;             // 本秒收到的视频帧数
        public int packets = 0;            // 本秒收到的包数量
        public int bytes = 0;              // 本秒统计流量，单位为bit，采样时换算为kb
        public int framesSnapshot = 0;     // 本秒用于采样的帧数，未设置时取frames
        public int packetsSnapshot = 0;    // 本秒用于采样的包数，未设置时取packets
        public int fpsLimit = 0;           // 外部设置的码率采样值，未设置时取本秒统计的流量(kb)
    }

    /**
     * Aggregates for one report period; one instance lives from one report to the next and is
     * passed whole to sendReport.
     */
    public static class PeriodStats {
        public PingStatistics rtpLossStats = new PingStatistics();
        public PingStatistics bitrateStats = new PingStatistics();
        public PingStatistics rttStats = new PingStatistics();
        public PingStatistics rtt2Stats = new PingStatistics();        // 新一套RTT算法方式统计的rtt
        public PingStatistics fpsStats = new PingStatistics();
        public PingStatistics fpsReceiveStats = new PingStatistics();
        public PingStatistics keepAliveStats = new PingStatistics();
        public LongPingList opDelayStats = new LongPingList();

        public int idrSendCount = 0;           // 协议下发IDR次数
        public int idrReceiveCount = 0;        // 协议收到IDR次数
        public int rttSendCount = 0;           // 发起rtt获取的请求次数
        public int rttLostCount = 0;           // rtt结果<=0的次数
        public int rttHighCount = 0;           // rtt不低于RTT_MIN_MS的次数

        public long periodStartMs = 0;         // 统计周期内 , 开始时间 ， 用于计算统计周期内应用处于前后台的时长
        public long foregroundMs = 0;          // 统计周期内 , 前台时长

        /**
         * Starts from the background state at construction; decideMode() widens it to
         * FORE_AND_BACK once the state flips during the period.
         */
        public BackgroundState mode = DataCenter.getInstance().getLsState().isBackground() ?
                BackgroundState.BACK_ALWAYS : BackgroundState.FORE_ALWAYS;

        public PeriodStats() {
            updatePeriod();
        }

        /**
         * Closes the current foreground span and opens a new one; periodStartMs is 0 while
         * backgrounded, so background time adds nothing. Example: checkpoint 10000 in foreground,
         * call at 13000 gives foregroundMs += 3000; if the app is now backgrounded the checkpoint
         * becomes 0 and the next call adds nothing.
         */
        public void updatePeriod() {
            long currTs = SystemUtils.getCurrentTimeMillis();
            if (periodStartMs > 0) {
                // Clamped to zero so a clock that steps backwards cannot shrink foregroundMs.
                foregroundMs += Math.max(0, (currTs - periodStartMs));
                periodStartMs = SystemUtils.getCurrentTimeMillis();
                VIULogger.water(2, TAG, "update_period_on_fore: " + foregroundMs);
            }
            // Overwrites the checkpoint set just above; only the current background flag decides
            // whether counting continues.
            periodStartMs = DataCenter.getInstance().getLsState().isBackground() ? 0 : currTs;
        }
    }

    /**
     * Both are replaced rather than cleared: counters by the sample tick and start(), stats by
     * resetData() and start().
     */
    public PeriodCounters counters;
    public PeriodStats stats;

    /**
     * Created in start(); null until then.
     */
    public PeriodTrigger reportTimer;
    public PeriodTrigger sampleTimer;

    // ------ methods ------

    public QualityReportPlatformCollector() {
        stats = new PeriodStats();
        counters = new PeriodCounters();
    }

    /**
     * Leaves counters alone, so the partial counts of the current second carry into the next
     * report period.
     */
    public void resetData() {
        reportData = new QualityReportData_platform();
        stats = new PeriodStats();
    }

    /**
     * Merges the previous mode with the current background flag: a period that has seen both
     * states becomes FORE_AND_BACK and stays there. For example, FORE_ALWAYS while the app is now
     * in background yields FORE_AND_BACK. Any other value is rebuilt from the current state alone.
     */
    public BackgroundState decideMode(BackgroundState mode) {
        boolean background = DataCenter.getInstance().getLsState().isBackground();
        switch (mode) {
            case BACK_ALWAYS:   // 之前一直处于后台
                mode = background ? mode : BackgroundState.FORE_AND_BACK;
                break;
            case FORE_ALWAYS:   // 之前一直处于前台
                mode = background ? BackgroundState.FORE_AND_BACK : mode;
                break;
            case FORE_AND_BACK:  // 混合模式保持不变
                break;
            default:
                mode = background ? BackgroundState.BACK_ALWAYS : BackgroundState.FORE_ALWAYS;
                break;
        }
        return mode;
    }

    // rtt采样，<=0 的值只计入异常次数
    public synchronized void onRttSample(int rttValue) {
        if (rttValue <= 0) {
            // <=0 的rtt视为异常值或者rtt评估未获取到数据，统计次数
            stats.rttLostCount++;
        } else {
            stats.rttStats.addSample(rttValue);
            // rtt2Stats gets RttEstimator.estimate of the same raw value, so both RTT series
            // always receive the same number of samples.
            stats.rtt2Stats.addSample(RttEstimator.estimate(rttValue));
            // A value equal to RTT_MIN_MS already counts as high.
            if (rttValue >= QualityReportManager.getInstance().getConfig().RTT_MIN_MS) {
                stats.rttHighCount++;
            }
        }
    }

    public synchronized void onBitrateSample(int videoKbps_id, int packetSize, long rttMs) {
        // packetSize is multiplied by 8 and summed; the sample tick later divides the sum by 1024
        // before recording it.
        counters.bytes += packetSize * 8;
        counters.packets++;
    }

    public synchronized void onFrameSample(int videoMs, long packetTs) {
        long delay = packetTs;
        // packetTs goes unchanged to addDelayFromTime; the resulting keep-alive samples are
        // scanned for stalls in fillReportData.
        stats.keepAliveStats.addDelayFromTime(delay);
        counters.frames++;
    }

    // rtt请求发送计数
    public synchronized void onRttSent(long medianRtt) {
        stats.rttSendCount++;
    }

    /**
     * Not synchronized: it writes into whichever stats object is current and only skips when stats
     * is null.
     */
    public void onKeepAliveSample(long delayed) {
        if(stats != null) {
            stats.opDelayStats.addSample(delayed);
        }
    }

    public synchronized void onFrameTypeSample(int videoMs, int frameType, long packetTs) {
        // frameType 4 increments idrSendCount and 5 increments idrReceiveCount; all other types
        // are ignored.
        if (frameType == 4) {
            stats.idrSendCount++;
        } else if (frameType == 5) {
            stats.idrReceiveCount++;
        }
    }

    // 发送上报数据到平台，参数（周期毫秒数,是否异步,对齐到上报周期的时间戳）
    public void reportPeriod(final long foregroundMs, boolean async, final long curTimestampAligned) {
        final QualityReportData_platform data;
        final PeriodStats periodStats;
        // Under the monitor, closes the foreground span, clamps foregroundMs to the trigger's
        // value and swaps in fresh reportData and stats. Samples arriving during the upload
        // therefore go to the next period. Example: stats.foregroundMs of 61200 with a trigger
        // value of 60000 is cut to 60000.
        synchronized (this) {
            stats.updatePeriod();
            if (stats.foregroundMs > foregroundMs) {
                stats.foregroundMs = foregroundMs;
            }
            data = reportData;
            periodStats = stats;
            resetData();
        }
        // Both timer callbacks pass true, which moves filling, JSON building and upload onto
        // networkIO, working on the detached data and stats.
        if (async) {
            AppExecutors.networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    sendReport(data, periodStats, foregroundMs, curTimestampAligned);
                }
            });
        } else {
            sendReport(data, periodStats, foregroundMs, curTimestampAligned);
        }
    }

    // 填充上报数据
    // 将stats这个统计中间变量中的统计结果及具体的数值填充到数据对象
    public void fillReportData(QualityReportData_platform data, PeriodStats stats) {
        // Averages and P99 values come from the period's PingStatistics and LongPingList; counts
        // are copied as they are.
        data.video_idr_send_count = stats.idrSendCount;                 // idr帧下发次数
        data.video_idr_receive_count = stats.idrReceiveCount;           // idr帧收到次数
        data.rtp_loss_rank_arg = stats.rtpLossStats.getAverage();       // 丢包率平均值
        data.rtp_loss_rank_99 = stats.rtpLossStats.getPercentile(0.99f);// 丢包率P99
        data.video_kbps_arg = stats.bitrateStats.getAverage();          // 码率平均值，单位：kbps
        data.video_kbps_99 = stats.bitrateStats.getPercentile(0.99f);   // 码率P99值，单位：kbps
        data.video_op_delay_avg = stats.opDelayStats.getAverage();      // 操作时延平均值
        data.video_op_delay_99 = stats.opDelayStats.getPercentile(0.99f);// 操作时延P99值

        // 原先rtt的统计
        data.rtt_send_count = stats.rttSendCount;       // rtt评估的次数
        data.rtt_lost_count = stats.rttLostCount;       // rtt评估结果异常的次数
        data.rtt_high_count = stats.rttHighCount;       // 高rtt的次数
        data.rtt_arg = stats.rttStats.getAverage();     // rtt的平均值
        data.rtt_99 = stats.rttStats.getPercentile(0.99f);  // rtt的P99

        //  rtt的新一套统计方式
        data.rtt2_arg = stats.rtt2Stats.getAverage();       // RTT平均值
        data.rtt2_99 = stats.rtt2Stats.getPercentile(0.99f);// RTT P99

        //  卡顿相关字段
        List<Integer> values = stats.keepAliveStats.getSamples();
        // Scans while holding the sample list's own monitor.
        synchronized (values) {
            for (int i = 0; i < values.size(); i++) {
                int duration = values.get(i);
                // A sample counts as a stall only from index 4 on, and only when it is at least
                // VIDEO_KA_MIN_MS and at least two thirds of the sum of the three samples before
                // it. Example with a threshold of 200 and samples 40,40,40,40,300: at i=4 the
                // prior sum is 120 and 120*2/3=80; 300 passes both tests, so the count becomes 1
                // and the time grows by 300.
                if (i > 3  // 跳过最开始的几个采样
                        && duration >= QualityReportManager.getInstance().getConfig().VIDEO_KA_MIN_MS // 超过阈值后再统计
                        // 显著大于前三个采样的异常值
                        && duration >= (values.get(i - 1) + values.get(i - 2) + values.get(i - 3)) * 2 / 3) {
                    data.video_ka_count++;
                    data.video_ka_time_ms += duration;
                }
            }
        }
        // FPS_DROP_MIN_PERCENT becomes a fraction, e.g. 30 → 0.3, and is applied to the per-second
        // frame counts.
        data.fps_drop_count = stats.fpsStats.countExceedingGaps(QualityReportManager.getInstance().getConfig().FPS_DROP_MIN_PERCENT / 100.0f); // 帧率起伏次数
        // The low-fps threshold is the stream fps reduced by FPS_LOW_MIN_PERCENT and truncated:
        // fps 60 with 20 percent gives 60*0.8=48, so any second with at most 48 frames counts.
        data.fps_low_count = stats.fpsStats.countAtMost((int) (DataCenter.getInstance().getStreamConfig().fps
                * (1.0f - QualityReportManager.getInstance().getConfig().FPS_LOW_MIN_PERCENT / 100.f)));     // 帧率低下次数
        data.fps_total = stats.fpsStats.getSum();                       // 帧率总数
        data.fps_receive_total = stats.fpsReceiveStats.getSum();        // 接收包总数
    }

    // 向平台发送上报数据
    public void sendReport(QualityReportData_platform reportData, PeriodStats stats, long foregroundMs, long curTimestampAligned) {
        // Runs on the thread reportPeriod chose. Wraps the filled fields with base info carrying
        // the period length, aligned timestamp, mode and clamped foreground time. Sends with
        // PLATFORM_SENDER_FAIL_MAXCOUNT.
        fillReportData(reportData, stats);
        JSONObject jsonData = reportData.composeJSON();
        JSONObject contentData = ReportBaseInfo.buildBaseInfo(
                4800000, jsonData,
                (int) foregroundMs,  // 上报周期
                curTimestampAligned, stats.mode, (int) stats.foregroundMs);
        VIULogger.water(3, TAG, "reportContent:" + jsonData.toString());
        String reportUrl = QualityReportManager.getInstance().getPlatformReportUrl();
        QualityReportSender.getInstance().send(reportUrl, contentData, false,
                QualityReportManager.getInstance().getConfig().PLATFORM_SENDER_FAIL_MAXCOUNT, 4800000);
    }

    /**
     * Clears only keep-alive and frame-rate samples and closes the current foreground span.
     */
    public synchronized void resetSamples(boolean force) {
        stats.keepAliveStats.reset();
        stats.fpsStats.reset();
        stats.updatePeriod();
    }

    /**
     * Overrides the bitrate sample for the current second only; the next tick replaces counters,
     * so the override must be set again each second to stay in effect.
     */
    public synchronized void setFpsLimit(int fps) {
        counters.fpsLimit = fps;
    }

    public synchronized void resetFrameSamples(boolean force) {
        stats.keepAliveStats.reset();
        stats.fpsStats.reset();
        stats.fpsReceiveStats.reset();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Resets all period state and builds both timers before starting them, so the listeners see
     * fresh objects from their first tick.
     */
    public synchronized void start() {
        VIULogger.water(9, TAG,"start");
        started = true;
        reportData = new QualityReportData_platform();
        stats = new PeriodStats();
        counters = new PeriodCounters();
        reportTimer = new PeriodTrigger(QualityReportManager.getInstance().getConfig().PLATFORM_REPORT_FREQ_SEC, TimeUnit.SECONDS,
                true, "Quality-Platform-Report");
        sampleTimer = new PeriodTrigger(1, TimeUnit.SECONDS, true, "QP-S");
        
        // 上报计时器负责定期上报
        reportTimer.start3(new PeriodListener() {
            @Override
            public void onTick(long foregroundMs) {
                long curTimestamp = SystemUtils.getCurrentTimeMillis();
                long freqMS = QualityReportManager.getInstance().getConfig().PLATFORM_REPORT_FREQ_SEC * 1000;
                // Timestamp aligned down to the report frequency: with a 60 s period and
                // now=125000 ms, 125000/60000*60000 = 120000.
                reportPeriod(foregroundMs, true, (curTimestamp / freqMS) * freqMS);
            }

            @Override
            public void onStop(long foregroundMs) {
                // A final report is sent on stop only when more than one second was covered. Its
                // timestamp is aligned up to the next boundary, e.g. 125000 → 180000.
                if (foregroundMs > 1000) {
                    long curTimestamp = SystemUtils.getCurrentTimeMillis();
                    long freqMS = QualityReportManager.getInstance().getConfig().PLATFORM_REPORT_FREQ_SEC * 1000;
                    reportPeriod(foregroundMs, true, ((curTimestamp / freqMS) * freqMS) + freqMS);
                }
            }
        });

        // 采样计时器负责定期某些指标的秒级采样
        sampleTimer.start3(new PeriodListener() {
            @Override
            public void onTick(long ts) {
                // Holds the collector's monitor so reading and replacing counters cannot
                // interleave with the synchronized sample methods.
                synchronized (QualityReportPlatformCollector.this) {
                // A zero snapshot falls back to the raw count, e.g. a snapshot of 0 with 57
                // packets records 57.
                if (counters.packetsSnapshot == 0) {
                    counters.packetsSnapshot = counters.packets;
                }
                stats.fpsReceiveStats.addSample(counters.packetsSnapshot);  // 每秒接收包数

                if (counters.framesSnapshot == 0) {
                    counters.framesSnapshot = counters.frames;
                }
                stats.fpsStats.addSample(counters.framesSnapshot);  // 每秒帧数

                // 码率采样
                counters.bytes /= 1024; // kb
                if (counters.fpsLimit == 0) {
                    counters.fpsLimit = counters.bytes;
                }
                stats.bitrateStats.addSample(counters.fpsLimit);

                // 丢包率采样
                int realTimeRR = DataCenter.getInstance().getStreamConfig().lossRate;
                stats.rtpLossStats.addSample(realTimeRR);
                // Fresh counters start the next second at zero and drop any snapshot or fpsLimit
                // that was set.
                counters = new PeriodCounters();
                }
            }

            @Override
            public void onStop(long ts) {

            }
        });
    }

    /**
     * Timers are stopped only if start() ran; started is cleared either way.
     */
    public synchronized void stop() {
        VIULogger.water(9, TAG,"stop");
        if (started) {
            reportTimer.stop();
            sampleTimer.stop();
        }
        started = false;
    }

    /**
     * In background, drops keep-alive and frame-rate samples so background gaps are not scanned as
     * stalls or low-fps seconds. Then it updates the mode and, if started, calls release() on both
     * timers.
     */
    public synchronized void refreshMode() {
        if (DataCenter.getInstance().getLsState().isBackground()) {
            stats.keepAliveStats.reset();
            stats.fpsStats.reset();
        }
        stats.mode = decideMode(stats.mode);
        if (started) {
            reportTimer.release();
            sampleTimer.release();
        }
    }
}

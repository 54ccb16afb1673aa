/*
 * Gathers RTT, packet-loss and WebRTC samples each second and uploads them as a one-minute report.
 * Adders write raw values into the current SecondlyReportData under the collector's monitor. A
 * one-second timer reduces each list to one value keyed by the current second in PeriodData, then
 * swaps in a new SecondlyReportData. A one-minute timer swaps out PeriodData and sends the old one
 * on a network thread, and its onStop sends the current one with force set. start() must run
 * before resume() or stop() can reach the timers.
 */
package com.draletro.core.datareport.qualityReport.collection;

import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.qualityReport.QualityReportManager;
import com.draletro.core.datareport.qualityReport.QualityReportSender;
import com.draletro.core.datareport.qualityReport.entity.PeriodData;
import com.draletro.core.datareport.qualityReport.helper.PeriodListener;
import com.draletro.core.datareport.qualityReport.helper.PeriodTrigger;
import com.draletro.core.datareport.qualityReport.helper.ReportBaseInfo;
import com.draletro.core.datareport.qualityReport.math.StatsUtil;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RttLossCollector {
    /**
     * Raw values for one second; its lists are synchronized wrappers, and the whole object is
     * replaced after each tick.
     */
    public static class SecondlyReportData {
        public List<Integer> rttList;
        public List<Integer> rttListMigu;
        public int lossRate;
        public int allPacket;
        public int lossPacket;
        public List<Integer> webrtcRttList;
        public List<Integer> webrtcLossRate;

        public SecondlyReportData() {
            rttList = Collections.synchronizedList(new ArrayList<Integer>());
            rttListMigu = Collections.synchronizedList(new ArrayList<Integer>());
            webrtcRttList = Collections.synchronizedList(new ArrayList<Integer>());
            webrtcLossRate = Collections.synchronizedList(new ArrayList<Integer>());
        }

        @Override
        public String toString() {
            return "ReportDataVariablePerSec{" +
                    "rtt_list=" + rttList +
                    ", rtt_list_migu=" + rttListMigu +
                    ", allPacket=" + allPacket +
                    ", lossPacket=" + lossPacket +
                    ", webrtc_rtt_list=" + webrtcRttList +
                    ", webrtc_loss_rate=" + webrtcLossRate +
                    '}';
        }
    }

    /**
     * volatile so that swaps done by the timers are visible to callers on other threads, including
     * the unsynchronized onRttSample and addWebrtcRttSample.
     */
    private volatile PeriodData periodData = new PeriodData();
    private volatile SecondlyReportData secondData = new SecondlyReportData();

    /**
     * Guards timer access in resume() and stop(); the timers are null until start().
     */
    private boolean running = false;
    private boolean inForeground = false;
    private boolean enabled = true;
    private PeriodTrigger minuteTimer;
    private PeriodTrigger secondTimer;

    public RttLossCollector() {
        // The first PeriodData takes inForeground's initial false until setInForeground is called.
        periodData.setForeground(inForeground);
    }

    /**
     * Updates only the current PeriodData; each new one built by the minute tick copies this flag.
     */
    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
        periodData.setForeground(inForeground);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        VIULogger.water(3, "QualityReportCollection_rtt_loss_op_delay","start");
        running = true;
        minuteTimer = new PeriodTrigger(1, TimeUnit.MINUTES, true,"QR-R");
        secondTimer = new PeriodTrigger(1, TimeUnit.SECONDS, true,"QR-S");
        secondTimer.start3(new PeriodListener() {
            @Override
            public void onTick(long ts) {
                // Holds the collector's monitor so adders cannot write into secondData while it is
                // reduced and replaced.
                synchronized (RttLossCollector.this) {
                int second = StatsUtil.currentSecond();
                // Under isMiguMode() the rttListMigu list and the set lossRate feed the maps;
                // otherwise rttList and a permille computed from the packet counts are used.
                if (PlayConfig.getInstance().isMiguMode()){
                    periodData.rttMap.put(second,maxCapped(secondData.rttListMigu));
                }else {
                    periodData.rttMap.put(second,maxCapped(secondData.rttList));
                }

                periodData.allPacketStats.addSample(secondData.allPacket);
                periodData.lossPacketStats.addSample(secondData.lossPacket);
                periodData.webrtcRttMap.put(second,maxOrMissing(secondData.webrtcRttList));
                periodData.webrtcLossRateMap.put(second,maxTenth(secondData.webrtcLossRate));
                if (PlayConfig.getInstance().isMiguMode()){
                    periodData.miguLossRateMap.put(second,secondData.lossRate);
                    Log.d("qrdebug","miguLossRate = "+secondData.lossRate);
                }else {
                    periodData.lossRateMap.put(second,permille(secondData.allPacket,secondData.lossPacket));
                }
                VIULogger.water(3,"QualityReportCollection_rtt_loss_op_delay","onTrigger: " + secondData.toString());
                secondData = new SecondlyReportData();
                }
            }

            @Override
            public void onStop(long ts) {
            }
        });

        minuteTimer.start3(new PeriodListener() {
            @Override
            public void onTick(long ts) {
                // Swaps in a new PeriodData before sending, so the upload works on a detached
                // object; the new one takes the current foreground flag.
                PeriodData data = periodData;
                periodData = new PeriodData();
                periodData.setForeground(inForeground);
                sendPeriodData(data, System.currentTimeMillis(), data.getForegroundMs(), false);
            }

            @Override
            public void onStop(long ts) {
                // onStop sends the live periodData with force=true instead of swapping it out.
                sendPeriodData(periodData, System.currentTimeMillis(), periodData.getForegroundMs(), true);
            }
        });
    }

    /**
     * Calls release() on both timers only while running.
     */
    public void resume() {
        if (running) {
            secondTimer.release();
            minuteTimer.release();
        }
    }

    public void stop() {
        VIULogger.water(3, "QualityReportCollection_rtt_loss_op_delay","stop");
        if (running) {
            minuteTimer.stop();
            secondTimer.stop();
        }
        running = false;
    }

    public synchronized void setLossRate(int lossRate) {
        if (secondData != null) secondData.lossRate = lossRate;
    }
    public synchronized void addRtt(int rtt) {
        if (secondData != null) secondData.rttList.add(rtt);
    }
    public synchronized void addMiguRtt(int rtt) {
        if (secondData != null) secondData.rttListMigu.add(rtt);
    }
    public synchronized void addWebrtcRtt(int rtt) {
        if (secondData != null) secondData.webrtcRttList.add(rtt);
    }
    public synchronized void addWebrtcLossRate(int lossRate) {
        if (secondData != null) secondData.webrtcLossRate.add(lossRate);
    }

    /**
     * Like the other adders this method is synchronized. Its counts are summed into the
     * current second.
     */
    public synchronized void addPacketCounts(int all, int loss) {
        if (secondData != null) {
            secondData.allPacket += all;
            secondData.lossPacket += loss;
        }
    }

    /**
     * Writes straight into periodData rather than secondData, so these samples collect over the
     * whole minute.
     */
    public void onRttSample(long timeMs) {
        if(periodData!= null)
        periodData.rttSamples.addSample((int)timeMs);
    }

    public void addWebrtcRttSample(long timeMs) {
        if(periodData!= null)
        periodData.webrtcRttSamples.addSample((int)timeMs);
    }


    /**
     * Runs on networkIO and skips when no detail URL is set or base info comes back null.
     * Otherwise it calls prepareReport, serializes with the force flag, and sends with
     * DETAIL_SENDER_FAIL_MAXCOUNT; the 60000 period matches the one-minute timer.
     */
    private void sendPeriodData(final PeriodData periodData, final long timestamp, final long foregroundMs, final boolean force) {
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                String reportUrl = QualityReportManager.getInstance().getDetailReportUrl();
                if (TextUtils.isEmpty(reportUrl)){
                    return;
                }
                periodData.prepareReport();
                JSONObject contentData = ReportBaseInfo.buildBaseInfo(4800003,
                        periodData.toJson(force), 60000, timestamp, periodData.getMode(), (int)foregroundMs);
                if (contentData == null) {
                    return;
                }
                QualityReportSender.getInstance().send(reportUrl, contentData, false, QualityReportManager.getInstance().getConfig().DETAIL_SENDER_FAIL_MAXCOUNT, 4800003);
            }
        });
    }

    /**
     * Largest non-null value, capped: an empty list gives 0, while a max of 0 or above 999 gives
     * 999. Examples: [120, null, 80] → 120; [0, 0] → 999; [1500] → 999.
     */
    private synchronized int maxCapped(List<Integer> values) {
        if (values.size() == 0) return 0;
        int max = 0;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) != null) max = Math.max(max, values.get(i));
        }
        // max == 0 接口未返回数据，按异常值处理
        return (max == 0 || max > 999) ? 999 : max;
    }

    /**
     * An empty list gives 999. A null element resets the running max to 0, so only later values
     * can raise it again. Examples: [300, null, 50] → 50; [null] → 0; [1200] → 999.
     */
    private synchronized int maxOrMissing(List<Integer> values) {
        if (values.size() == 0) return 999;
        int max = -1;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) != null) {
                max = Math.max(max, values.get(i));
            } else {
                max = 0;
            }
        }
        return (max == -1 || max > 999) ? 999 : max;
    }

    /**
     * An empty list gives 1000; otherwise the largest non-null value is divided by 10 and
     * truncated. Examples: [45, 123] → 12; all null → 0.
     */
    private synchronized int maxTenth(List<Integer> values) {
        if (values.size() == 0) return 1000;
        int max = 0;
        for (Integer val: values) {
            if (val != null) max = Math.max(max, val);
        }
        return max / 10;
    }

    /**
     * Losses per thousand packets, or 0 when no packets were counted: 3 lost of 400 gives
     * 3*1000/400 = 7.
     */
    private int permille(int all, int loss) {
        if (all == 0) {
            return 0;
        }
        return loss * 1000 / all;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

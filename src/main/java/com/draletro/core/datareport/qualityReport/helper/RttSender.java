/*
 * Measures round-trip time over the control channel and tracks whether that channel still answers.
 * checkPending, called repeatedly, expires unanswered requests older than timeoutMs. Once periodMs
 * has passed since the last send, it sends a request stamped with the current time and records
 * that stamp in pendingSends and sendTimes. onRttReceived matches a reply by that stamp, reports
 * the delay to the listener and network stats, and clears sendTimes. When too many stamps pile up
 * unanswered, status 2203 is dispatched, and 2204 follows the next reply.
 */
package com.draletro.core.datareport.qualityReport.helper;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutConfig;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.player.PlayerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RttSender {
    private static RttSender instance;
    private boolean running;
    /**
     * True from dispatching status 2203 until the next reply, so each status is dispatched once
     * per change.
     */
    private boolean disconnected;
    /**
     * Outstanding requests keyed by their send stamp, with the value repeating the key; entries
     * leave on a matching reply or on expiry in checkPending.
     */
    private final ConcurrentHashMap<Long, Long> pendingSends = new ConcurrentHashMap<>();
    /**
     * Send stamps since the last reply, used only to detect a lost channel; any reply empties it.
     */
    private final ArrayList<Long> sendTimes = new ArrayList<>();
    private int timeoutMs;
    private int maxTimeouts = 12; //默认12
    private int periodMs;
    /**
     * 0 means nothing has been sent yet; checkPending then starts the period from that call, so
     * the first request goes out one period later.
     */
    private long lastSendMs;
    public RttListener listener;

    public RttSender() {
    }

    public static synchronized RttSender getInstance() {
        if (instance == null) {
            instance = new RttSender();
        }

        return instance;
    }

    /**
     * Records a send time; when more unanswered sends than allowed are older than the timeout,
     * the data channel is reported as disconnected.
     */
    private void trackSend(long sendMs) {
        if (this.sendTimes.size() > 0) {
            int timedOut = 0;

            for (int index = 0; index < this.sendTimes.size(); ++index) {
                // Example: with a 3000 ms timeout, the default of 12 and sends exactly 1000 ms
                // apart from 0 with no replies, the send at 16000 finds the 13 stamps 0 to 12000
                // older than the timeout and reports disconnection.
                if (sendMs - this.sendTimes.get(index) > (long) this.timeoutMs) {
                    ++timedOut;
                }
            }

            if (timedOut > this.maxTimeouts) {
                if (!this.disconnected) {
                    this.disconnected = true;
                    APPListenerHelper.getInstance().dispatchOnPlayStatusListener(
                            2203,
                            0, 0, 0, "检测到DataChannel断开");
                }

                // Counting starts over, but disconnected stays set, so another overflow does not
                // dispatch again until a reply arrives.
                this.sendTimes.clear();
            }
        }

        this.sendTimes.add(sendMs);
    }

    public synchronized void start(int periodMs, int timeoutMs, int maxTimeouts, RttListener rttListener) {
        // Stopping first ends any previous run and clears the pending state before the new
        // settings apply.
        this.stop();
        this.periodMs = periodMs;
        this.timeoutMs = timeoutMs;
        // 0 selects the default of 12.
        this.maxTimeouts = maxTimeouts == 0 ? 12 : maxTimeouts;
        this.listener = rttListener;
        this.running = true;
        VIULogger.water(9, "RTTSender", String.format("start, periodMS:%d ms, timeoutMS:%d ms, mTimeoutTotal:%d", periodMs, this.timeoutMs, this.maxTimeouts));
    }

    public synchronized void onRttReceived(long sendMs, long receiveMs, int reportedDelay) {
        if (this.running) {
            // sendMs is the stamp checkPending put into the request, so receiveMs must come from
            // the same clock for this difference to be a delay; a non-zero reportedDelay replaces
            // it.
            int delay = (int) (receiveMs - sendMs);
            String message;
            if (reportedDelay != 0) {
                VIULogger.water(2, "RTTSender", "receive rtt data, adjust delay:" + (delay - reportedDelay));
                delay = reportedDelay;
            }

            MonitorManager.getInstance().getNetworkStats().setRtt(delay);
            // Replies whose stamp has already expired or is unknown are only logged, but they
            // still clear sendTimes below as proof of a live channel.
            if (this.pendingSends.containsKey(sendMs)) {
                // A matched reply slower than timeoutMs is reported as onTimeout instead of onRtt.
                if (delay > this.timeoutMs) {
                    RttListener rttListener = this.listener;
                    if (rttListener != null) {
                        rttListener.onTimeout();
                    }

                    message = "receive rtt data but timeout, delay:" + delay;
                } else {
                    RttListener rttListener = this.listener;
                    if (rttListener != null) {
                        rttListener.onRtt(sendMs, delay);
                    }

                    message = "receive rtt data, delay:" + delay;
                }

                VIULogger.water(2, "RTTSender", message);
                this.pendingSends.remove(sendMs);
            } else {
                VIULogger.water(2, "RTTSender", "receive rtt data, but expired, sendMS:" + sendMs + ", delay:" + delay);
            }

            this.sendTimes.clear();
            if (this.disconnected) {
                this.disconnected = false;
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(
                        2204,
                        0, 0, 0, "检测到DataChannel连接");
            }
        }
    }

    public synchronized void stop() {
        if (this.running) {
            this.running = false;
            this.listener = null;
            TimeoutManager.getInstance().cancel(TimeoutConfig.create("RTTSender"));
            VIULogger.water(9, "RTTSender", "stop");
        }
        // Cleared even when already stopped, so start's call to stop resets both collections every
        // time.
        this.pendingSends.clear();
        this.sendTimes.clear();
    }

    public void checkPending() {
        if (this.running) {
            long nowMs = SystemUtils.getNanoTimeMillis();
            // running is read before locking; the lock keeps the expiry scan and the send from
            // interleaving with onRttReceived or stop.
            synchronized (this) {
                Iterator<Map.Entry<Long, Long>> iterator = this.pendingSends.entrySet().iterator();

                while (iterator.hasNext()) {
                    long sendMs = iterator.next().getKey();
                    long delay = nowMs - sendMs;
                    // Each expired request triggers its own onTimeout, so several lost replies
                    // give several callbacks in one check.
                    if (delay > (long) this.timeoutMs) {
                        RttListener rttListener = this.listener;
                        if (rttListener != null) {
                            rttListener.onTimeout();
                        }

                        iterator.remove();
                        VIULogger.water(5, "RTTSender", "rtt expired, sendMS:" + sendMs + ", delay:" + delay + ", left pending:" + this.pendingSends.size());
                    }
                }

                if (this.lastSendMs == 0L) {
                    this.lastSendMs = nowMs;
                }

                // Example: with periodMs 1000 and calls every 300 ms from t, requests go out at
                // t+1200, t+2400 and so on, because the period is measured from the last actual
                // send.
                if (nowMs - this.lastSendMs >= (long) this.periodMs) {
                    PlayerManager.getInstance().getControlSender().send(ControlStreamer.buildRttRequest(nowMs));
                    RttListener rttListener = this.listener;
                    if (rttListener != null) {
                        rttListener.onSend(nowMs);
                    }

                    this.pendingSends.put(nowMs, nowMs);
                    this.trackSend(nowMs);
                    this.lastSendMs = nowMs;
                }
            }
        }
    }

    public interface RttListener {
        void onTimeout();

        void onSend(long sendMs);

        void onRtt(long sendMs, int delay);
    }
}

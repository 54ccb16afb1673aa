/*
 * Adapts GameEventListener callbacks onto a WebRTCEvents target, forwarding each callback to one
 * event call and changing its arguments only where a method shows it. Many callbacks reach events
 * under other names: onInfo goes to onEventOfferCreated, onIdle to onEventFinishInput, onStop to
 * onEventStartInput and onPause to onEventConnecting. Two pieces of state persist between calls:
 * codecType, which keeps the last codec onStatus recognised, and perfValue, a single PerfValue
 * that onClose(XfRtcPerfData) refills and passes on each time. onOpen(XfRtcPerfData) builds a
 * fresh ReportPerfValue for every report instead.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.webrtc.PerfValue;
import com.tencent.gamematrix.gmcg.webrtc.ReportPerfValue;
import com.tencent.gamematrix.gmcg.webrtc.VideoCodecType;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCEvents;
import com.tencent.gamematrix.xfcg.yjp.YjpSignallingException;

import java.nio.ByteBuffer;

public class RtcEventsAdapter implements GameEventListener {
    private static final String TAG = "XfCgRtcEventsCompat";
    private final WebRTCEvents events;
    /**
     * Reused for every onClose(XfRtcPerfData) report, so a receiver that keeps the reference sees
     * its fields overwritten by the next report.
     */
    private final PerfValue perfValue = new PerfValue();

    /**
     * Starts as UNKNOWN and changes only when onStatus receives H264 or H265.
     */
    private VideoCodecType codecType = VideoCodecType.UNKNOWN;

    public RtcEventsAdapter(WebRTCEvents events) {
        this.events = events;
    }

    /**
     * Builds a new ReportPerfValue on each call by copying fields from perf; dataChannelRtt is
     * always 0, and the minimum and maximum decode rates are copied here although
     * onClose(XfRtcPerfData) does not copy them into PerfValue.
     */
    private ReportPerfValue toReportPerfValue(XfRtcPerfData perf) {
        ReportPerfValue reportPerfValue = new ReportPerfValue();
        reportPerfValue.firstFrameRenderDelay = perf.firstFrameRenderDelay;
        reportPerfValue.decodeTimeMs = perf.decodeTimeMs;
        reportPerfValue.decodeRate = perf.decodeRate;
        reportPerfValue.bitrate = perf.bitrate;
        reportPerfValue.videoBitrate = perf.videoBitrate;
        reportPerfValue.framesDecoded = perf.framesDecoded;
        reportPerfValue.framesDropped = perf.framesDropped;
        reportPerfValue.framesReceived = perf.framesReceived;
        reportPerfValue.packetsLost = perf.packetsLost;
        reportPerfValue.pliCount = perf.pliCount;
        reportPerfValue.accuPacketsLost = perf.accuPacketsLost;
        reportPerfValue.packetsRecoveryByFec = perf.packetsRecoveryByFec;
        reportPerfValue.packetsRecoveryByNack = perf.packetsRecoveryByNack;
        reportPerfValue.packetsReceived = perf.packetsReceived;
        reportPerfValue.frameWidth = perf.frameWidth;
        reportPerfValue.frameHeight = perf.frameHeight;
        reportPerfValue.rtt = perf.rtt;
        reportPerfValue.webrtcNetworkBandwidth = perf.webrtcNetworkBandwidth;
        reportPerfValue.webrtcNetworkQuality = perf.webrtcNetworkQuality;
        reportPerfValue.perfdogStutter = perf.perfdogStutter;
        reportPerfValue.perfdogJankDuration = perf.perfdogJankDuration;
        reportPerfValue.perfdogPotentialJankDuration = perf.perfdogPotentialJankDuration;
        reportPerfValue.fecRate = perf.fecRate;
        reportPerfValue.fecEff = perf.fecEff;
        reportPerfValue.recoverRateByFec = perf.recoverRateByFec;
        reportPerfValue.recoverRateByNack = perf.recoverRateByNack;
        reportPerfValue.lostRateNet = perf.lostRateNet;
        reportPerfValue.lostRateFinal = perf.lostRateFinal;
        reportPerfValue.averageFrameRate = perf.averageFrameRate;
        reportPerfValue.averageDecodeTimeMs = perf.averageDecodeTimeMs;
        reportPerfValue.averageBitRate = perf.averageBitRate;
        reportPerfValue.averageRtt = perf.averageRtt;
        reportPerfValue.bytesReceived = perf.bytesReceived;
        reportPerfValue.videoBytesReceived = perf.videoBytesReceived;
        reportPerfValue.playTime = perf.playTime;
        reportPerfValue.freezeCount = perf.freezeCount;
        reportPerfValue.totalFreezesDuration = perf.totalFreezesDuration;
        reportPerfValue.freezeDuringLast10s = perf.freezeDuringLast10s;
        reportPerfValue.timestamp = perf.timestamp;
        reportPerfValue.audioPacketsLost = perf.audioPacketsLost;
        reportPerfValue.audioPacketsReceived = perf.audioPacketsReceived;
        reportPerfValue.audioPacketsLossPercentage = perf.audioPacketsLossPercentage;
        reportPerfValue.audioBitrate = perf.audioBitrate;
        reportPerfValue.audioPacketsLost2 = perf.audioPacketsLost2;
        reportPerfValue.audioPacketsRecovered = perf.audioPacketsRecovered;
        reportPerfValue.audioPacketsFec = perf.audioPacketsFec;
        reportPerfValue.audioPacketsMedia = perf.audioPacketsMedia;
        reportPerfValue.realConcealmentEvents = perf.realConcealmentEvents;
        reportPerfValue.stutterLatency = perf.stutterLatency;
        reportPerfValue.tag = perf.tag;
        reportPerfValue.codecType = perf.codecType;
        reportPerfValue.localIp = perf.localIp;
        reportPerfValue.remoteIp = perf.remoteIp;
        reportPerfValue.roundTripLatency = perf.roundTripLatency;
        reportPerfValue.nackRate = perf.nackRate;
        reportPerfValue.dataChannelRtt = 0L;
        reportPerfValue.minDecodeRate = perf.minDecodeRate;
        reportPerfValue.maxDecodeRate = perf.maxDecodeRate;
        reportPerfValue.minVideoBitrate = perf.maxVideoBitrate;
        reportPerfValue.maxVideoBitrate = perf.maxVideoBitrate;
        return reportPerfValue;
    }

    /**
     * Reports the opened channel as the before-connected event, passing empty strings and false as
     * its three arguments.
     */
    @Override
    public void onOpen() {
        events.onEventBeforeConnected("", "", false);
    }

    /**
     * A close without performance data is reported as a connection failure at STATE_BEGIN with an
     * empty message.
     */
    @Override
    public void onClose() {
        events.onEventConnectFailed(WebRTCEvents.ConnectionState.STATE_BEGIN, "");
    }

    /**
     * Forwards the notice text unchanged as received clipboard data.
     */
    @Override
    public void onNotice(String content) {
        events.onEventClipBoardDataRecved(content);
    }

    /**
     * Forwards the info text as the created offer.
     */
    @Override
    public void onInfo(String content) {
        events.onEventOfferCreated(content);
    }

    /**
     * The match ignores case, so "h265" sets H265; any other text, null included, keeps the
     * previous codec, which is still reported, and the report is UNKNOWN until a first match.
     */
    @Override
    public void onStatus(String content) {
        if ("H264".equalsIgnoreCase(content)) {
            codecType = VideoCodecType.H264;
        } else if ("H265".equalsIgnoreCase(content)) {
            codecType = VideoCodecType.H265;
        }
        events.onEventCodecTypeReported(codecType);
    }

    /**
     * Idle is delivered as the finish-input event.
     */
    @Override
    public void onIdle() {
        events.onEventFinishInput();
    }

    @Override
    public void onChannelAck(String content) {
        events.onEventChannelAck(content);
    }

    @Override
    public void onChannelData(String content) {
        events.onEventChannelData(content);
    }

    /**
     * Passes all five connection-message arguments through in the same order.
     */
    @Override
    public void onClientConnectionMsgData(int tid, int passwdType, String vecPasswd, String userId, int userAuthFrom) {
        events.onClientConnectionMsgData(tid, passwdType, vecPasswd, userId, userAuthFrom);
    }

    /**
     * Sent as the connected event with the same empty strings and false as onOpen.
     */
    @Override
    public void onConnected() {
        events.onEventConnected("", "", false);
    }

    /**
     * Forwards the data-channel content unchanged.
     */
    @Override
    public void onDataChannelConnected(String content) {
        events.onEventDataChannelConnected(content);
    }

    @Override
    public void onFirstFrameRendered() {
        events.onEventFirstFrameRendered();
    }

    @Override
    public void onGalleryOpen() {
        events.onEventGalleryOpen();
    }

    /**
     * Passes the flag through unchanged.
     */
    @Override
    public void onGpsSwitched(boolean un_gps_power) {
        events.onEventGpsSwitched(un_gps_power);
    }

    @Override
    public void onStart() {
        events.onEventStart();
    }

    /**
     * Four-argument gamepad message; the three-argument overload below, which carries a package
     * string, forwards to the matching overload on events.
     */
    @Override
    public void onVirtualGamepadMsgData(int tid, int keyId, int state, int connectType) {
        events.onVirtualGamepadMsgData(tid, keyId, state, connectType);
    }

    @Override
    public void onVoiceSwitched(boolean unVoicePower) {
        events.onEventVoiceSwitched(unVoicePower);
    }

    /**
     * Prefers the cause's message to the exception's own and sends 0 for both codes unless e is a
     * YjpSignallingException, so a plain exception wrapping a cause with the message "timeout"
     * gives 0, 0, "timeout". A cause with a null message gives a null root even when e itself has
     * a message.
     */
    @Override
    public void onError(Exception e) {
        String root = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
        int errorCode = 0;
        int rcCode = 0;
        if (e instanceof YjpSignallingException) {
            rcCode = ((YjpSignallingException)e).getResponseCode();
            errorCode = ((YjpSignallingException)e).getErrorCode();
        }

        events.onEventPullStreamError(rcCode, errorCode, root);
    }

    /**
     * Copies the sample into the shared perfValue field by field, then delivers that same
     * instance; unlike onOpen(XfRtcPerfData), no new object is built, so every call hands out one
     * PerfValue.
     */
    @Override
    public void onClose(XfRtcPerfData perfData) {
        perfValue.firstFrameRenderDelay = perfData.firstFrameRenderDelay;
        perfValue.decodeTimeMs = perfData.decodeTimeMs;
        perfValue.decodeRate = perfData.decodeRate;
        perfValue.bitrate = perfData.bitrate;
        perfValue.videoBitrate = perfData.videoBitrate;
        perfValue.framesDecoded = perfData.framesDecoded;
        perfValue.framesDropped = perfData.framesDropped;
        perfValue.framesReceived = perfData.framesReceived;
        perfValue.packetsLost = perfData.packetsLost;
        perfValue.pliCount = perfData.pliCount;
        perfValue.accuPacketsLost = perfData.accuPacketsLost;
        perfValue.packetsRecoveryByFec = perfData.packetsRecoveryByFec;
        perfValue.packetsRecoveryByNack = perfData.packetsRecoveryByNack;
        perfValue.packetsReceived = perfData.packetsReceived;
        perfValue.frameWidth = perfData.frameWidth;
        perfValue.frameHeight = perfData.frameHeight;
        perfValue.rtt = perfData.rtt;
        perfValue.webrtcNetworkBandwidth = perfData.webrtcNetworkBandwidth;
        perfValue.webrtcNetworkQuality = perfData.webrtcNetworkQuality;
        perfValue.perfdogStutter = perfData.perfdogStutter;
        perfValue.perfdogJankDuration = perfData.perfdogJankDuration;
        perfValue.perfdogPotentialJankDuration = perfData.perfdogPotentialJankDuration;
        perfValue.fecRate = perfData.fecRate;
        perfValue.fecEff = perfData.fecEff;
        perfValue.recoverRateByFec = perfData.recoverRateByFec;
        perfValue.recoverRateByNack = perfData.recoverRateByNack;
        perfValue.lostRateNet = perfData.lostRateNet;
        perfValue.lostRateFinal = perfData.lostRateFinal;
        perfValue.averageFrameRate = perfData.averageFrameRate;
        perfValue.averageDecodeTimeMs = perfData.averageDecodeTimeMs;
        perfValue.averageBitRate = perfData.averageBitRate;
        perfValue.averageRtt = perfData.averageRtt;
        perfValue.bytesReceived =   perfData.bytesReceived;
        perfValue.videoBytesReceived = perfData.videoBytesReceived;
        perfValue.playTime = perfData.playTime;
        perfValue.freezeCount = perfData.freezeCount;
        perfValue.totalFreezesDuration = perfData.totalFreezesDuration;
        perfValue.freezeDuringLast10s = perfData.freezeDuringLast10s;
        perfValue.timestamp = perfData.timestamp;
        perfValue.audioPacketsLost = perfData.audioPacketsLost;
        perfValue.audioPacketsReceived = perfData.audioPacketsReceived;
        perfValue.audioPacketsLossPercentage = perfData.audioPacketsLossPercentage;
        perfValue.audioBitrate = perfData.audioBitrate;
        perfValue.audioPacketsLost2 = perfData.audioPacketsLost2;
        perfValue.audioPacketsRecovered = perfData.audioPacketsRecovered;
        perfValue.audioPacketsFec = perfData.audioPacketsFec;
        perfValue.audioPacketsMedia = perfData.audioPacketsMedia;
        perfValue.realConcealmentEvents = perfData.realConcealmentEvents;
        perfValue.stutterLatency = perfData.stutterLatency;
        perfValue.tag = perfData.tag;
        perfValue.codecType = perfData.codecType;
        perfValue.localIp = perfData.localIp;
        perfValue.remoteIp = perfData.remoteIp;
        perfValue.roundTripLatency = perfData.roundTripLatency;
        perfValue.nackRate = perfData.nackRate;
        events.onEventSamplePerfValueDelivered(perfValue);
    }

    /**
     * Stop is delivered as the start-input event.
     */
    @Override
    public void onStop() {
        events.onEventStartInput();
    }

    @Override
    public void onVirtualGamepadMsgData(int tid, int keyId, String pkg) {
        events.onVirtualGamepadMsgData(tid, keyId, pkg);
    }

    /**
     * Each call delivers a new ReportPerfValue built by toReportPerfValue.
     */
    @Override
    public void onOpen(XfRtcPerfData perfData) {
        events.onEventReportPerfValueDelivered(toReportPerfValue(perfData));
    }

    /**
     * Forwards the tag as a privilege notification.
     */
    @Override
    public void onMessage(String tag) {
        events.onEventPriviledgeNotification(tag);
    }

    /**
     * Passes the same buffer reference and length straight through, with the position and limit
     * the caller left.
     */
    @Override
    public void onBinaryMessage(ByteBuffer buffer, int length) {
        events.onCumulativeDelayedInformationReport(buffer, length);
    }

    /**
     * Pause is reported as the connecting event, with the same empty arguments as onOpen.
     */
    @Override
    public void onPause() {
        events.onEventConnecting("", "", false);
    }

    /**
     * Warnings become raw channel messages with a fixed first argument of 1.
     */
    @Override
    public void onWarning(String message) {
        events.onEventChannelRawMessage(1, message);
    }
}

/*
 * Turns session lifecycle steps and periodic RTC statistics into flat string maps, and posts each
 * one as a JSON event to a remote analytics endpoint. onCommand and the setters fill per-session
 * state (game info, request id, clarity, codec, SR type), which fillCommonFields copies into every
 * report, so they must run before the reports they should label. Each report method sets
 * reportStatus, adds the common fields and hands the map to sendReport. sendReport wraps the map
 * with a device identifier and queues an HTTP request whose outcome is only logged. The firstFrame
 * and connected reports are sent at most once per request id in the process.
 */
package com.zennorio.paas;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfRtcStatsCollector;
import com.tencent.gamematrix.xfcg.webrtc.volley.Request;
import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class RtcStatsReporter implements XfRtcStatsCollector.b {
    private static final String TAG = "XfRtcStatsReporter";

    private static final String APP_KEY = "YOUR_BEACON_APP_KEY";
    private static final String BEACON_URL = "https://otheve.beacon.qq.com/analytics/v2_upload";
    private static final String REPORT_STATUS_KEY = "reportStatus";

    /**
     * Static, so it is shared by every instance in the process, and nothing here removes keys. A
     * key stays marked until the process ends; only a new request id permits a second firstFrame
     * or connected report.
     */
    private static final Set<String> reportedEvents = new HashSet<>();

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    /**
     * Starts as an empty XfBizGameInfo, and setBizGameInfo ignores null. fillCommonFields can
     * therefore read these fields before any CMD_BIZ_GAME arrives.
     */
    private XfBizGameInfo bizGameInfo = new XfBizGameInfo();

    private String requestId = "";

    private String codecType = "";
    private String videoClarity = "";
    private int srType;
    /**
     * Static: once resolveUniqueId sets it, every instance reuses the value for the rest of the
     * process.
     */
    private static String uniqueId;

    private void setBizGameInfo(XfBizGameInfo bizGameInfo) {
        Logger2.info(TAG, "setBizGameInfo: " + (Objects.isNull(bizGameInfo) ? "null" : bizGameInfo.toString()));
        if (Objects.isNull(bizGameInfo)) {
            return;
        }
        this.bizGameInfo = bizGameInfo;
    }

    private boolean isPerfEventReported(String perfId) {
        boolean isReported = false;
        try {
            // Checking also records the key. For perfId "firstFrame" and requestId "r1", the key
            // is "Perf-firstFrame-r1": the first call returns false and later calls return true.
            // If anything throws, the method returns false and the event is sent anyway.
            String eventKey = "Perf-" + perfId + "-" + requestId;
            if (reportedEvents.contains(eventKey)) {
                Logger2.warn(eventKey + " has reported!");
                isReported = true;
            } else {
                reportedEvents.add(eventKey);
            }
        } catch (Exception e) {
            Logger2.error("checkEventReported(Perf, " + perfId + ") fail: " + e);
        }

        return isReported;
    }

    private boolean setUniqueId(String identification) {
        // Null or empty input leaves the cached id untouched and returns false, so resolveUniqueId
        // moves on to its next source.
        if (TextUtils.isEmpty(identification)) {
            return false;
        }
        uniqueId = identification;
        return true;
    }

    public void onCommand(String cmdMsg) {
        // Only three command names are matched, ignoring case; any other command is just logged. A
        // null parse result keeps the previous value. The codec command goes through a(String), so
        // the H265 rule applies to it too.
        BizInfoParser bizInfoParser = new BizInfoParser(cmdMsg);
        String cmd = bizInfoParser.getCmd();
        Logger2.info(TAG, "parse cmd: " + cmd);
        if ("CMD_BIZ_GAME".equalsIgnoreCase(cmd)) {
            setBizGameInfo(bizInfoParser.parseBizInfo());
        } else if ("CMD_VIDEO_DEFINITION".equalsIgnoreCase(cmd)) {
            TextHolder textHolder = bizInfoParser.parseVideoInfo();
            if (!Objects.isNull(textHolder)) {
                videoClarity = textHolder.value;
            }
        } else if ("CMD_CODEC_TYPE".equalsIgnoreCase(cmd)) {
            StringHolder stringHolder = bizInfoParser.parseCodecInfo();
            if (!Objects.isNull(stringHolder)) {
                a(stringHolder.value);
            }
        }
    }

    /**
     * The request id also scopes the once-only checks. Setting a new id before reportFirstFrame or
     * reportConnected lets that event be sent again.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVideoClarity(String videoClarity) {
        this.videoClarity = videoClarity;
    }

    public void reportFirstFrame() {
        if (isPerfEventReported("firstFrame")) {
            return;
        }
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REPORT_STATUS_KEY, "firstFrame");
        fillCommonFields(valueMap);
        sendReport(valueMap);
    }

    /**
     * Not deduplicated: each call sends a report, as do reportConnecting and reportConnectFailed.
     */
    public void reportStart() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REPORT_STATUS_KEY, "start");
        fillCommonFields(valueMap);
        sendReport(valueMap);
    }

    public void reportConnected() {
        if (isPerfEventReported("connected")) {
            return;
        }
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REPORT_STATUS_KEY, "connected");
        fillCommonFields(valueMap);
        sendReport(valueMap);
    }

    // 记录视频编码类型，一旦为 H265 则不再覆盖
    @Override
    public void a(String videoCodecType) {
        // Example: a("H264") stores "H264", a("h265") then stores "h265", and a later a("H264") is
        // ignored. Null or empty input stores "unknown" unless H265 is already set.
        if ("H265".equalsIgnoreCase(this.codecType)) {
            Logger2.warn(TAG, "set " + videoCodecType + " ignored caused by " +
                    "already set codec type to H265");
            return;
        }
        this.codecType = TextUtils.isEmpty(videoCodecType) ? "unknown" : videoCodecType;
    }

    private void sendReport(Map<String, String> valueMap) {
        // Read once, so the event's eventTime and the tag string passed to request.b carry the
        // same millisecond value.
        final long eventTime = System.currentTimeMillis();
        Map<String, Object> event = new HashMap<>();
        event.put("eventCode", "client");
        event.put("eventTime", String.valueOf(eventTime));
        event.put("mapValue", valueMap);
        // resolveUniqueId runs on every send, but after the first success it just returns the
        // cached static value.
        BeaconReportBody requestBody = new BeaconReportBody(
                APP_KEY,
                resolveUniqueId(),
                "3.0.0.250214142.5.102-SNAPSHOT",
                event);
        JSONObject requestJson = requestBody.toJson();
        // Both callbacks only log and swallow any exception thrown while logging. Success or
        // failure never reaches the report methods, and nothing here resends a failed report.
        Request<JSONObject> request = new HttpJsonRequest(1,
                BEACON_URL,
                requestJson,
                new Response2.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger2.info(TAG, "灯塔上报成功: " + response);
                        } catch (Exception ignored) {
                        }
                    }
                },
                new Response2.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Logger2.error(TAG, "灯塔上报失败: " + error.toString());
                        } catch (Exception ignored) {
                        }
                    }
                });
        request.b(TAG + "@" + eventTime);
        // Sending is asynchronous: the request is queued on the shared VolleyManager, and the
        // report method returns before it completes.
        VolleyManager.getInstance().add(request);
    }

    public void setSrType(int srType) {
        this.srType = srType;
    }

    /**
     * Takes the first non-empty value from DeviceInfo.getCpuAbi, getDeviceId and getBoardName, in
     * that order, and caches it. If all three are empty, it falls back to UNIQUE_IDENTIFICATION in
     * the xfcg_shared_pref preferences. If that is empty too, it stores a random UUID there, so
     * later processes reuse the same id.
     */
    private String resolveUniqueId() {
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        if (setUniqueId(DeviceInfo.getCpuAbi())) {
            Logger2.info("Beacon unique identification use qimei " + uniqueId);
            return uniqueId;
        }
        if (setUniqueId(DeviceInfo.getDeviceId())) {
            Logger2.info("Beacon unique identification use oaid " + uniqueId);
            return uniqueId;
        }
        if (setUniqueId(DeviceInfo.getBoardName())) {
            Logger2.info("Beacon unique identification use xid " + uniqueId);
            return uniqueId;
        }
        Context context = DeviceInfo.getContext();
        // The stored value is cast to String. The "" default makes a missing key count as empty.
        uniqueId = (String) SharedPrefUtils.get(context,
                "xfcg_shared_pref",
                "UNIQUE_IDENTIFICATION",
                "");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            SharedPrefUtils.put(context,
                    "xfcg_shared_pref",
                    "UNIQUE_IDENTIFICATION",
                    uniqueId
            );
            Logger2.info("Beacon unique identification use generated uuid " + uniqueId);
            return uniqueId;
        } else {
            Logger2.info("Beacon unique identification use stored uuid " + uniqueId);
            return uniqueId;
        }
    }

    public void reportConnecting() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REPORT_STATUS_KEY, "connecting");
        fillCommonFields(valueMap);
        sendReport(valueMap);
    }

    public void reportConnectFailed() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(REPORT_STATUS_KEY, "connectFailed");
        fillCommonFields(valueMap);
        sendReport(valueMap);
    }

    private void fillCommonFields(Map<String, String> valueMap) {
        // Reads the current state and DeviceInfo on every call, so later setters change later
        // reports only. osVersion is the API level number, for example "33". Values are not
        // checked, so null fields go into the map as null.
        Date now = new Date();
        valueMap.put("reportTime", dateFormat.format(now));
        valueMap.put("sessionId", bizGameInfo.sessionId);
        valueMap.put("requestId", requestId);
        valueMap.put("deviceId", bizGameInfo.deviceId);
        valueMap.put("gamId", bizGameInfo.gameId);
        valueMap.put("bizId", bizGameInfo.bizId);
        valueMap.put("cgidentity", bizGameInfo.userId);
        valueMap.put("serverType", bizGameInfo.serverType);
        valueMap.put("networkType",
                NetworkUtils.getNetworkType(DeviceInfo.getContext()));
        valueMap.put("packageName", DeviceInfo.getPackageName());
        valueMap.put("osName", "Android");
        valueMap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        valueMap.put("deviceModel", DeviceInfo.getModel());
        valueMap.put("videoClarify", videoClarity);
        valueMap.put("videoCodec", codecType);
        valueMap.put("videoDecoder", "default");
        valueMap.put("sdkVersion", "3.0.0.250214142.5.102-SNAPSHOT");
        valueMap.put("xid", DeviceInfo.getBoardName());
        valueMap.put("oaid", DeviceInfo.getDeviceId());
        valueMap.put("soc", DeviceInfo.getSoC());
        valueMap.put("cluster", bizGameInfo.cluster);
    }

    ///////////////////////////////////  RTC性能上报  //////////////////////////////////////////////////

    @Override
    public void a(XfRtcPerfData rtcPerfData) {
        // Each stats callback sends one getStats report, with no deduplication. srType is whatever
        // setSrType last stored, or 0 if it was never called. Any exception, including a null
        // rtcPerfData, is caught and logged, and then nothing is sent.
        try {
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put(REPORT_STATUS_KEY, "getStats");
            valueMap.put("playTime", String.valueOf(rtcPerfData.playTime));
            valueMap.put("srType", String.valueOf(srType));
            // 第一帧时延
            valueMap.put("firstFrameDelay",
                    String.valueOf(rtcPerfData.firstFrameRenderDelay));
            // 视频帧宽度
            valueMap.put("videoFrameWidth", String.valueOf(rtcPerfData.frameWidth));
            // 视频帧高度
            valueMap.put("videoFrameHeight", String.valueOf(rtcPerfData.frameHeight));
            // 视频接收包数量
            valueMap.put("videoPacketsReceived", String.valueOf(rtcPerfData.packetsReceived));
            // 视频丢包数量
            valueMap.put("videoPacketsLost", String.valueOf(rtcPerfData.packetsLost));
            // 视频接收帧数
            valueMap.put("videoFrameReceived", String.valueOf(rtcPerfData.framesReceived));
            // 视频解码帧数
            valueMap.put("videoFrameDecoded", String.valueOf(rtcPerfData.framesDecoded));
            // 视频丢弃帧数
            valueMap.put("videoFrameDropped", String.valueOf(rtcPerfData.framesDropped));
            // PLI count
            valueMap.put("pliCount", String.valueOf(rtcPerfData.pliCount));
            // 平均解码帧率
            valueMap.put("avgVideoDecodeRate", String.valueOf(rtcPerfData.decodeRate));
            // 最小解码帧率
            valueMap.put("minVideoDecodeRate", String.valueOf(rtcPerfData.minDecodeRate));
            // 最大解码帧率
            valueMap.put("maxVideoDecodeRate", String.valueOf(rtcPerfData.maxDecodeRate));
            // 平均视频码率
            valueMap.put("avgVideoBitrate", String.valueOf(rtcPerfData.videoBitrate));
            // 最小视频码率
            valueMap.put("minVideoBitrate", String.valueOf(rtcPerfData.minVideoBitrate));
            // 最大视频码率
            valueMap.put("maxVideoBitrate", String.valueOf(rtcPerfData.maxVideoBitrate));
            // 视频不流畅的累计次数
            valueMap.put("freezeCount", String.valueOf(rtcPerfData.freezeCount));
            // 视频不流畅总时长
            valueMap.put("freezeDuration", String.valueOf(rtcPerfData.totalFreezesDuration));
            // perfDog卡顿率
            valueMap.put("perfdogStutter", String.valueOf(rtcPerfData.perfdogStutter));
            // perfDog卡顿时长
            valueMap.put("perfdogJankDuration", String.valueOf(rtcPerfData.perfdogJankDuration));
            // 接收的audio RTP packets总数
            valueMap.put("audioPacketsReceived", String.valueOf(rtcPerfData.audioPacketsReceived));
            // 音频丢包数量
            valueMap.put("audioPacketsLost", String.valueOf(rtcPerfData.audioPacketsLost));
            // 音频码率
            valueMap.put("audioBitrate", String.valueOf(rtcPerfData.audioBitrate));
            // 本地IP
            valueMap.put("localIP", rtcPerfData.localIp);
            // 远端IP
            valueMap.put("remoteIP", rtcPerfData.remoteIp);
            // 网络往返时延
            valueMap.put("rtt", String.valueOf(rtcPerfData.rtt));
            // 网络带宽
            valueMap.put("networkBandwidth", String.valueOf(rtcPerfData.webrtcNetworkBandwidth));
            // 网络质量
            valueMap.put("networkQuality", String.valueOf(rtcPerfData.webrtcNetworkQuality));
            // NACK 比率
            valueMap.put("nackRate", String.valueOf(rtcPerfData.nackRate));
            // 网络丢包率
            valueMap.put("lossRate", String.valueOf(rtcPerfData.lostRateNet));
            // FEC占比
            valueMap.put("fecRate", String.valueOf(rtcPerfData.fecRate));
            // 恢复包比例
            valueMap.put("recoverRate", String.valueOf(rtcPerfData.recoverRateByFec));
            // 往返时延
            valueMap.put("roundTripLatency", String.valueOf(rtcPerfData.roundTripLatency));

            fillCommonFields(valueMap);
            sendReport(valueMap);
        } catch (Exception e) {
            Logger2.error("reportRTCStats failed: " + e);
        }
    }

    /**
     * Request body: fixed SDK platform and version fields, a list holding the one event, and a
     * common map that carries the device identifier under "A2".
     */
    public static class BeaconReportBody {
        public final String sdkPlatform = "android";
        public final String sdkVersion = "1.0.0-android";
        public final String appKey;
        public final String appVersion;
        public Map<String, Object> common;
        public List<Map<String, Object>> events;

        public BeaconReportBody(String appKey,
                                String uniqueId,
                                String appVersion,
                                Map<String, Object> eventMap) {
            this.appKey = appKey;
            // A null or empty appVersion falls back to "2.11.1".
            this.appVersion = TextUtils.isEmpty(appVersion) ? "2.11.1" : appVersion;
            this.events = new ArrayList<>(1);
            this.events.add(eventMap);
            this.common = new HashMap<>(1);
            this.common.put("A2", uniqueId);
        }

        /**
         * Renames fields on output: sdkPlatform goes under "sdkId" and appKey under "mainAppKey".
         * The JSONObject constructor turns the nested common map and events list into nested JSON
         * values.
         */
        public JSONObject toJson() {
            Map<String, Object> maps = new HashMap<>();
            maps.put("appVersion", appVersion);
            maps.put("sdkId", sdkPlatform);
            maps.put("sdkVersion", sdkVersion);
            maps.put("mainAppKey", appKey);
            maps.put("common", common);
            maps.put("events", events);
            return new JSONObject(maps);
        }
    }
}

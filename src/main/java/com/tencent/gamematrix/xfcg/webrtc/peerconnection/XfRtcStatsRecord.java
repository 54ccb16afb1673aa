/*
 * Holds one snapshot of WebRTC receive statistics, flattened from an RTCStatsReport into public
 * fields. init walks the stats entries once, filling video and audio inbound-rtp counters,
 * transport bytes, and video and audio track metrics. It also collects candidate-pair and
 * candidate data, then resolves the connected pair after the loop to set round-trip values and the
 * local and remote IPs. A field is written only when the report carries its member, so a record
 * cloned from the previous snapshot keeps old values for missing members. When skipRender is set,
 * frame and decode fields come from DefaultVideoDecoderFactory instead of the report.
 */
package com.tencent.gamematrix.xfcg.webrtc.peerconnection;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.tencwebrtc.DefaultVideoDecoderFactory;
import org.tencwebrtc.RTCStats;
import org.tencwebrtc.RTCStatsReport;

public class XfRtcStatsRecord implements Cloneable  {
    /**
     * Report time in microseconds, from getTimestampUs cast to long.
     */
    public long timestamp;
    public long packetsReceived;
    /**
     * Int here because the report member is cast to Integer, unlike the long packet counters.
     */
    public int packetsLost;
    /**
     * Transport-level byte total. The video and audio byte counts come from the inbound-rtp
     * entries instead.
     */
    public long bytesReceived;
    public long videoBytesReceived;
    public long frameHeight;
    public long frameWidth;
    public long framesReceived;
    public long framesDecoded;
    public long framesDropped;
    public long decodeTimeMs;
    public double videoJitter;
    /**
     * Overwritten when the connected pair names a local candidate, and null if that candidate has
     * no ip. Otherwise the cloned value stays.
     */
    public String localIp;
    public String remoteIp;
    public long nackCount;
    public long pliCount;
    public long audioPacketsReceived;
    public int audioPacketsLost;
    public long audioBytesReceived;
    public long freezeCount;
    public double totalFreezesDuration;
    public long responsesReceived;
    /**
     * Cumulative value copied as reported, without the millisecond conversion applied to rtt.
     */
    public double totalRoundTripTime;
    /**
     * Current round-trip time in whole milliseconds, converted from the pair's seconds value.
     */
    public long rtt;
    public double perfdogStutter;
    public double perfdogJankDuration;
    public double perfdogPotentialJankDuration;
    public long packetsFec;
    public long packetsRecovered;
    public long nackPacketsRecovered;
    public long packetsMedia;
    public long maxMediaSeq;

    public long audioPacketsFec;
    public long audioPacketsRecovered;
    public long audioPacketsMedia;
    public long audioMaxMediaSeq;
    public long realConcealmentEvents;

    /**
     * Not read from the report. The collector sets it before init, and clone copies it with every
     * other field.
     */
    private boolean skipRender;

    /**
     * Expects this record to already hold the previous values, since a member absent from the
     * report leaves its field unchanged. Each cast assumes a fixed boxed type per member (Long,
     * Integer, BigInteger or Double). A different type throws ClassCastException to the caller.
     */
    public void init(RTCStatsReport rtcStatsReport) {
        Map<String, String> remoteCandidateIdByPair = new HashMap<>();
        Map<String, String> localCandidateIdByPair = new HashMap<>();
        Map<String, String> remoteIpByCandidate = new HashMap<>();
        Map<String, String> localIpByCandidate = new HashMap<>();
        Map<String, Map<String, Object>> pairMembersByKey = new HashMap<>();
        // If several transports report connected, the last one visited sets this id. Only a
        // null-valued selectedCandidatePairId or no connected transport leaves the pair lookups
        // after the loop without a real id.
        String connectedPairId = "";
        this.timestamp = (long) rtcStatsReport.getTimestampUs();
        // Map iteration order is not relied on: pair and candidate ids are stored during the loop
        // and resolved only after it.
        for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
            Map<String, Object> members = entry.getValue().getMembers();
            String type = entry.getValue().getType();

            String kind = (String) members.get("kind");

            if ("transport".equalsIgnoreCase(type)) {
                if ("connected".equals(members.get("dtlsState"))) {
                    connectedPairId = (String) members.get("selectedCandidatePairId");
                }
            }
            // Ids are kept for every pair, because which pair is connected is known only once the
            // loop ends.
            if ("candidate-pair".equalsIgnoreCase(type)) {
                String id = entry.getValue().getId();
                String remoteCandidateId = (String) members.get("remoteCandidateId");
                String localCandidateId = (String) members.get("localCandidateId");

                if (remoteCandidateId != null) {
                    remoteCandidateIdByPair.put(id, remoteCandidateId);
                }
                if (localCandidateId != null) {
                    localCandidateIdByPair.put(id, localCandidateId);
                }
            }
            if ("local-candidate".equalsIgnoreCase(type)) {
                String id = entry.getValue().getId();
                String localAddress = (String) members.get("ip");
                if (localAddress != null) {
                    localIpByCandidate.put(id, localAddress);
                }
            }
            if ("remote-candidate".equalsIgnoreCase(type)) {
                String id = entry.getValue().getId();
                String remoteAddress = (String) members.get("ip");
                if (remoteAddress != null) {
                    remoteIpByCandidate.put(id, remoteAddress);
                }
            }

            if ("inbound-rtp".equalsIgnoreCase(type)) {
                if ("video".equalsIgnoreCase(kind)) {
                    Long tmpInteger = (Long) members.get("packetsReceived");
                    if (tmpInteger != null) this.packetsReceived = tmpInteger;
                    Integer tmpInt = (Integer) members.get("packetsLost");
                    if (tmpInt != null) this.packetsLost = tmpInt;
                    // BigInteger.longValue keeps the low 64 bits, which only matters for values
                    // above Long.MAX_VALUE.
                    BigInteger tmpLong = (BigInteger) members.get("bytesReceived");
                    if (tmpLong != null) this.videoBytesReceived = tmpLong.longValue();
                    tmpInteger = (Long) members.get("nackCount");
                    if (tmpInteger != null) this.nackCount = tmpInteger;
                    tmpInteger = (Long) members.get("pliCount");
                    if (tmpInteger != null) this.pliCount = tmpInteger;
                    Double tmpDouble = (Double) members.get("jitter");
                    if (tmpDouble != null) this.videoJitter = tmpDouble;
                }
            }

            // With several transport entries, the last one visited sets bytesReceived.
            if ("transport".equalsIgnoreCase(type)) {
                BigInteger tmpLong = (BigInteger) members.get("bytesReceived");
                if (tmpLong != null) this.bytesReceived = tmpLong.longValue();
            }

            // Audio counters use the same member names and casts as the video block but fill the
            // audio fields.
            if ("inbound-rtp".equalsIgnoreCase(type)) {
                if ("audio".equalsIgnoreCase(kind)) {
                    Long tmpInteger = (Long) members.get("packetsReceived");
                    if (tmpInteger != null) this.audioPacketsReceived = tmpInteger;
                    Integer tmpInt = (Integer) members.get("packetsLost");
                    if (tmpInt != null) this.audioPacketsLost = tmpInt;
                    BigInteger tmpLong = (BigInteger) members.get("bytesReceived");
                    if (tmpLong != null) this.audioBytesReceived = tmpLong.longValue();
                }
            }

            // Frame size, frame counts, decode time, freeze and stutter metrics, plus FEC and
            // recovery counters read from the video track entry.
            if ("track".equalsIgnoreCase(type)) {
                if ("video".equalsIgnoreCase(kind)) {
                    Long tmpInt = (Long) members.get("frameWidth");
                    if (tmpInt != null) this.frameWidth = tmpInt;
                    tmpInt = (Long) members.get("frameHeight");
                    if (tmpInt != null) this.frameHeight = tmpInt;
                    tmpInt = (Long) members.get("framesReceived");
                    if (tmpInt != null) this.framesReceived = tmpInt;
                    tmpInt = (Long) members.get("framesDecoded");
                    if (tmpInt != null) this.framesDecoded = tmpInt;
                    tmpInt = (Long) members.get("framesDropped");
                    if (tmpInt != null) this.framesDropped = tmpInt;
                    tmpInt = (Long) members.get("decodeTimeMs");
                    if (tmpInt != null) this.decodeTimeMs = tmpInt;
                    tmpInt = (Long) members.get("freezeCount");
                    if (tmpInt != null) this.freezeCount = tmpInt;
                    Double tmpDouble = (Double) members.get("totalFreezesDuration");
                    if (tmpDouble != null) this.totalFreezesDuration = tmpDouble;
                    tmpDouble = (Double) members.get("perfdogStutter");
                    if (tmpDouble != null) this.perfdogStutter = tmpDouble;

                    tmpDouble = (Double) members.get("perfdogJankDuration");
                    if (tmpDouble != null) this.perfdogJankDuration = tmpDouble;
                    tmpDouble = (Double) members.get("perfdogPotentialJankDuration");
                    if (tmpDouble != null) this.perfdogPotentialJankDuration = tmpDouble;


                    // FEC, media and sequence counters are cast to BigInteger, while the
                    // NACK-recovered count is cast to Long.
                    BigInteger tmpLong = (BigInteger) members.get("videoPacketsFec");
                    if (tmpLong != null) this.packetsFec = tmpLong.longValue();
                    tmpLong = (BigInteger) members.get("videoPacketsRecovered");
                    if (tmpLong != null) this.packetsRecovered = tmpLong.longValue();
                    tmpInt = (Long) members.get("videoNackPacketsRecovered");
                    if (tmpInt != null) this.nackPacketsRecovered = tmpInt;
                    tmpLong = (BigInteger) members.get("videoPacketsMedia");
                    if (tmpLong != null) this.packetsMedia = tmpLong.longValue();
                    tmpLong = (BigInteger) members.get("videoMaxMediaSeq");
                    if (tmpLong != null) this.maxMediaSeq = tmpLong.longValue();
                }
            }
            // Audio FEC, recovery, media, sequence and concealment counters, all cast to
            // BigInteger.
            if ("track".equalsIgnoreCase(type)) {
                    if ("audio".equalsIgnoreCase(kind)) {
                    BigInteger tmpLong = (BigInteger) members.get("audioPacketsFec");
                    if (tmpLong != null) this.audioPacketsFec = tmpLong.longValue();
                    tmpLong = (BigInteger) members.get("audioPacketsRecovered");
                    if (tmpLong != null) this.audioPacketsRecovered = tmpLong.longValue();
                    tmpLong = (BigInteger) members.get("audioPacketsMedia");
                    if (tmpLong != null) this.audioPacketsMedia = tmpLong.longValue();
                    tmpLong = (BigInteger) members.get("audioMaxMediaSeq");
                    if (tmpLong != null) this.audioMaxMediaSeq = tmpLong.longValue();

                    tmpLong = (BigInteger) members.get("realConcealmentEvents");
                    if (tmpLong != null) this.realConcealmentEvents = tmpLong.longValue();
                }
            }


            // Stored under the map key rather than getId, and later looked up with the connected
            // pair id taken from the transport entry.
            if ("candidate-pair".equalsIgnoreCase(type)) {
                pairMembersByKey.put(entry.getKey(), members);
            }
        }
        // Each lookup below may miss, for example when no transport is connected. The matching
        // fields then keep their cloned values.
        Map<String, Object> pairMembers = pairMembersByKey.get(connectedPairId);
        if (pairMembers != null) {
            Double tmpDouble = (Double) pairMembers.get("currentRoundTripTime");
            // Truncating conversion, so 0.0427 seconds becomes 42 ms.
            if (tmpDouble != null) this.rtt = (long) (tmpDouble * 1000);
            tmpDouble = (Double) pairMembers.get("totalRoundTripTime");
            if (tmpDouble != null) this.totalRoundTripTime = tmpDouble;
            BigInteger tmpLong = (BigInteger) pairMembers.get("responsesReceived");
            if (tmpLong != null) this.responsesReceived = tmpLong.longValue();
        }
        String localCandidateId = localCandidateIdByPair.get(connectedPairId);
        if (localCandidateId != null) {
            this.localIp = localIpByCandidate.get(localCandidateId);
        }
        String remoteCandidateId = remoteCandidateIdByPair.get(connectedPairId);
        if (remoteCandidateId != null) {
            this.remoteIp = remoteIpByCandidate.get(remoteCandidateId);
        }

        // Decoder-factory values replace the decode time, frame size and decoded count.
        // framesDropped then becomes received minus decoded: 600 received and 590 decoded gives
        // 10. It goes negative if the factory count exceeds framesReceived.
        if (skipRender) {
            this.decodeTimeMs = DefaultVideoDecoderFactory.getDecodeTimeMs();
            this.frameWidth = DefaultVideoDecoderFactory.getFrameWidth();
            this.frameHeight = DefaultVideoDecoderFactory.getFrameHeight();
            this.framesDecoded = framesDecoded = DefaultVideoDecoderFactory.getFramesDecoded();
            this.framesDropped = framesReceived - framesDecoded;
        }
    }

    public boolean isSkipRender() {
        return skipRender;
    }

    public void setSkipRender(boolean skipRender) {
        this.skipRender = skipRender;
    }

    @Override
    public XfRtcStatsRecord clone() {
        try {
            XfRtcStatsRecord cloned = (XfRtcStatsRecord) super.clone();
            return cloned;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}

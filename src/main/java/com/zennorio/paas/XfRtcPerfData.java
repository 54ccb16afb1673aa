/*
 * Holds one sample of stream playback and network statistics, derived from successive stats
 * records. fromStats builds a sample from three records: the first sets the play time, the current
 * supplies running totals, and the previous is subtracted from the current to give per-interval
 * rates, losses and recovery ratios. It also shifts the caller's freeze history array, which
 * carries freeze totals from one call to the next. mergeExtremes widens the min and max fields
 * against another sample, and copyFrom overwrites every field from another sample. updateRates
 * recomputes frame rate and video bitrate against a newer sample.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfRtcStatsRecord;

public class XfRtcPerfData {
    /**
     * androidWebRtc原生数据
     */
    // 收到第一帧渲染时，耗时。耗时越长，画面出来的就越慢
    public long firstFrameRenderDelay;
    // 解码耗时 (毫秒)
    public int decodeTimeMs;
    // 帧率
    public double decodeRate;
    // 总码率
    public long bitrate;
    // 视频码率
    public long videoBitrate;
    // 解码总帧数
    public long framesDecoded;
    // 丢弃总帧数
    public long framesDropped;
    // 接收到的总帧数
    public long framesReceived;
    // 丢失的包数
    public int packetsLost;
    // 接收到的关键帧请求数
    public long pliCount;
    // 累计丢包
    public int accuPacketsLost;
    // FEC恢复的包
    public long packetsRecoveryByFec;
    // Nack恢复的包
    public long packetsRecoveryByNack;
    // 接受到的包数
    public long packetsReceived;
    // 视频的width
    public long frameWidth;
    // 视频的height
    public long frameHeight;
    // 当前rtt (round-trip time)
    public long rtt;

    // ---后面的数据需要根据之前的数据计算出来-----
    // webrtc预测的带宽
    public int webrtcNetworkBandwidth = -1;
    // webrtc预测的网络质量
    public double webrtcNetworkQuality = 5;
    // 卡顿指标
    public double perfdogStutter = 0;
    /**
     * The jank duration is taken as-is from the current record in fromStats.
     */
    public double perfdogJankDuration = 0;
    public double perfdogPotentialJankDuration = 0;
    // FEC 包占比
    public double fecRate = 0;
    // FEC 有效性
    public double fecEff = 0;
    // FEC 恢复包
    public double recoverRateByFec = 0;
    // NACK 恢复包
    public double recoverRateByNack = 0;
    // 丢包率 (网络)
    public double lostRateNet = 0;
    // 丢包率 (最终)
    public double lostRateFinal = 0;

    //----------这些数据：本地计算的-----
    //平均帧率
    public double averageFrameRate;
    //平均解码时间
    public long averageDecodeTimeMs;
    //平均带宽
    public long averageBitRate;
    //平均网络延迟
    public long averageRtt;

    //----------基础数据（标注每一次接收到的数据）----------
    //总下载量包括音频和视频
    public long bytesReceived;
    //视频总下载量
    public long videoBytesReceived;
    //播放总时长
    public long playTime;
    //卡顿总次数
    public long freezeCount;
    //卡顿总时长
    public double totalFreezesDuration;
    //最近10s的卡顿时长
    public double freezeDuringLast10s;
    // 时间戳
    public long timestamp;
    /**
     * 为了统计音频数据设置的一些属性
     */
    //音频包丢失数量大小
    public int audioPacketsLost;
    //接受到的音频包数量
    public long audioPacketsReceived;
    //音频丢包率
    public int audioPacketsLossPercentage;
    //音频码率
    public long audioBitrate;
    //音频丢包数量（按序号计算）
    public long audioPacketsLost2;
    //音频恢复包数量
    public long audioPacketsRecovered;
    //FEC包数量
    public long audioPacketsFec;
    //音频数据包数量
    public long audioPacketsMedia;
    //音频静默数（即卡顿）
    public long realConcealmentEvents;


    /**
     * 埋点需要的一些数据
     */
    public long stutterLatency;
    public int tag;
    /**
     * Set from the videoCode argument of fromStats.
     */
    public String codecType;
    /**
     * localIp and remoteIp are copied from the current stats record.
     */
    public String localIp;
    public String remoteIp;
    /**
     * 以下为埋点数据
     */
    public short roundTripLatency;
    /**
     * NACKs per received packet over the last interval; for example, 5 NACKs over 200 packets
     * gives 0.025. It stays 0 when no packets arrived.
     */
    public double nackRate;
    // 最低帧率
    public double minDecodeRate;
    // 最高帧率
    public double maxDecodeRate;
    // 最低码率
    public long minVideoBitrate;
    // 最高码率
    public long maxVideoBitrate;
    // jitter
    private long minVideoJitter;
    private long maxVideoJitter;

    /**
     * The constructor is private, so samples are created only through fromStats.
     */
    private XfRtcPerfData() {
    }

    /**
     * 将给定的 statsRecord 信息封装到新的 XfRtcPerfData 中
     *
     * @param firstRecord           首次的状态记录
     * @param lastRecord            上次的状态记录
     * @param currentRecord         本次的状态记录
     * @param videoCode             视频编码类型
     * @param currentFreezeDuration 历史卡顿时长（至少10项，本方法会移位更新）
     * @return 当前状态
     */
    public static XfRtcPerfData fromStats(XfRtcStatsRecord firstRecord, XfRtcStatsRecord lastRecord,
                                          XfRtcStatsRecord currentRecord, String videoCode, double[] currentFreezeDuration) {
        // Fields not assigned below keep their declared defaults, such as bandwidth -1, quality 5,
        // and zero averageDecodeTimeMs and averageRtt.
        XfRtcPerfData perfData = new XfRtcPerfData();

        perfData.codecType = videoCode;
        // Step 1. 原始数据填值 ------
        perfData.framesReceived = currentRecord.framesReceived;
        // Frame, packet, size and byte counts are cumulative values copied straight from the
        // current record.
        perfData.framesDecoded = currentRecord.framesDecoded;
        perfData.framesDropped = currentRecord.framesDropped;
        perfData.packetsLost = currentRecord.packetsLost;
        perfData.packetsReceived = currentRecord.packetsReceived;
        perfData.audioPacketsLost = currentRecord.audioPacketsLost;
        perfData.audioPacketsReceived = currentRecord.audioPacketsReceived;
        perfData.frameWidth = currentRecord.frameWidth;
        perfData.frameHeight = currentRecord.frameHeight;
        perfData.pliCount = currentRecord.pliCount;
        // Play time below divides the span since the first record by 1000000 and adds 1 using
        // integer division; for example, a span of 2500000 gives 2 + 1 = 3.
        perfData.bytesReceived = currentRecord.bytesReceived;
        //视频总下载量
        perfData.videoBytesReceived = currentRecord.videoBytesReceived;
        //计算总播放时长
        perfData.playTime = (currentRecord.timestamp - firstRecord.timestamp) / 1000000 + 1;
        // Slot 9 of the history holds the total from ten calls earlier, because each call shifts
        // the array by one. The difference below is therefore the freeze time added over the last
        // ten samples. The array must have at least ten entries.
        perfData.freezeCount = currentRecord.freezeCount;
        //总卡顿时长
        perfData.totalFreezesDuration = currentRecord.totalFreezesDuration;
        //与10次采样前相比新增的卡顿时长
        perfData.freezeDuringLast10s = perfData.totalFreezesDuration - currentFreezeDuration[9];
        //perfdog卡顿参数
        perfData.perfdogStutter = currentRecord.perfdogStutter;
        perfData.perfdogJankDuration = currentRecord.perfdogJankDuration;
        //可能卡顿时长
        perfData.perfdogPotentialJankDuration = currentRecord.perfdogPotentialJankDuration;
        //添加ip数据
        perfData.localIp = currentRecord.localIp;
        perfData.remoteIp = currentRecord.remoteIp;
        // 移位
        for (int i = 9; i > 0; i--) {
            currentFreezeDuration[i] = currentFreezeDuration[i - 1];
        }
        // Slot 0 now takes this sample's total, and the value that was in slot 9 is dropped.
        currentFreezeDuration[0] = perfData.totalFreezesDuration;

        // Every rate in this block is skipped when the timestamps match, leaving decodeRate, the
        // bitrates and the two averages at 0.
        if (currentRecord.timestamp != lastRecord.timestamp) {
            // 时间戳相同时不计算，避免除0
            long timestampDelta = currentRecord.timestamp - lastRecord.timestamp;
            // Step 2. 上次/本轮数据计算 -------------
            perfData.decodeRate = (currentRecord.framesDecoded - lastRecord.framesDecoded) * 1000 * 1000d / timestampDelta;
            // The decode rate above scales by 1000000, so 60 frames over a delta of 1000000 gives
            // 60.0. Byte deltas are scaled by 8 and 1000 instead, so 125000 bytes over 1000000
            // gives 1000, with the long division truncating.
            perfData.bitrate = (currentRecord.bytesReceived - lastRecord.bytesReceived) * 8 * 1000L / timestampDelta;
            perfData.videoBitrate = (currentRecord.videoBytesReceived - lastRecord.videoBytesReceived) * 8 * 1000L / timestampDelta;

            // Audio bitrate uses the audio byte counters with the same scaling. The two averages
            // set after it simply equal this interval's rates, with no earlier samples folded in.
            perfData.audioBitrate = (currentRecord.audioBytesReceived - lastRecord.audioBytesReceived) * 8 * 1000L / timestampDelta;

            //计算平均帧率
            perfData.averageFrameRate = perfData.decodeRate;
            //计算平均带宽
            perfData.averageBitRate = perfData.bitrate;
        }
        // For example, decode time growing by 300 over 20 new frames gives 15 after the int cast.
        // With no new frames, decodeTimeMs stays 0.
        if (currentRecord.framesDecoded != lastRecord.framesDecoded) {
            // 解码帧数有变化时才计算单帧解码耗时
            perfData.decodeTimeMs = (int) ((currentRecord.decodeTimeMs - lastRecord.decodeTimeMs)
                    / (currentRecord.framesDecoded - lastRecord.framesDecoded));
        }
        // rtt is the current record's value, not an interval delta.
        perfData.rtt = currentRecord.rtt;
        // Audio loss percentage over the interval: 5 lost and 95 received gives 5 * 100 / 100 = 5,
        // truncated to an int.
        int audioLost = currentRecord.audioPacketsLost - lastRecord.audioPacketsLost;
        long audioSum = audioLost + (currentRecord.audioPacketsReceived - lastRecord.audioPacketsReceived);
        if (audioSum != 0) {
            // 避免除0
            perfData.audioPacketsLossPercentage = (int) (audioLost * 100 / audioSum);
        }
        // NACK Rate 计算
        long currentPacketsReceived = currentRecord.packetsReceived;
        long lastPacketsReceived = lastRecord.packetsReceived;
        long dPacketsReceived = currentPacketsReceived - lastPacketsReceived;
        // Multiplying by 1.0f makes the division floating point, computed in float precision
        // before being stored as a double.
        if (dPacketsReceived > 0) {
            // 有数据才计算
            perfData.nackRate = (currentRecord.nackCount - lastRecord.nackCount) * 1.0f / dPacketsReceived;
        }

        // 网络质量指标
        long dMediaPackets = currentRecord.packetsMedia - lastRecord.packetsMedia;
        long dSeqPackets = currentRecord.maxMediaSeq - lastRecord.maxMediaSeq;
        long dFecPackets = currentRecord.packetsFec - lastRecord.packetsFec;
        long dRecovered = currentRecord.packetsRecovered - lastRecord.packetsRecovered;
        // Loss is how far the highest media sequence number advanced minus the media packets
        // counted, and final loss subtracts recoveries. For example, sequence +100, media 90, FEC
        // 10 and recovered 6 give lost 10, transmitted 100 and final loss 4.
        long dLost = dSeqPackets - dMediaPackets;
        long dTrans = dFecPackets + dMediaPackets;
        long dLostFinal = dLost - dRecovered;

        // With those numbers, fecRate is 0.1, fecEff 0.6, recoverRateByFec 0.6, lostRateNet 0.1
        // and lostRateFinal 0.04. Each ratio stays 0 when its divisor is not positive.
        if (dTrans > 0) {
            perfData.fecRate = (double) dFecPackets / dTrans;
        }
        if (dFecPackets > 0) {
            perfData.fecEff = (double) dRecovered / dFecPackets;
        }
        if (dLost > 0) {
            perfData.recoverRateByFec = (double) dRecovered / dLost;
            // The NACK recovery delta is divided by the same dLost, so 3 NACK recoveries against
            // 10 lost gives 0.3.
            perfData.recoverRateByNack = (double) (currentRecord.nackPacketsRecovered - lastRecord.nackPacketsRecovered) / dLost;
        }

        if (dSeqPackets > 0) {
            perfData.lostRateNet = (double) dLost / dSeqPackets;
            perfData.lostRateFinal = (double) dLostFinal / dSeqPackets;
        }
        perfData.accuPacketsLost += dLost;
        perfData.packetsRecoveryByFec += dRecovered;
        // NACK recoveries are stored as the current running total from the record.
        perfData.packetsRecoveryByNack = currentRecord.nackPacketsRecovered;

        //声音卡顿次数
        perfData.realConcealmentEvents = currentRecord.realConcealmentEvents - lastRecord.realConcealmentEvents;


        // Audio counters are interval deltas. audioPacketsLost2 is the audio sequence advance
        // minus the audio media packets, the same rule used for video loss above.
        perfData.audioPacketsMedia = currentRecord.audioPacketsMedia - lastRecord.audioPacketsMedia;
        perfData.audioPacketsFec = currentRecord.audioPacketsFec - lastRecord.audioPacketsFec;
        perfData.audioPacketsRecovered = currentRecord.audioPacketsRecovered - lastRecord.audioPacketsRecovered;
        perfData.audioPacketsLost2 = currentRecord.audioMaxMediaSeq - lastRecord.audioMaxMediaSeq - perfData.audioPacketsMedia;

        // The timestamp is kept so that updateRates can later measure the gap from this sample.
        perfData.timestamp = currentRecord.timestamp;

        // Min and max both start at this sample's own rates so that mergeExtremes can widen them.
        perfData.maxDecodeRate = perfData.minDecodeRate = perfData.decodeRate;
        perfData.maxVideoBitrate = perfData.minVideoBitrate = perfData.videoBitrate;

        return perfData;
    }

    /**
     * Widens this sample's ranges using the other sample's instant decodeRate and videoBitrate,
     * not its stored min and max. For example, 30 fps here and 25 fps there gives min 25 and max
     * 30.
     */
    public void mergeExtremes(XfRtcPerfData lastData) {
        //更新最低帧率
        this.minDecodeRate = Math.min(lastData.decodeRate, this.minDecodeRate);
        //更新最高帧率
        this.maxDecodeRate = Math.max(lastData.decodeRate, this.maxDecodeRate);
        //更新低码率
        this.minVideoBitrate = Math.min(lastData.videoBitrate, this.minVideoBitrate);
        //更新最高码率
        this.maxVideoBitrate = Math.max(lastData.videoBitrate, this.maxVideoBitrate);
    }

    /**
     * 将 xfRtcPerfData 的值复制到当前对象中
     *
     * @param xfRtcPerfData 需要传送的值
     */
    public void copyFrom(XfRtcPerfData xfRtcPerfData) {
        // Copies every field one at a time, including the private jitter bounds; string fields are
        // assigned by reference.
        this.firstFrameRenderDelay = xfRtcPerfData.firstFrameRenderDelay;
        this.decodeTimeMs = xfRtcPerfData.decodeTimeMs;
        this.decodeRate = xfRtcPerfData.decodeRate;
        this.bitrate = xfRtcPerfData.bitrate;
        this.videoBitrate = xfRtcPerfData.videoBitrate;
        this.framesDecoded = xfRtcPerfData.framesDecoded;
        this.framesDropped = xfRtcPerfData.framesDropped;
        this.framesReceived = xfRtcPerfData.framesReceived;
        this.packetsLost = xfRtcPerfData.packetsLost;
        this.pliCount = xfRtcPerfData.pliCount;
        this.accuPacketsLost = xfRtcPerfData.accuPacketsLost;
        this.packetsRecoveryByFec = xfRtcPerfData.packetsRecoveryByFec;
        this.packetsRecoveryByNack = xfRtcPerfData.packetsRecoveryByNack;
        this.packetsReceived = xfRtcPerfData.packetsReceived;
        this.frameWidth = xfRtcPerfData.frameWidth;
        this.frameHeight = xfRtcPerfData.frameHeight;
        this.rtt = xfRtcPerfData.rtt;
        this.webrtcNetworkBandwidth = xfRtcPerfData.webrtcNetworkBandwidth;
        this.webrtcNetworkQuality = xfRtcPerfData.webrtcNetworkQuality;
        this.perfdogStutter = xfRtcPerfData.perfdogStutter;
        this.perfdogJankDuration = xfRtcPerfData.perfdogJankDuration;
        this.perfdogPotentialJankDuration = xfRtcPerfData.perfdogPotentialJankDuration;
        this.fecRate = xfRtcPerfData.fecRate;
        this.fecEff = xfRtcPerfData.fecEff;
        this.recoverRateByFec = xfRtcPerfData.recoverRateByFec;
        this.recoverRateByNack = xfRtcPerfData.recoverRateByNack;
        this.lostRateNet = xfRtcPerfData.lostRateNet;
        this.lostRateFinal = xfRtcPerfData.lostRateFinal;
        this.averageFrameRate = xfRtcPerfData.averageFrameRate;
        this.averageDecodeTimeMs = xfRtcPerfData.averageDecodeTimeMs;
        this.averageBitRate = xfRtcPerfData.averageBitRate;
        this.averageRtt = xfRtcPerfData.averageRtt;
        this.bytesReceived = xfRtcPerfData.bytesReceived;
        this.videoBytesReceived = xfRtcPerfData.videoBytesReceived;
        this.playTime = xfRtcPerfData.playTime;
        this.freezeCount = xfRtcPerfData.freezeCount;
        this.totalFreezesDuration = xfRtcPerfData.totalFreezesDuration;
        this.freezeDuringLast10s = xfRtcPerfData.freezeDuringLast10s;
        this.timestamp = xfRtcPerfData.timestamp;
        this.audioPacketsLost = xfRtcPerfData.audioPacketsLost;
        this.audioPacketsReceived = xfRtcPerfData.audioPacketsReceived;
        this.audioPacketsLossPercentage = xfRtcPerfData.audioPacketsLossPercentage;
        this.audioBitrate = xfRtcPerfData.audioBitrate;
        this.audioPacketsLost2 = xfRtcPerfData.audioPacketsLost2;
        this.audioPacketsRecovered = xfRtcPerfData.audioPacketsRecovered;
        this.audioPacketsFec = xfRtcPerfData.audioPacketsFec;
        this.audioPacketsMedia = xfRtcPerfData.audioPacketsMedia;
        this.realConcealmentEvents = xfRtcPerfData.realConcealmentEvents;
        this.stutterLatency = xfRtcPerfData.stutterLatency;
        this.tag = xfRtcPerfData.tag;
        this.codecType = xfRtcPerfData.codecType;
        this.localIp = xfRtcPerfData.localIp;
        this.remoteIp = xfRtcPerfData.remoteIp;
        this.roundTripLatency = xfRtcPerfData.roundTripLatency;
        this.nackRate = xfRtcPerfData.nackRate;
        this.minDecodeRate = xfRtcPerfData.minDecodeRate;
        this.maxDecodeRate = xfRtcPerfData.maxDecodeRate;
        this.minVideoBitrate = xfRtcPerfData.minVideoBitrate;
        this.maxVideoBitrate = xfRtcPerfData.maxVideoBitrate;
        this.minVideoJitter = xfRtcPerfData.minVideoJitter;
        this.maxVideoJitter = xfRtcPerfData.maxVideoJitter;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with the three string fields wrapped in single
        // quotes.
        return "XfRtcPerfData{" +
                "firstFrameRenderDelay=" + firstFrameRenderDelay +
                ", decodeTimeMs=" + decodeTimeMs +
                ", decodeRate=" + decodeRate +
                ", bitrate=" + bitrate +
                ", videoBitrate=" + videoBitrate +
                ", framesDecoded=" + framesDecoded +
                ", framesDropped=" + framesDropped +
                ", framesReceived=" + framesReceived +
                ", packetsLost=" + packetsLost +
                ", pliCount=" + pliCount +
                ", accuPacketsLost=" + accuPacketsLost +
                ", packetsRecoveryByFec=" + packetsRecoveryByFec +
                ", packetsRecoveryByNack=" + packetsRecoveryByNack +
                ", packetsReceived=" + packetsReceived +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", rtt=" + rtt +
                ", webrtcNetworkBandwidth=" + webrtcNetworkBandwidth +
                ", webrtcNetworkQuality=" + webrtcNetworkQuality +
                ", perfdogStutter=" + perfdogStutter +
                ", perfdogJankDuration=" + perfdogJankDuration +
                ", perfdogPotentialJankDuration=" + perfdogPotentialJankDuration +
                ", fecRate=" + fecRate +
                ", fecEff=" + fecEff +
                ", recoverRateByFec=" + recoverRateByFec +
                ", recoverRateByNack=" + recoverRateByNack +
                ", lostRateNet=" + lostRateNet +
                ", lostRateFinal=" + lostRateFinal +
                ", averageFrameRate=" + averageFrameRate +
                ", averageDecodeTimeMs=" + averageDecodeTimeMs +
                ", averageBitRate=" + averageBitRate +
                ", averageRtt=" + averageRtt +
                ", bytesReceived=" + bytesReceived +
                ", videoBytesReceived=" + videoBytesReceived +
                ", playTime=" + playTime +
                ", freezeCount=" + freezeCount +
                ", totalFreezesDuration=" + totalFreezesDuration +
                ", freezeDuringLast10s=" + freezeDuringLast10s +
                ", timestamp=" + timestamp +
                ", audioPacketsLost=" + audioPacketsLost +
                ", audioPacketsReceived=" + audioPacketsReceived +
                ", audioPacketsLossPercentage=" + audioPacketsLossPercentage +
                ", audioBitrate=" + audioBitrate +
                ", audioPacketsLost2=" + audioPacketsLost2 +
                ", audioPacketsRecovered=" + audioPacketsRecovered +
                ", audioPacketsFec=" + audioPacketsFec +
                ", audioPacketsMedia=" + audioPacketsMedia +
                ", realConcealmentEvents=" + realConcealmentEvents +
                ", stutterLatency=" + stutterLatency +
                ", tag=" + tag +
                ", codecType='" + codecType + '\'' +
                ", localIp='" + localIp + '\'' +
                ", remoteIp='" + remoteIp + '\'' +
                ", roundTripLatency=" + roundTripLatency +
                ", nackRate=" + nackRate +
                ", minDecodeRate=" + minDecodeRate +
                ", maxDecodeRate=" + maxDecodeRate +
                ", minVideoBitrate=" + minVideoBitrate +
                ", maxVideoBitrate=" + maxVideoBitrate +
                ", minVideoJitter=" + minVideoJitter +
                ", maxVideoJitter=" + maxVideoJitter +
                '}';
    }

    /**
     * Treats this object as the earlier sample and now as the later one, recomputing decodeRate
     * and videoBitrate over the gap between their timestamps. Math.abs keeps the results
     * non-negative if counters or timestamps moved backwards.
     */
    public void updateRates(XfRtcPerfData now) {
        // 时间戳相同时直接沿用新数据的值
        long timestampDelta = now.timestamp - timestamp;
        if (timestampDelta == 0) {
            decodeRate = now.decodeRate;
            videoBitrate = now.videoBitrate;
            return;
        }

        // For example, 30 more frames over a gap of 500000 gives 60.0. The bitrate line recomputes
        // the same gap inline.
        decodeRate = Math.abs((now.framesDecoded - framesDecoded) * 1000 * 1000d / timestampDelta);
        videoBitrate = Math.abs((now.videoBytesReceived - videoBytesReceived) * 8 * 1000L / (now.timestamp - timestamp));
    }
}

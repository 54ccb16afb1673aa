/*
 * Collects WebRTC video statistics into a StreamConnectionStats object and pushes a short summary
 * to the game player listener. startStream creates the stats object and records the start time.
 * pauseStream records the connect time and starts a 500 ms poll, and each true result from the
 * poll sends decode fps, rtt and bitrate through onPlayStats. destroy stops the poll and drops the
 * stats object. updateStats turns each RTCStatsReport into rates and ratios using lazily created
 * meters and last-seen counters kept between calls, so the reports for one stream must arrive in
 * order.
 */
package com.jalsaro

import com.zennorio.paas.BitrateMeter
import com.zennorio.paas.GameHost
import com.zennorio.paas.X4Services
import com.zennorio.paas.StreamController
import com.jalsaro.core.MediaCodecDecoderHelper
import com.jalsaro.core.RTCStats
import com.jalsaro.core.RTCStatsReport
import com.jalsaro.core.StatsReport
import com.jalsaro.data.StreamConnectionStats
import com.jalsaro.listener.OnGamePlayerListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * [StreamController] implementation that collects webrtc stream metrics.
 */
internal class StreamStatsCollector : StreamController {

    /**
     * Null before startStream and after destroy; every write goes through ?. so updates made
     * outside that window are silently dropped.
     */
    private var streamStats: StreamConnectionStats? = null
    /**
     * Handle to the running poll, captured in doOnSubscribe so that pauseStream and destroy can
     * dispose it.
     */
    private var pollDisposable: Disposable? = null
    /**
     * Wall-clock start set by startStream; totalConnectTime and firstFrameReceiveTime are both
     * measured from it.
     */
    private var startTimeMs = 0L
    /**
     * Baselines for the per-interval rates. pauseStream and destroy reset the packet and jitter
     * baselines; the frame and decode-error baselines keep their values for the life of the
     * object.
     */
    private var lastPacketsLost = 0L
    private var lastPacketsReceived = 0L
    private var lastJitterBufferDelay = 0.0
    private var lastJitterBufferCount = 0.0
    private var lastFramesReceived = 0L
    private var lastFramesDropped = 0L
    private var lastFramesDecoded = 0L
    private var lastDecodeErrors = 0L

    /**
     * Each meter is created on its first .value access, so a meter that is never fed stays
     * unallocated until estimatedDelayMs reads its rate.
     */
    private val qpFilter = lazy { BitrateMeter(5) } //实时QP
    private val framesReceivedFilter = lazy { BitrateMeter(2) }//实时接受帧率
    private val framesDecodedFilter = lazy { BitrateMeter(2) }//实时解码帧率
    private val framesDroppedFilter = lazy { BitrateMeter(2) }//实时(接收-丢弃)帧率
    private val bytesReceivedFilter = lazy { BitrateMeter(1) } //实时码率
    private val decodeTimeFilter = lazy { BitrateMeter(3) }//实时解码时延
    private val jitterDelayFilter = lazy { BitrateMeter(3) }//实时jitterDelay
    private val rttFilter = lazy { BitrateMeter(3) }//实时RTT
    /**
     * Poll period; the per-tick timeout in TimeoutPollMapper is 400 ms, which is shorter than
     * this.
     */
    private val pollIntervalMs = 500L

    override fun getConnectionStats(): StreamConnectionStats? = streamStats

    override fun onStreamError(errorCode: String?) {
        streamStats?.iceConnErrorCode = errorCode
    }

    /**
     * Replaces any earlier stats object, so values from a previous session are discarded; the
     * baselines and meters are not reset here.
     */
    override fun startStream() {
        streamStats = StreamConnectionStats()
        startTimeMs = System.currentTimeMillis()
    }

    /**
     * Disposes any earlier poll before subscribing a new one, so repeated calls do not leave two
     * polls from this method running.
     */
    override fun pauseStream() {
        pollDisposable?.dispose()
        lastPacketsLost = 0L
        lastPacketsReceived = 0L
        lastJitterBufferDelay = 0.0
        lastJitterBufferCount = 0.0
        val streamStatsRef = streamStats
        // Connect time is recorded only while it is still 0, and not at all when no stats object
        // exists, because null == 0L is false.
        if (streamStatsRef?.totalConnectTime == 0L) {
            streamStats?.totalConnectTime = System.currentTimeMillis() - startTimeMs
        }

        // Ticks at 0, 500, 1000 ms and so on; each tick becomes a Boolean observable, and results
        // are delivered on the Android main thread. An error ends the subscription.
        Observable.interval(0, pollIntervalMs, TimeUnit.MILLISECONDS)
            .doOnSubscribe { pollDisposable = it }
            .flatMap(TimeoutPollMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Only true results notify the listener; the false emitted by the timeout
                    // fallback is ignored.
                    if (it) {
                        val listener: OnGamePlayerListener = X4Services.getGamePlayerListener()
                        // Missing values are sent as "0", and bitrate is rounded to the nearest
                        // integer, so 1234.6 becomes "1235".
                        listener.onPlayStats(
                            (streamStats?.decodeFps ?: 0).toString(),
                            (streamStats?.rtt ?: 0).toString(),
                            (streamStats?.bitrate ?: 0.0).roundToInt().toString()
                        )
                    }
                },
                StatsErrorLogger
            )
    }

    /**
     * firstFrameReceiveTime is set once, to the milliseconds elapsed since startStream, and only
     * while it is still 0.
     */
    override fun stopStream() {
        val streamStatsRef = streamStats
        if (streamStatsRef?.firstFrameReceiveTime == 0L) {
            streamStats?.firstFrameReceiveTime = System.currentTimeMillis() - startTimeMs
        }
    }

    /**
     * Leaves the frame and decode-error baselines and all meters untouched, so a later session
     * continues from their old values.
     */
    override fun destroy() {
        pollDisposable?.dispose()
        lastPacketsLost = 0L
        lastPacketsReceived = 0L
        lastJitterBufferDelay = 0.0
        lastJitterBufferCount = 0.0
        streamStats = null
    }


    /**
     * Needs the remote video track, the video inbound-rtp entry and a succeeded candidate pair.
     * Each metric is then parsed on its own, and a failed parse yields null for that metric only.
     * Members are turned into strings with templates, so an absent member becomes "null": it
     * passes isNotEmpty and then fails to parse.
     */
    fun updateStats(report: RTCStatsReport) {
        // the string-to-number helpers are extensions declared on GameHost.ZennoRioHelpers
        with(GameHost.ZennoRioHelpers) {
            val videoTrack = findStat(report, "track", RemoteVideoTrackPredicate)//获取动态数据 ，视频流 ， 相对应videoTrack
            val inboundVideo = findStat(report, "inbound-rtp", VideoKindPredicate) //获取动态数据 ，入站帧
            val activePair = findStat(report, "candidate-pair", CandidatePairSucceededPredicate) //获取动态数据 ，连接成功信息

            // Returning here also leaves the baselines unchanged, so the deltas in the next full
            // report span both intervals.
            if (videoTrack == null || inboundVideo == null || activePair == null) {
                return
            }

//       真正开始操作
            val framesReceivedString = "${videoTrack.members["framesReceived"]}"//接收的帧数量
            val framesDecodesString = "${videoTrack.members["framesDecoded"]}"//解码成功的数量
            val framesDroppedString = "${videoTrack.members["framesDropped"]}"//丢失的帧数量
            // The -1 values mean "not parsed"; the > 0 checks below turn them into null.
            var framesReceived = -1.0
            var framesDecoded = -1L
            var framesDecodedRate = -1.0
            var framesDropped = -1.0

            // The three counts are parsed in order, so a failure part way keeps the rates already
            // computed and leaves the rest at -1. Any exception type is caught.
            try {
                val framesReceivedCount = framesReceivedString.toLong()
                //实时接受帧率
                framesReceivedFilter.value.update(framesReceivedCount.toDouble(), videoTrack.timestampUs)
                framesReceived = framesReceivedFilter.value.rate
                framesDecoded = framesDecodesString.toLong()//解码帧数
                // 解码帧率
                framesDecodedFilter.value.update(framesDecoded.toDouble(), videoTrack.timestampUs)
                framesDecodedRate = framesDecodedFilter.value.rate
//          有效帧=收到的-丢弃的
                val framesKept = framesReceivedCount - framesDroppedString.toLong()
                framesDroppedFilter.value.update(framesKept.toDouble(), videoTrack.timestampUs)
                framesDropped = framesDroppedFilter.value.rate
            } catch (e: Exception) {
                e.stackTraceToString()
            }

            val decodeMs = "${inboundVideo.members["totalDecodeTime"]}"
            // Also false when framesDecoded stayed at -1 after a parse failure, which skips both
            // the decode-time meter and the QP meter.
            val keyFramesDecodedAtReceived = framesDecoded > 0
            val decodeTimeMs = try {
                if (keyFramesDecodedAtReceived && decodeMs.isNotEmpty()) {
                    // The meter is fed the cumulative decode time against the decoded-frame count
                    // rather than against a timestamp.
                    decodeTimeFilter.value.update(decodeMs.toDouble(), framesDecoded.toDouble())
                    decodeTimeFilter.value.formatRate().toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {

                null
            }
            val width = "${videoTrack.members["frameWidth"]}".toLongOrDefault()
            val height = "${videoTrack.members["frameHeight"]}".toLongOrDefault()
            // "%.0f" rounds half up before toInt, so 29.5 gives 30; zero, negative values and the
            // -1 marker give null.
            val decodeFps = if (framesDecodedRate > 0) {
                String.format(Locale.ENGLISH, "%.0f", framesDecodedRate).toInt()
            } else {
                null
            }
            val fps = if (framesReceived > 0) {
                String.format(Locale.ENGLISH, "%.0f", framesReceived).toInt()
            } else {
                null
            }
            // deviceFps is the rate of the kept-frame count, not of the dropped frames.
            val deviceFps = if (framesDropped > 0) {
                String.format(Locale.ENGLISH, "%.0f", framesDropped).toInt()
            } else {
                null
            }
            //计算出视频流的bitrate
            val bitrate = "${inboundVideo.members["bytesReceived"]}"
            val bitrateKbps = try {
                if (bitrate.isNotEmpty()) {
                    val rate = bytesReceivedFilter.value

                    // Cumulative received bytes against the report timestamp.
                    rate.update(bitrate.toLong().toDouble(), inboundVideo.timestampUs)
                    rate.formatRate().toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }
//        视频流编码器的id
            val codecIdent = "${inboundVideo.members["codecId"]}"
            // Looks up a "codec" entry through a filter built from the codecId member; null when
            // none matches or the entry has no mimeType.
            val mimeType = findStat(
                report, "codec",
                StatsIdFilter(codecIdent)
            )?.members?.get("mimeType")?.toString()
            val decoderImplementation = "${inboundVideo.members["decoderImplementation"]}"
            val qpSum = "${inboundVideo.members["qpSum"]}"
            val decodeQp =
                if (keyFramesDecodedAtReceived && qpSum.isNotEmpty()) {
                    try {
                        // Cumulative QP sum against decoded frames.
                        qpFilter.value.update(qpSum.toLong().toDouble(), framesDecoded.toDouble())
                        qpFilter.value.formatRate().toDoubleOrDefault()
                    } catch (e: NumberFormatException) {

                        null
                    }
                } else {
                    null
                }

            val packetsLostNew =
                "${inboundVideo.members["packetsLost"]}".toLongOrDefault()
            val packetsReceivedNew =
                "${inboundVideo.members["packetsReceived"]}".toLongOrDefault()

            // Loss percentage over the interval is new lost / (new lost + new received) * 100,
            // truncated and clamped to 0..100. Baselines of 10 lost / 1000 received and current
            // counts of 15 / 1095 give 5 / (5 + 95) = 5. No newly received packets gives 0.
            val packetsLostRate = if ((packetsReceivedNew - lastPacketsReceived) > 0) {
                val lostIncrement = packetsLostNew - lastPacketsLost
                val totalIncrement = lostIncrement + (packetsReceivedNew - lastPacketsReceived)
                var rate = (lostIncrement * 100.0 / totalIncrement).toLong()
                if (rate >= 0) {
                    if (rate > 100) {
                        rate = 100
                    }
                    rate
                } else {
                    0
                }
            } else {
                0
            }
            // Baselines advance on every full report, so each rate covers only the span since the
            // previous report.
            lastPacketsReceived = packetsReceivedNew
            lastPacketsLost = packetsLostNew

            // The error count comes from the decoder helper, not from the report; it is compared
            // with the decoded frames from the inbound-rtp entry.
            val framesDecodedErrorNew =
                MediaCodecDecoderHelper.decodeErrorCounter
            val framesDecodedNew =
                "${inboundVideo.members["framesDecoded"]}".toLongOrDefault()

            // Same formula as packet loss, but only computed when there are new errors. For
            // example, 2 new errors and 48 newly decoded frames give 2 * 100 / 50 = 4.
            val framesDecodedErrorsRate = if ((framesDecodedErrorNew - lastDecodeErrors) > 0) {
                val lostIncrement = framesDecodedErrorNew - lastDecodeErrors
                val totalIncrement = lostIncrement +
                        (framesDecodedNew - lastFramesDecoded)
                var rate = (lostIncrement * 100.0 / totalIncrement).toLong()
                if (rate >= 0) {
                    if (rate > 100) {
                        rate = 100
                    }
                    rate
                } else {
                    0
                }
            } else {
                0
            }
            lastDecodeErrors = framesDecodedErrorNew
            lastFramesDecoded = framesDecodedNew


            // These are the inbound-rtp counters, while framesDroppedFilter above uses the track's
            // counters.
            val framesDroppedNew =
                "${inboundVideo.members["framesDropped"]}".toLongOrDefault()
            val framesReceivedNew =
                "${inboundVideo.members["framesReceived"]}".toLongOrDefault()

            // Only computed when there are new drops; 3 new drops and 57 newly received frames
            // give 3 * 100 / 60 = 5.
            val framesDroppedRate = if ((framesDroppedNew - lastFramesDropped) > 0) {
                val lostIncrement = framesDroppedNew - lastFramesDropped
                val totalIncrement = lostIncrement +
                        (framesReceivedNew - lastFramesReceived)
                var rate = (lostIncrement * 100.0 / totalIncrement).toLong()
                if (rate >= 0) {
                    if (rate > 100) {
                        rate = 100
                    }
                    rate
                } else {
                    0
                }
            } else {
                0
            }
            lastFramesReceived = framesReceivedNew
            lastFramesDropped = framesDroppedNew


            // Average over the whole stream: total delay divided by emitted frames, times 1000, to
            // two decimals. For example, 12.5 over 500 gives 25.00. A zero count gives null.
            val endToEndMs = "${videoTrack.members["jitterBufferDelay"]}"
            val jitterBufferEmittedCount = "${videoTrack.members["jitterBufferEmittedCount"]}"
            val jitterDelayWithNumberMs = try {
                if (endToEndMs.isNotEmpty()) {
                    val jitterBufferDelay = endToEndMs.toDouble()
                    val jitterBufferEmittedCountNum = jitterBufferEmittedCount.toInt()
                    if (jitterBufferEmittedCountNum != 0) {
                        String.format(
                            Locale.ENGLISH, "%.2f",
                            jitterBufferDelay / jitterBufferEmittedCountNum * 1000
                        ).toDoubleOrDefault()
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }
            val endToEndMsNew = "${videoTrack.members["jitterBufferDelay"]}"
            val jitterBufferEmittedCountNew = "${videoTrack.members["jitterBufferEmittedCount"]}"
            // Average over the interval since the previous report: going from 10.0/400 to 10.6/430
            // gives 0.6 / 30 * 1000 = 20.00. The delay baseline is stored before the count is
            // parsed, so a failed count parse advances only the delay baseline.
            val jitterDelayDeltaMs = try {
                if (endToEndMsNew.isNotEmpty()) {
                    val jitterBufferDelay = endToEndMsNew.toDouble() - lastJitterBufferDelay
                    lastJitterBufferDelay = endToEndMsNew.toDouble()
                    val jitterBufferEmittedCountNum =
                        jitterBufferEmittedCountNew.toDouble() - lastJitterBufferCount
                    lastJitterBufferCount = jitterBufferEmittedCountNew.toDouble()
                    String.format(
                        Locale.ENGLISH, "%.2f",
                        jitterBufferDelay / jitterBufferEmittedCountNum * 1000
                    ).toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }
            val jitterMeter = jitterDelayFilter.value
            val jitterDelayMs = try {
                val endToEndMsString =
                    "${videoTrack.members["jitterBufferDelay"]}"
                val jitterBufferEmittedCountString =
                    "${videoTrack.members["jitterBufferEmittedCount"]}"
                if (endToEndMsString.isNotEmpty() && jitterBufferEmittedCountString.isNotEmpty()) {
                    val jitterBufferDelay = endToEndMsString.toDouble()
                    val jitterBufferEmittedCountNum = jitterBufferEmittedCountString.toLong()
                    // Cumulative jitter delay against the emitted-frame count.
                    jitterMeter.update(jitterBufferDelay, jitterBufferEmittedCountNum.toDouble())
                    jitterMeter.formatRate().toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {

                null
            }


            // Picks the first candidate-pair in map order that has currentRoundTripTime, which
            // need not be activePair, and converts seconds to ms, so 0.042 gives 42.0. Null when
            // no pair has the member.
            val rttChrome = report.statsMap
                .values
                .firstOrNull {
                    it.type == "candidate-pair" && it.members.containsKey("currentRoundTripTime")
                }
                ?.let {
                    "${it.members["currentRoundTripTime"]}".toDoubleOrDefault() * 1000.0
                }


            val rttMeter = rttFilter.value
            // Total round-trip time against responses received, for the succeeded pair only.
            val calculateRttMs = try {
                val totalRoundTripTimeString = "${activePair.members["totalRoundTripTime"]}"
                val responsesReceived =
                    "${activePair.members["responsesReceived"]}"

                if (totalRoundTripTimeString.isNotEmpty() && responsesReceived.isNotEmpty()) {
                    val totalRoundTripTime = totalRoundTripTimeString.toDouble()
                    val rttMeasurements = responsesReceived.toLong()
                    rttMeter.update(totalRoundTripTime, rttMeasurements.toDouble())
                    rttMeter.formatRate().toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {

                null
            }

            // By operator precedence only the RTT term is halved: (jitter + decode + rtt / 2) *
            // 1000, rounded, so 0.020 + 0.005 + 0.040 / 2 gives 45. It reads each meter's last
            // rate, even when that meter's parse failed in this report.
            val estimatedDelayMs =
                try {
                    val endToEndDelayMs = String.format(
                        Locale.ENGLISH, "%.0f",
                        (jitterDelayFilter.value.rate +
                                decodeTimeFilter.value.rate + rttFilter.value.rate
                                / 2) * 1000
                    ).toDoubleOrDefault()
                    endToEndDelayMs
                } catch (e: NumberFormatException) {
                    null
                }
            // Divides by 8 and then scales by 0.001, so 8000000 becomes 1000.00.
            val sendBitRAte = "${activePair.members["availableOutgoingBitrate"]}"
            val availableSendBitrateKbps: Double? = try {
                if (sendBitRAte.isNotEmpty()) {
                    val maxBitrateBps = sendBitRAte.toDouble() / 8
                    String.format(Locale.ENGLISH, "%.2f", maxBitrateBps * .001).toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }

            val recvBitRate = "${activePair.members["availableIncomingBitrate"]}"
            val availableReceiveBitrateKbps: Double? = try {
                if (recvBitRate.isNotEmpty()) {
                    val maxBitrateBps = recvBitRate.toDouble() / 8
                    String.format(Locale.ENGLISH, "%.2f", maxBitrateBps * .001).toDoubleOrDefault()
                } else {
                    null
                }
            } catch (e: NumberFormatException) {
                null
            }
            // Eight slots, in the order described on getCandidateAddresses.
            val candidateAddresses = getCandidateAddresses(report, activePair)
            streamStats?.update(
                decodeTimeMs,
                width,
                height,
                fps,
                decodeFps,
                deviceFps,
                bitrateKbps,
                mimeType,
                decoderImplementation,
                decodeQp,
                packetsLostRate,
                jitterDelayWithNumberMs,
                jitterDelayDeltaMs,
                jitterDelayMs,
                rttChrome,
                calculateRttMs,
                estimatedDelayMs,
                availableSendBitrateKbps,
                availableReceiveBitrateKbps,
                candidateAddresses[0],
                candidateAddresses[1],
                candidateAddresses[2],
                candidateAddresses[3],
                candidateAddresses[4],
                candidateAddresses[5],
                candidateAddresses[6],
                candidateAddresses[7],
                framesDecodedErrorsRate,
                framesDroppedRate
            )
        }
    }

    /**
     * Returns the first entry in the map's iteration order whose type matches and whose predicate
     * passes, or null when none does.
     */
    fun findStat(
        report: RTCStatsReport,
        type: String,
        predicate: (RTCStats) -> Boolean
    ): RTCStats? {
        for (stats in report.statsMap.values) {
            if (stats.type == type && predicate(stats)) {
                return stats
            }
        }
        return null
    }

    /**
     * Handles legacy goog stats. For each active googCandidatePair, rtt is set to its googRtt, or
     * to null when that is absent or not an integer. With several active pairs, the last one wins.
     */
    fun updateRtt(reports: Array<StatsReport>) {
        for (report in reports) {
            if (report.type != "googCandidatePair") {
                continue
            }

            var activeConnection = false
            var rtt: Int? = null
            for (value in report.values) {
                if (value.name == "googActiveConnection" && value.value == "true") {
                    activeConnection = true
                } else if (value.name == "googRtt") {
                    rtt = value.value.toIntOrNull()
                }
            }

            if (activeConnection) {
                streamStats?.rtt = rtt
            }
        }
    }

    /**
     * Slots 0-3 hold the local candidate's networkType, protocol, ip and port, and slots 4-7 the
     * same for the remote candidate. All slots stay null when neither candidate is found. A
     * missing port becomes the string "null" because toString is called on a null Int?.
     */
    fun getCandidateAddresses(
        report: RTCStatsReport,
        activePair: RTCStats
    ): Array<String?> {
        val result = arrayOfNulls<String>(8)
        val localStats = report.statsMap[("${activePair.members["localCandidateId"]}")]
        val remoteStats = report.statsMap[("${activePair.members["remoteCandidateId"]}")]

        if (remoteStats != null || localStats != null) {
            var isRelay = false
            var relatedIp: String? = null
            var syn = ""

            if (localStats != null) {
                val localMembers = localStats.members

                // Relay detection only happens when the local candidate has a url member; the url
                // is kept for the fallback below.
                if (localMembers.containsKey("url")) {
                    val url = localMembers["url"] as? String
                    syn = url ?: ""
                    if (localMembers.containsKey("candidateType"))
                        isRelay = localMembers["candidateType"] as? String == "relay"
                }
                val network = localMembers["networkType"] as String?
                result[0] = network
                val localIpDefault = localMembers["ip"] as String?
                result[2] = localIpDefault
                result[1] = localMembers["protocol"] as String?
                result[3] = (localMembers["port"] as Int?).toString()
            }

            if (remoteStats != null) {
                val remoteMembers = remoteStats.members
                // relatedIp only decides whether the fallback applies; its value is never stored
                // in the result.
                if (isRelay && remoteMembers.containsKey("relatedAddress")) {
                    relatedIp =
                        remoteMembers["relatedAddress"] as? String
                }
                result[4] = remoteMembers["networkType"] as String?
                result[6] = remoteMembers["ip"] as String?
                result[5] = remoteMembers["protocol"] as String?
                result[7] = (remoteMembers["port"] as Int?).toString()
            }

            // For a relay with no related address, the remote ip slot is replaced by the second
            // colon-separated part of the url, so "turn:host:3478" gives "host"; a url without a
            // colon gives null.
            if (isRelay && (relatedIp == null || relatedIp.isEmpty())) {
                result[6] = syn.split(":").getOrNull(1)
            }
        }
        return result
    }

    internal object CandidatePairSucceededPredicate : (RTCStats) -> Boolean {
        override fun invoke(stats: RTCStats): Boolean {
            val state = stats.members["state"]
            // Only a state equal to the string "succeeded" matches.
            return state == "succeeded"
        }
    }
    //视频流相关
    internal object VideoKindPredicate : (RTCStats) -> Boolean {
        override fun invoke(stats: RTCStats): Boolean {
            // Any kind whose string form is "video" matches.
            val kind = "${stats.members["kind"]}"
            return kind == "video"
        }
    }
    //远端视频流
    internal object RemoteVideoTrackPredicate : (RTCStats) -> Boolean {
        override fun invoke(stats: RTCStats): Boolean {
            // Both a Boolean true and the string "true" match for remoteSource, since both are
            // compared as text.
            return "${stats.members["kind"]}" == "video" &&
                    "${stats.members["remoteSource"]}" == "true"
        }
    }

    internal object StatsErrorLogger : Consumer<Throwable> {
        /**
         * Only prints the trace; once it runs, the poll stays ended until pauseStream subscribes
         * again.
         */
        override fun accept(error: Throwable?) {
            error?.printStackTrace()
        }
    }

    internal class TimeoutPollMapper(val owner: StreamStatsCollector) :
        Function<Long, Observable<Boolean>> {
        override fun apply(pollAttempt: Long): Observable<Boolean> {
            // Each poll tick maps to a new Observable built from UserConfigService.
            val observable = Observable.create<Boolean>(UserConfigService<Boolean>(this))
            // If the source emits nothing within 400 ms of subscription or of its last item, a
            // single false replaces it and the stream completes, so a silent source does not stall
            // the merged poll.
            return observable.timeout(400, TimeUnit.MILLISECONDS, Observable.just(false))
        }
    }

}

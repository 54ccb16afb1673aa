/*
 * Keeps the latest stream connection statistics in one mutable object: timings, frame size and
 * rates, bitrate, loss, jitter, round-trip values, available bandwidth and the local and remote
 * endpoints. update merges a new sample field by field. A non-null argument replaces the stored
 * value and a null keeps the previous one, so a partial sample never clears known data. The
 * timings, pingRtt, rtt, iceConnErrorCode and userWsIp are outside update and are only set by
 * direct assignment.
 */
package com.jalsaro.data

import java.io.Serializable

/**
 * Implements Serializable so the whole object can go through Java serialization; every field is a
 * boxed number or a String.
 */
class StreamConnectionStats : Serializable {

    /**
     * Both timings start at 0 rather than null, so they are never null, and they keep 0 until
     * assigned directly.
     */
    var totalConnectTime: Long = 0
    var firstFrameReceiveTime: Long = 0
    var decDelay: Double? = null
    var frameWidth: Long? = null
    var frameHeight: Long? = null
    var receiveFps: Int? = null
    var decodeFps: Int? = null
    var renderFps: Int? = null
    var bitrate: Double? = null
    var qp: Double? = null
    var packetsLost: Long? = null

    var codec: String? = null
    var decoderImplementation: String? = null

    var framesFailed: Long? = null
    var framesDropped: Long? = null
    var jitAvgDelay: Double? = null
    var jitMomentDelay: Double? = null
    var jitNowDelay: Double? = null

    /**
     * pingRtt and rtt are not parameters of update.
     */
    var outRtt: Double? = null
    var pingRtt: Double? = null
    var estimatedRtt: Double? = null
    var rtt: Int? = null
    var outTotal: Double? = null

    var availableSendBitrate: Double? = null
    var availableReceiveBitrate: Double? = null
    var localNetworkType: String? = null
    var localProtocol: String? = null
    var localIp: String? = null
    var localPort: String? = null

    var remoteNetworkType: String? = null
    var remoteProtocol: String? = null
    var remoteIp: String? = null
    var remotePort: String? = null

    /**
     * Like pingRtt and rtt, these two are outside update.
     */
    var iceConnErrorCode: String? = null
    var userWsIp: String? = null

    //更新统计数据
    fun update(
        decDelay: Double?,
        frameWidth: Long?,
        frameHeight: Long?,
        receiveFps: Int?,
        decodeFps: Int?,
        renderFps: Int?,
        bitrate: Double?,
        codec: String?,
        decoderImplementation: String?,
        qp: Double?,
        packetsLost: Long?,
        jitAvgDelay: Double?,
        jitMomentDelay: Double?,
        jitNowDelay: Double?,
        outRtt: Double?,
        estimatedRtt: Double?,
        outTotal: Double?,
        availableSendBitrate: Double?,
        availableReceiveBitrate: Double?,
        localNetworkType: String?,
        localProtocol: String?,
        localIp: String?,
        localPort: String?,
        remoteNetworkType: String?,
        remoteProtocol: String?,
        remoteIp: String?,
        remotePort: String?,
        framesFailed: Long?,
        framesDropped: Long?
    ) {
        // For example, if the stored decDelay is 12.0 and a sample passes null, it stays 12.0,
        // while passing 15.5 replaces it. No field can be reset to null through update.
        this.decDelay = decDelay ?: this.decDelay
        this.frameWidth = frameWidth ?: this.frameWidth
        this.frameHeight = frameHeight ?: this.frameHeight
        this.receiveFps = receiveFps ?: this.receiveFps
        this.decodeFps = decodeFps ?: this.decodeFps
        this.renderFps = renderFps ?: this.renderFps
        this.bitrate = bitrate ?: this.bitrate
        // Strings merge the same way, so an empty string still replaces the stored value; only
        // null keeps it.
        this.codec = codec ?: this.codec
        this.decoderImplementation = decoderImplementation ?: this.decoderImplementation
        this.qp = qp ?: this.qp
        this.packetsLost = packetsLost ?: this.packetsLost
        this.jitAvgDelay = jitAvgDelay ?: this.jitAvgDelay
        this.jitMomentDelay = jitMomentDelay ?: this.jitMomentDelay
        this.jitNowDelay = jitNowDelay ?: this.jitNowDelay
        this.outRtt = outRtt ?: this.outRtt
        this.estimatedRtt = estimatedRtt ?: this.estimatedRtt
        this.outTotal = outTotal ?: this.outTotal
        this.availableSendBitrate = availableSendBitrate ?: this.availableSendBitrate
        this.availableReceiveBitrate = availableReceiveBitrate ?: this.availableReceiveBitrate
        this.localNetworkType = localNetworkType ?: this.localNetworkType
        this.localProtocol = localProtocol ?: this.localProtocol
        this.localIp = localIp ?: this.localIp
        this.localPort = localPort ?: this.localPort
        this.remoteNetworkType = remoteNetworkType ?: this.remoteNetworkType
        this.remoteProtocol = remoteProtocol ?: this.remoteProtocol
        this.remoteIp = remoteIp ?: this.remoteIp
        this.remotePort = remotePort ?: this.remotePort
        this.framesFailed = framesFailed ?: this.framesFailed
        // The order of these assignments does not matter, since each one reads only its own
        // parameter and field.
        this.framesDropped = framesDropped ?: this.framesDropped
    }
}

/*
 * Keeps one snapshot of a received stream's connection statistics and derives per-interval figures
 * from it. Setting bytesReceived, packetsReceived, packetsLost or receiveFrameCount first copies
 * the old value into its matching last* field. packetsLostRate and receiveFrameSize then work only
 * on the change made by that latest assignment.
 */
package com.jalsaro.data

import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat

class StreamConnectionStatsOld : Serializable {
    var totalConnectTime: Long = 0

    var delayTime: Long = 0

    var decodeTime: Int = 0

    var renderTime: Int = 0

    var bitrate: Long = 0

    var contentType: String? = null

    /**
     * Each assignment moves the previous total into lastBytesReceived, so the difference covers
     * only the most recent update; assigning the same total twice makes the difference zero.
     */
    var bytesReceived: Long = 0
        set(value) {
            lastBytesReceived = field
            field = value
        }

    var packetsReceived: Long = 0
        set(value) {
            lastPacketsReceived = field
            field = value
        }

    var packetsLost: Long = 0
        set(value) {
            lastPacketsLost = field
            field = value
        }

    /**
     * These are written by the setters above; if they are set directly, the next rate is computed
     * against the new baseline.
     */
    var lastPacketsReceived: Long = 0
    var lastPacketsLost: Long = 0

    var lastBytesReceived: Long = 0

    var receiveFrameCount: Int = 0
        set(value) {
            // The previous frame count goes into lastFramesDecoded, which generateReceiveFrameSize
            // uses as the baseline for the frame difference.
            lastFramesDecoded = field.toLong()
            field = value
        }

    var frameRateOutput: Long = 0

    var frameReateDecode: Long = 0

    var lastFramesDecoded: Long = 0

    var nacksSent: Long = 0

    var frameWidthReceived: Long = 0

    var frameHeightReceived: Long = 0

    var currentRoundTripTime: Long = 0

    var jitterBuffer: Long = 0

    /**
     * This is loss as a share of all packets expected in the interval: lost / (received + lost) ×
     * 100.
     */
    val packetsLostRate: String
        get() {
            val lostCount = packetsLost - lastPacketsLost
            val total = packetsReceived - lastPacketsReceived + lostCount
            if (total != 0L) {
                // Long division drops the fraction before formatting, so 1 lost and 2 received
                // gives 100 / 3 = 33, shown as "33.00".
                val rate = lostCount * 100 / total
                // A negative result, such as when a counter goes down, falls through to "0.00", as
                // does a zero total.
                if (rate >= 0) {
                    val format = DecimalFormat("0.00")
                    format.roundingMode = RoundingMode.HALF_UP
                    return format.format(rate)
                }
            }
            return "0.00"
        }

    var targetDelay: Long = 0

    var codecName: String? = null

    var codecImplementationName: String? = null
    var gameFps:Int=0

    private fun generateReceiveFrameSize(): Long {
        // This is the average bytes per frame over the latest update; for example, 50000 new bytes
        // over 10 new frames gives 5000, and zero new frames gives 0.
        val receiveFrameSize = bytesReceived - lastBytesReceived
        val receiveFrameCount = receiveFrameCount - lastFramesDecoded
        if (receiveFrameCount != 0L) {
            return receiveFrameSize / receiveFrameCount
        }
        return 0
    }

    val receiveFrameSize: Long
        get() = generateReceiveFrameSize()
}

/*
 * Contract for the X4 stream: it is started, paused and stopped, stream errors are reported to it,
 * and its connection stats may be null.
 */
package com.zennorio.paas

import com.jalsaro.data.StreamConnectionStats

/** The X4 engine's stream statistics (com.jalsaro.StreamStatsCollector). */
interface StreamController : Releasable {
    fun getConnectionStats(): StreamConnectionStats?
    fun onStreamError(errorCode: String?)
    fun startStream()
    fun pauseStream()
    fun stopStream()
}

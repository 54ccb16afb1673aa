package com.zennorio.paas

import com.jalsaro.core.RTCStatsReport
import com.jalsaro.core.StatsReport
import com.jalsaro.data.event.GamePadEvent
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.data.message.X4CGSdpMessageContent
import com.jalsaro.listener.OnDcDownloadFileListener
import java.io.File

/**
 * The X4 engine's peer connection (com.jalsaro.PeerConnectionProtocol): answers the server's offer, takes
 * its ICE candidates, carries input events and file downloads over the data channel, and reports stats.
 */
interface GamePadEventSink : Releasable {
    fun handleRemoteOffer(message: X4CGMessage<X4CGSdpMessageContent?>?)
    fun addRemoteIceCandidate(message: X4CGMessage<X4CGSdpMessageContent?>?)
    fun sendGamePadEvent(event: GamePadEvent)
    fun startDownload(saveToPath: File, dcDownloadFileListener: OnDcDownloadFileListener)
    fun getRtcStats(rtcStatsCallback: (RTCStatsReport?) -> Unit)
    fun getStatsReports(rtcStatsCallback: (Array<StatsReport>?) -> Unit)
    fun setVolume(volume: Int)
}

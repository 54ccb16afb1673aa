/*
 * Holds the state of one game session in two places. The prepared-game object backs the id
 * accessors, timeouts and flags. The latest server status backs the current ratio, quality, IME
 * and readiness. setServerStatus compares each incoming status with the stored one and notifies
 * the game state listener of the fields that changed before replacing it. destroy drops
 * everything, so the next status is again compared against nothing.
 */
package com.zennorio.paas

import com.jalsaro.data.GamePreparedData
import com.jalsaro.data.message.X4CGServerIceConfigMessageContent
import com.jalsaro.data.message.X4CGServerStatusMessageContent

class GameDataStore : ZennoRioSession {

    /**
     * Every setter writes into this object, so setSessionId, setClientId and setServerId do
     * nothing until setPreparedGame has supplied it.
     */
    private var preparedData: GamePreparedData? = null

    private var iceConfigs: MutableList<X4CGServerIceConfigMessageContent.IceConfig>? = null
    private var statusContent: X4CGServerStatusMessageContent? = null

    override fun setPreparedGame(data: GamePreparedData) {
        preparedData = data
    }

    override fun setSessionId(sessionId: String) {
        // The session id is kept in turnName, the client id in turnUrl and the server id in
        // turnPwd. A set followed by a get returns the same value while the same prepared data is
        // held.
        preparedData?.turnName = sessionId
    }

    override fun getSessionId(): String? {
        return preparedData?.turnName
    }

    override fun setClientId(clientId: String) {
        preparedData?.turnUrl = clientId
    }

    override fun getClientId(): String? {
        return preparedData?.turnUrl
    }

    override fun setServerId(serverId: String) {
        preparedData?.turnPwd = serverId
    }

    override fun getServerId(): String? {
        return preparedData?.turnPwd
    }

    override fun getServerRegion(): String? {
        return preparedData?.userId
    }

    override fun isConnected(): Boolean {
        // False when no prepared data is held, as with isSessionActive below.
        return preparedData?.forceH264 ?: false
    }

    override fun isSessionActive(): Boolean {
        return preparedData?.forceSoftDecoder ?: false
    }

    override fun setIceConfigs(iceConfigs: MutableList<X4CGServerIceConfigMessageContent.IceConfig>?) {
        this.iceConfigs = iceConfigs
    }

    override fun getIceConfigs(): MutableList<X4CGServerIceConfigMessageContent.IceConfig>? {
        return iceConfigs
    }

    override fun setServerStatus(statusContent: X4CGServerStatusMessageContent) {
        val imeStatus = statusContent.imeStatus
        val screenRatio = statusContent.screenRatio
        val videoQuality = statusContent.videoQuality
        val streamSwitch = statusContent.streamSwitch

        // A listener fires only when the new value is non-null and differs from the stored one.
        // For the first status after creation or destroy, every non-null field fires, because the
        // stored status is null. The order is video quality, IME, screen ratio, then stream state.
        videoQuality?.takeIf { this.statusContent?.videoQuality != it }
            ?.apply {
                ZennoRioHelpers.getGameStateListener().onVideoQualityChanged(this)
            }

        imeStatus?.takeIf { this.statusContent?.imeStatus != it }
            ?.apply {
                ZennoRioHelpers.getGameStateListener().onIMESwitched(this)
            }

        screenRatio?.takeIf { this.statusContent?.screenRatio != it }
            ?.apply {
                ZennoRioHelpers.getGameStateListener().onScreenRatioChanged(this)
            }

        streamSwitch?.takeIf { this.statusContent?.streamSwitch != it }
            ?.apply {
                ZennoRioHelpers.getGameStateListener().onStreamStateChanged(this)
            }

        // Stored only after the comparisons. A null field in the new status replaces the old
        // value, so a video quality sequence of 2, null, 2 fires onVideoQualityChanged twice.
        this.statusContent = statusContent
    }

    override fun currentScreenRatio(): Int? {
        return statusContent?.screenRatio
    }

    override fun currentVideoQuality(): Int? {
        return statusContent?.videoQuality
    }

    override fun currentIMEStatus(): Int? {
        return statusContent?.imeStatus
    }

    override fun currentArchiveDeletable(): Int? {
        return statusContent?.enableArchiveDelete
    }

    override fun isReady(): Boolean? {
        // Null rather than false until a status has arrived.
        return statusContent?.isAllStreamOpen()
    }

    override fun getSignalUrl(): String? {
        return preparedData?.signalUrl
    }

    override fun getSignalingUrl(): String {
        // An empty string, not null, when no prepared data is held, as with getGameId.
        return preparedData?.assignDecoder ?: ""
    }

    override fun getGameId(): String {
        return preparedData?.protoData ?: ""
    }

    override fun getStartTime(): Long {
        // Defaults are in milliseconds, for example 30 * 1000 = 30000. getEndTime falls back to 5
        // * 60 * 1000 = 300000, getDuration to 60000 and getTimestamp to 15000.
        return preparedData?.streamConnectTimeOut ?: 30 * 1000L
    }

    override fun getEndTime(): Long {
        return preparedData?.wsReConnectTimeOut ?: 5 * 60 * 1000L
    }

    override fun getDuration(): Long {
        return preparedData?.firstFrameTimeOut ?: 60 * 1000L
    }

    override fun getTimestamp(): Long {
        return preparedData?.wsSessionReplyTimeOut ?: 15 * 1000L
    }

    override fun isArchived(): Boolean {
        // True only for the value 2. A missing prepared data object compares as null and gives
        // false, as in isStreaming.
        return preparedData?.gameType == 2
    }

    override fun isStreaming(): Boolean {
        return preparedData?.linkType == 2
    }

    override fun isPaused(): Boolean {
        return preparedData?.isHost == true
    }

    override fun getErrorMessage(): String? {
        return preparedData?.cloudId
    }

    override fun destroy() {
        // Clears all three, so both getters and status change detection start from empty again.
        preparedData = null
        statusContent = null
        iceConfigs = null
    }
}

/*
 * Declares one report call per tracking stage, covering SDK init, game preparation, start, play,
 * stop and errors, each with its own default action code.
 */
package com.zennorio.paas

import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig

internal interface TrackingReporter {
    /**
     * Overrides in Kotlin cannot declare new defaults, so these action values apply whenever a
     * caller omits action, whatever implementation sits behind the interface.
     */
    fun trackGameServerCheck(
        action: Int = 10,
        event: Int = 0,
        errorMsg: String = ""
    )

    fun trackGamePrepare(
        action: Int = 3,
        config: ZennoRioConfig
    )

    fun trackGamePreparing(
        action: Int = 4,
        errorMsg: String = ""
    )

    fun trackGamePrepared(
        action: Int = 5
    )

    fun trackGamePrepareCancel(
        action: Int = 11
    )

    fun trackGameGiveUpEnter(
        action: Int = 12
    )

    fun trackGameStart(
        action: Int = 6,
        event: Int = 0,
        errorMsg: String = ""
    )

    fun trackGamePlaying(
        action: Int = 7,
        event: Int = 0,
        errorMsg: String = ""
    )

    fun trackGameStop(
        action: Int = 8,
        release: Boolean = true
    )
    fun trackGameRegionRtt(
        action: Int = 18
    )
    fun trackSdkNetworkSpeed(
        action: Int = 19
    )
    fun trackException(
        action: Int = 20,
        message: String
    )
    fun trackSdkInit(
        action: Int = 1,
        config: ZennoRioInitialConfig
    )
    /**
     * url, localSign and serverSign have no defaults and must always be passed.
     */
    fun trackSignError(
        action: Int = 1028,
        url: String,
        localSign: String,
        serverSign: String
    )
}

/*
 * Declares the callbacks a game session reports to. They cover connection and errors, stream
 * statistics and the first frame, channel, microphone and camera state, download progress, and a
 * few forwarded events.
 */
package com.zennorio.paas

import android.content.Intent

/** The Xf wrapper and its play listener call this callback ZennoRioCallback. */
typealias ZennoRioCallback = GameEventCallback

interface GameEventCallback {
    fun onOrientationChanged(orientation: Int)

    fun onConnected()
    fun onDisconnect()
    fun onError(code: Int, errorMsg: String, errorDesc: String)

    /**
     * Packet loss arrives as text while the other statistics are numeric.
     */
    fun onStatsUpdate(fps: Int, rtt: Long, pkgLost: String, bitrate: Long)
    fun onFirstFrameRendered()

    fun onChannelTypeChanged(channel: Int)
    fun onMicStateChanged(enabled: Boolean)
    fun onCameraStateChanged(enabled: Boolean)

    fun onDownloadProgress(progress: Int)
    fun onDownloadLimitSpeedChange(speed: Long)

    fun onFaceRecognition(url: String)
    fun onScreenshotSaved(path: String)
    fun onQQIntentForward(data: Intent)
}

/*
 * Turns cloud-gaming engine callbacks into calls on the gaming listener and analytic service that
 * the base dispatcher supplies. The lazily built callback maps download progress and the first
 * frame to loading stages, and forwards stats, permission needs and UI events. It sets a
 * reconnecting flag on onDisconnect, so the next onConnected also reports onReconnected. Engine
 * errors are sorted by code into ignored ones, ones only reported to analytics, ones mapped to
 * fixed ErrorCodeTable entries, and a default that both reports the error and surfaces an engine
 * exception code.
 */
package com.zennorio.paas

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.engine.xf.wrapper.XfSdkWrapper
import com.zennorio.paas.listener.OnCGGamingListener
import java.io.File

internal class CGGameDispatcher : BaseCGGameEventDispatcher() {

    /**
     * Logs the error to analytics with reason 5 and a code:message text, e.g. E1 and timeout
     * become E1:timeout, then passes it to the listener.
     */
    fun reportError(code: String, msg: String) {
        getAnalyticService()?.reportGameLifecycle(
            reason = 5,
            message = "$code:$msg",
        )
        getGamingListener()?.onError(code, msg)
    }

    /** The callback the Xf operator hands to the SDK wrapper when a game starts. */
    val listener: GameEventCallback by lazy { createEventCallback() }

    /**
     * Each call builds a new object with its own reconnecting flag, and listener keeps the first
     * one for reuse.
     */
    @Suppress("SpellCheckingInspection")
    fun createEventCallback(): GameEventCallback {
        return object : GameEventCallback {
            /**
             * Set by onDisconnect and cleared by onConnected, so onReconnected fires only for a
             * connect that follows a disconnect.
             */
            private var reconnecting: Boolean = false

            /**
             * Reports the last of the three loading stages.
             */
            override fun onFirstFrameRendered() {
                getGamingListener()?.onGameLoading(3, 3)
            }

            override fun onDownloadProgress(progress: Int) {
                // Only the exact values 20 and 70 advance the stage, to 1 and 2 of 3; progress
                // that skips them, like 19 then 21, reports nothing.
                if (progress == 20) {
                    getGamingListener()?.onGameLoading(1, 3)
                } else if (progress == 70) {
                    getGamingListener()?.onGameLoading(2, 3)
                }
            }

            override fun onStatsUpdate(frameRate: Int, ping: Long, packageLost: String, bitRate: Long) {
                getGamingListener()?.onFpsUpdate("$frameRate")
                getGamingListener()?.onLatencyUpdate("$ping")
                getGamingListener()?.onPackageLostChanged("$packageLost")
                getGamingListener()?.onBitrateUpdate("$bitRate")
                // Speed is bitRate divided by 8 with integer division, e.g. 8000 becomes 1000 and
                // 8007 also becomes 1000.
                val speed = bitRate / 8
                getGamingListener()?.onNetworkSpeedChanged(speed)

                // packageLost must hold an integer string for toInt(), and ping and bitRate are
                // narrowed to Int.
                getAnalyticService()?.reportNetworkQuality(
                    frameRate, ping.toInt(), bitRate.toInt(),
                    packageLost.toInt())
            }

            /**
             * On API 23 and above, opening the mic enables voice only when RECORD_AUDIO is granted
             * and otherwise asks the listener for it. Below 23 there are no runtime permission
             * checks, so voice is enabled at once. Closing always disables voice.
             */
            override fun onMicStateChanged(open: Boolean) {
                if (open) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((AndroidUtils.getApp()
                                .checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                        ) {
                            XfSdkWrapper.setVoiceEnabled(true)
                        } else {
                            getGamingListener()?.onRequestPermission(Manifest.permission.RECORD_AUDIO)
                        }
                    } else {
                        XfSdkWrapper.setVoiceEnabled(true)
                    }
                } else {
                    XfSdkWrapper.setVoiceEnabled(false)
                }
            }

            /**
             * Opening only requests a permission here, while closing turns GPS off directly.
             */
            override fun onCameraStateChanged(open: Boolean) {
                if (open) {
                    getGamingListener()?.onRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                } else {
                    XfSdkWrapper.setGpsEnabled(false)
                }
            }

            override fun onQQIntentForward(intent: Intent) {
                getGamingListener()?.onQQIntentForward(intent)
            }

            override fun onDownloadLimitSpeedChange(speed: Long) {
                // Divided by 1024 with integer division, e.g. 2048 becomes 2 and 1000 becomes 0.
                getGamingListener()?.onDownloadLimitSpeedChange(speed / 1024)
            }

            override fun onFaceRecognition(url: String) {
                getGamingListener()?.onFaceRecognition(url)
            }

            override fun onScreenshotSaved(imagePath: String) {
                getGamingListener()?.onReceiveImage(File(imagePath))
            }

            override fun onChannelTypeChanged(channelType: Int) {
                getGamingListener()?.onRequestLiveLinkLogin(channelType)
            }

            override fun onOrientationChanged(orientation: Int) {
                getGamingListener()?.onScreenOrientationChanged(orientation)
            }

            override fun onConnected() {
                Logs.log("XfCGGameDispatcher", "onConnected")
                // The watchdog found through the service locator is told of each connect and
                // disconnect before the listener is told.
                CGServiceLocator.get(ConnectionWatchdog::class.java)?.onReconnect()
                getGamingListener()?.onConnected()
                if (reconnecting) {
                    getGamingListener()?.onReconnected()
                }
                reconnecting = false
            }

            override fun onDisconnect() {
                Logs.log("XfCGGameDispatcher", "onDisconnect")
                CGServiceLocator.get(ConnectionWatchdog::class.java)?.onDisconnect()
                getGamingListener()?.onDisconnect()
                reconnecting = true
            }

            override fun onError(errType: Int, errStr: String, subErrorStr: String) {
                Logs.log("XfCGGameDispatcher", "onError:$errType, $errStr, $subErrorStr")
                // None of the listed codes reach the listener's onError except 4108 and 4130. Only
                // the default branch both reports to analytics and raises an error.
                when (errType) {
                    4110,
                    4111,
                    4112,
                    4113,
                    4114,
                    4115,
                    4116 -> {
                        // ignored
                    }
                    4103,
                    4104,
                    4107 -> {
                        // ignored
                    }
                    4098 -> {
                        // ignored
                    }
                    4164 -> {
                        // ignored
                    }
                    4129 -> {
                        // ignored
                    }
                    4120,
                    4121 -> {
                        // ignored
                    }
                    4148 -> {
                        reportMessage("$errType, $errStr, $subErrorStr")
                    }
                    4147 -> {
                        reportMessage("$errType, $errStr, $subErrorStr")
                    }
                    4108 -> {
                        // 4108 and 4130 skip analytics and map straight to the idleTimeout and
                        // remoteLogin table pairs of code and message.
                        getGamingListener()?.onError(ErrorCodeTable.errorTable.idleTimeout.first, ErrorCodeTable.errorTable.idleTimeout.second)
                    }
                    4130 -> {
                        getGamingListener()?.onError(ErrorCodeTable.errorTable.remoteLogin.first, ErrorCodeTable.errorTable.remoteLogin.second)
                    }
                    else -> {
                        reportMessage("$errType, $errStr, $subErrorStr")
                        // The listener code is the table code, a dash and the engine number, e.g.
                        // 4200 is appended as -4200, with errStr as the message.
                        getGamingListener()?.onError(ErrorCodeTable.errorTable.engineException.first + "-" + errType, errStr)
                    }
                }
            }

            /**
             * Uses the same reason 5 as reportError but without a code prefix.
             */
            private fun reportMessage(msg: String) {
                getAnalyticService()?.reportGameLifecycle(
                    reason = 5,
                    message = msg,
                )
            }
        }
    }
}

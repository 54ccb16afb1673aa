/*
 * Forwards events from a streaming player SDK to the gaming listener and the analytics service.
 * getPlayerListener builds the SDK callback object, whose handlers parse playback stats, map
 * disconnect codes to error pairs and track reconnect state. Every listener notification goes
 * through postCallback. The reconnecting flag is set by onReconnecting and cleared by onConnected,
 * so onReconnected is only sent after an earlier onReconnecting. The first rendered frame switches
 * the dispatcher into the gaming state once, guarded by isGaming.
 */
package com.zennorio.paas.engine.am

import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.nortetec.commonplaysdk.PlaySdkCallbackInterface
import java.io.Serializable
import java.lang.reflect.Type

class AMCGGameEventDispatcher : BaseCGGameEventDispatcher() {

    /**
     * Read and written directly inside the SDK callbacks, not inside postCallback, so it is
     * touched on whichever thread the SDK calls from.
     */
    private var reconnecting = false

    /**
     * When listeners change before the engine is ready, the new listeners get an
     * engineNotInitialized error through dispatchErrorEvent, so it is also reported to analytics.
     */
    override fun onListenersChanged() {
        if (!AMCGGameEngine.instance.isEngineReady()) {
            dispatchErrorEvent(
                ErrorCodes.engineNotInitialized().first,
                ErrorCodes.engineNotInitialized().second
            )
        }
    }

    /**
     * Unlike dispatchErrorEvent, this path sends nothing to analytics and only notifies the
     * listener.
     */
    override fun dispatchServerCheckErrorEvent(errorCode: String, errorMessage: String) {
        postCallback {
            gamingListener?.onError(errorCode, errorMessage)
        }
    }

    override fun dispatchErrorEvent(errorCode: String, errorMessage: String) {
        // Report the error to the analytics service
        analyticService?.let {
            it.reportError(type = 5, message = errorMessage)
        }
        postCallback {
            gamingListener?.onError(errorCode, errorMessage)
        }
    }

    override fun dispatchLoadingEvent(current: Int, total: Int) {
        postCallback {
            gamingListener?.onGameLoading(current, total)
        }
    }

    /**
     * Each call returns a new callback object, but all of them share this dispatcher's
     * reconnecting flag.
     */
    fun getPlayerListener(): PlaySdkCallbackInterface {
        return object : PlaySdkCallbackInterface {
            override fun onVideoSizeChanged(video_width: Int, video_height: Int) {}
            override fun onReconnecting(err_code: Int) {
                reconnecting = true
                DebugLogger.log("AMCGGameEngine", "onReconnecting:$err_code")
                postCallback {
                    gamingListener?.onReconnecting()
                }
            }

            override fun onPlayInfo(info: String) {
                // A JSON syntax or IO error only prints its stack trace and leaves playerInfo null, so a
                // bad payload never throws out of the callback.
                postCallback {
                    var gson: Gson = Gson()

                    var playerInfo: PlayerInfo? = null

                    try {
                        val playerinfoType: Type =
                            object : TypeToken<PlayerInfo?>() {}.type
                        playerInfo = gson.fromJson<PlayerInfo?>(info, playerinfoType)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    } catch (e: JsonIOException) {
                        e.printStackTrace()
                    }
                    var latency = 0

                    var fps = 0

                    var bitrate = 0
                    // Each stat is forwarded only when it is present and positive; for example
                    // {"delayTime":40,"videoFps":0} calls onLatencyUpdate("40") only, and fps
                    // stays 0.
                    if (playerInfo?.delayTime != null && playerInfo.delayTime!! > 0) {
                        latency = playerInfo.delayTime!!
                        gamingListener?.onLatencyUpdate(latency.toString())
                    }

                    if (playerInfo?.videoFps != null && playerInfo.videoFps!! > 0) {
                        fps = playerInfo.videoFps!!
                        gamingListener?.onFpsUpdate(fps.toString())
                    }


                    if (playerInfo?.downRate != null && playerInfo.downRate!! > 0) {
                        bitrate = playerInfo.downRate!!
                        gamingListener?.onBitrateUpdate(bitrate.toString())
                    }


                    // Runs even when parsing failed, in which case all three values are reported
                    // as 0; the fourth argument is always 0.
                    analyticService?.reportNetworkQuality(fps, latency, bitrate, 0)
                }
            }

            override fun onControlVideo(play_flag: Int, code: Int) {
            }

            override fun onTransparentMsg(msgType: Int, handleId: Int, streamId: Int, key: String, value: String) {
            }

            override fun onScreenRotation(direction: Int) {
            }

            override fun onSensorInput(switchType: Int, isOpen: Int) {
            }

            /**
             * The isGaming check stops repeated first-frame callbacks from dispatching loading
             * again or setting the gaming state again.
             */
            override fun onRenderedFirstFrame(launch_time: Int, render_time: Int) {
                postCallback {
                    if (!isGaming()) {
                        dispatchLoadingEvent(3)
                        setGaming(true)
                    }
                }
            }

            override fun onDisconnected(err_code: Int) {
                DebugLogger.log("AMCGGameEngine", "onDisconnected:$err_code")
                LogUtils.logWithArgs(AMCGGameEngine.instance.TAG, err_code)
                postCallback {

                    // Two specific codes map to fixed error pairs; any other code gets its raw
                    // value appended, so 12 yields the engineException code followed by "-12".
                    when(err_code) {
                        65539 -> {
                            gamingListener?.onError(
                                ErrorCodes.idleTimeout().first,
                                ErrorCodes.idleTimeout().second
                            )
                        }

                        196614 -> {
                            gamingListener?.onError(
                                ErrorCodes.networkException().first,
                                ErrorCodes.networkException().second
                            )
                        }

                        else -> {
                            gamingListener?.onError(
                                ErrorCodes.engineException().first + "-" + err_code,
                                ErrorCodes.engineException().second
                            )
                        }
                    }

                }
            }

            override fun onConnected() {
                DebugLogger.log("AMCGGameEngine", "onConnected")
                // The flag is cleared right after posting, so a connect that has no onReconnecting
                // before it posts nothing.
                if (reconnecting) {
                    postCallback {
                        gamingListener?.onReconnected()
                    }
                    reconnecting = false
                }
            }
        }
    }

    /**
     * Gson fills these fields by their JSON names; a missing field stays null, which onPlayInfo
     * treats the same as a non-positive value.
     */
    data class PlayerInfo(
        @SerializedName("decodeTime")
        var decodeTime: Int? = null,

        @SerializedName("delayTime")
        var delayTime: Int? = null,

        @SerializedName("downRate")
        var downRate: Int? = null,

        @SerializedName("upRate")
        var upRate: Int? = null,

        @SerializedName("videoFps")
        var videoFps: Int? = null
    ) : Serializable
}

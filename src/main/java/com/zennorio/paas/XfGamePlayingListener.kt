/*
 * Adapts the SDK's status, perf, data-channel, push-event and download-speed listener interfaces
 * onto one ZennoRioCallback. Perf updates store the frame rate, loss rate and bitrate, and each
 * shutter-latency report sends them to the callback together with the latency. onConnected fires
 * on the first latency report after construction or after a Stopped or RTCDisconnected status.
 * onFirstFrameRendered needs both the quality list and the first-frame status, and they may arrive
 * in either order.
 */
package com.zennorio.paas

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import com.zennorio.paas.engine.xf.wrapper.XfSdkWrapper
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gmcg.sdk.download.GmCgDownloadSpeedStrategy

/**
 * Bridges SDK play callbacks to the optional ZennoRioCallback. While the callback is null, for
 * example after clearCallback, every forward is skipped, so those events are dropped rather than
 * queued.
 */
class XfGamePlayingListener(private var callback: ZennoRioCallback?) : GmCgPlayStatusListener, GmCgPlayPerfListener,
    GmCgPlayDcEventListener, GmCgPlayPushEventListener, GmCgDownloadSpeedStrategy.SpeedListener {

    // 下行限速，单位字节
    private var downloadLimitSpeed: Long = 200L * 1024 // 200kb/s

    // 视频帧率
    private var videoFramerate = 0
    // 视频丢包率
    private var packetLossRate: String = "0"
    // 视频码率
    private var bitrate: Long = 0
    // 快门延迟
    private var shutterLatency: Long = 0

    /**
     * Together with listReady, this records which of the two first-frame conditions has arrived;
     * this class never clears either flag.
     */
    private var firstFrameRendered = false
    private var listReady = false
    /**
     * Starts true, so the first latency report is treated as the connection being established.
     */
    private var connectPending = true

    fun setCallback(cb: ZennoRioCallback?) { callback = cb }

    fun getCallback(): ZennoRioCallback? { return callback }

    // 解绑callback
    fun clearCallback() { callback = null }

    /**
     * Returns the limit last stored by setDownloadLimitSpeed(speed), or 200 * 1024 = 204800 until then.
     */
    override fun getDownloadLimitSpeed(): Long {
        XfSdkWrapper.log( "XfGamePlayingListener", "getLimitDownloadSpeed", null)
        return downloadLimitSpeed
    }

    override fun onGmCgPlayDcEventLoginRequest(type: Int) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayDcEventLoginRequest", "type:$type", null)
        callback?.onChannelTypeChanged(type)
    }

    override fun onGmCgPlayDcEventQQIntentForward(intent: Intent?) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayDcEventQQIntentForward", "intent:$intent", null)
        // A null intent is dropped without reaching the callback.
        intent?.let { callback?.onQQIntentForward(it) }
    }

    override fun onGmCgPlayDcEventScreenRotate(rotation: Int) {
        // Rotation 1 maps to portrait, and every other value maps to sensor landscape.
        callback?.let { if (rotation == 1) it.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        else it.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) }
    }

    override fun onGmCgPlayDcEventWXFaceIdentify(url: String?) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayDcEventWXFaceIdentify", "url:$url", null)
        // A null url is passed to the callback as an empty string.
        callback?.onFaceRecognition(url ?: "")
    }

    override fun onGmCgPlayError(error: GmCgError?) {
        // A null error is neither logged nor forwarded.
        error?.let {
            XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayError",
                "${it.errorCode}, ${it.errorMsg}, ${it.detailErrorMsg}", null)
            callback?.onError(it.errorCode, it.errorMsg, it.detailErrorMsg)
        }
    }

    override fun onGmCgPlayEventGpsSwitched(open: Boolean) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayEventGpsSwitched", "open:$open", null)
        callback?.onCameraStateChanged(open)
    }

    override fun onGmCgPlayEventVoiceSwitched(open: Boolean) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayEventVoiceSwitched", "open:$open", null)
        callback?.onMicStateChanged(open)
    }

    override fun onGmCgPlayLoadingProgressUpdate(status: GmCgPlayStatus?, progress: Int, isResume: Boolean) {
        XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayLoadingProgressUpdate", "percent:$progress , resumed:$isResume", null)
        // Only the progress value is forwarded; the status and resume flag are just logged.
        callback?.onDownloadProgress(progress)
    }

    override fun onGmCgPlayPerfStreamShutterLatency(status: Int, latency: Long, activeNetworkType: Int) {
        // The flag is cleared after the callback, so later latency reports skip this block until a
        // Stopped or RTCDisconnected status sets it again.
        if (connectPending) {
            XfSdkWrapper.restoreQuality()
            callback?.onConnected()
            connectPending = false
        }
        val msg =
            "state:" + status + " , rtt:" + latency + " , activeNetworkType:" + activeNetworkType
        XfSdkWrapper.log( "XfGamePlayingListener.onGmCgPlayPerfStreamShutterLatency", "", msg)
        shutterLatency = latency
        // Sends the latest values stored by onGmCgPlayPerfUpdate, which are 0, "0" and 0 until the
        // first perf update arrives.
        callback?.onStatsUpdate(videoFramerate, latency, packetLossRate, bitrate)

    }

    override fun onGmCgPlayPerfUpdate(perfInfo: GmCgPlayPerfInfo?) {
        perfInfo?.let {
            XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayPerfUpdate", "", it)
            videoFramerate = it.pVideoFramerate.toInt()
            // With zero received packets, the division is skipped and packetLossRate keeps its
            // previous value.
            val packetsReceived: Long? = if (it.pVideoPacketsReceived > 0 ) it.pVideoPacketsReceived.toLong() else null
            packetsReceived?.let { lrt ->
                packetLossRate = (100* it.pVideoPacketsLost / lrt).toString()
            }
            bitrate = it.pBitrate
        }
    }

    override fun onGmCgPlayStatusUpdate(status: GmCgPlayStatus?, obj: Any?) {
        status?.let {
            XfSdkWrapper.log("XfGamePlayingListener.onGmCgPlayStatusUpdate",
                "statusCode:${it.statusCode}, statusName:${it.statusName}, statusDesc:${it.statusDesc}", obj)
            when (it) {
                GmCgPlayStatus.StatusGameConfigGot -> {
                    val gameConfigInfo = obj as? GmCgGameConfigInfo
                }
                GmCgPlayStatus.StatusStreamQualityConfigGot -> {
                    // Only a MutableList payload counts, and elements that are not
                    // GmCgGameStreamQualityCfg are filtered out before being passed on.
                    if (obj is MutableList<*>) {
                        listReady = true
                        XfSdkWrapper.onQualityConfigReceived(obj.filterIsInstance<GmCgGameStreamQualityCfg>())

                        // This fires when the first frame arrived before the quality list; because
                        // the flag stays set, each later quality list fires the callback again.
                        if (firstFrameRendered) {
                            callback?.onFirstFrameRendered()
                        }
                    }
                }
                GmCgPlayStatus.StatusFirstFramedRendered -> {
                    firstFrameRendered = true

                    // This fires when the quality list arrived before the first frame.
                    if (listReady) {
                        callback?.onFirstFrameRendered()
                    }
                }
                GmCgPlayStatus.StatusStopped -> {
                    // Re-arms connectPending so the next latency report calls restoreQuality and
                    // onConnected again.
                    connectPending = true

                }
                GmCgPlayStatus.StatusRTCDisconnected -> {
                    connectPending = true
                    callback?.onDisconnect()
                }
                GmCgPlayStatus.StatusRTCConnected -> {

                }
                GmCgPlayStatus.StatusServerClosed -> {

                }
                GmCgPlayStatus.StatusDeviceGiveUp -> {

                }
                GmCgPlayStatus.RemoteStreamStopped -> {

                }
                GmCgPlayStatus.RemoteStreamFailed -> {

                }
                GmCgPlayStatus.StatusErrorHappen -> {

                }
                else -> {}
            }
        }
    }

    /**
     * Stores the new limit so getDownloadLimitSpeed() returns it, then notifies the callback.
     */
    override fun setDownloadLimitSpeed(speed: Long) {
        // Stored before the callback runs, so a callback that reads getDownloadLimitSpeed already
        // sees the new value.
        downloadLimitSpeed = speed
        XfSdkWrapper.log("XfGamePlayingListener.setGameDownloadLimitSpeed", "speed:$speed", null)
        callback?.onDownloadLimitSpeedChange(speed)
    }

    override fun getCurrentDownloadSpeed(): Long {
        XfSdkWrapper.log( "XfGamePlayingListener", "getDownloadSpeed", null)
        // Always reports 0 regardless of actual traffic.
        return 0
    }

    fun saveScreenshot(image: Bitmap) {
        val context = AppContextProvider.getApp()
        val cacheDir = context.getCacheDir()

        // Named by the current time in milliseconds inside the app cache directory.
        val fPath: String =
            cacheDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png"

        // use closes the stream even if compress throws; the result is compress's success flag, at
        // full PNG quality.
        val compressed = java.io.FileOutputStream(fPath).use { out ->
            image.compress(
                Bitmap.CompressFormat.PNG,
                100,
                out
            )
        }

        if (compressed) {
            // The path is reported only when compression succeeded.
            callback?.onScreenshotSaved(fPath)
        }
    }

}

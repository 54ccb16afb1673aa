/*
 * Drives one cloud game stream session. startPlayer builds a FrameRenderer inside the caller's
 * container, binds it to the registered player's EGL context and connects the signal client.
 * Control requests such as pause, mute, quality, ratio, file queries and stop are built as JSON
 * event maps and sent as encrypted signal messages. Most session callbacks are forwarded to the
 * OnGamePlayerListener on the main thread. The renderer, container, listener and the running and
 * first-frame flags are shared state: reconnect clears them and destroy also drops the listener,
 * so startPlayer must run again before renderer-based methods return anything but defaults.
 */
package com.jalsaro

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.opengl.GLException
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zennorio.paas.X4Services.ZennoRioHelpers
import com.zennorio.paas.PlayerService
import com.zennorio.paas.FrameListenerAdapter
import com.zennorio.paas.FrameRenderer
import com.zennorio.paas.ServiceRegistry
import com.zennorio.paas.TimerController
import com.jalsaro.core.EglBase
import com.jalsaro.core.RendererCommon
import com.jalsaro.core.SurfaceTextureHelper
import com.jalsaro.core.VideoSink
import com.jalsaro.data.message.X4CGDownloadCgFileMessageContent
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.listener.OnDcDownloadFileListener
import com.jalsaro.listener.OnGamePlayerListener
import com.jalsaro.listener.OnQueryCgFileListener
import java.io.File

class GamePlayer : PlayerService {

    /**
     * True on construction and after reconnect or resumeGame; only pauseGame sets it false, and
     * isPaused returns its negation.
     */
    private var gameRunning = true
    internal var listener: OnGamePlayerListener? = null
    private var container: FrameLayout? = null

    /**
     * Guards the one-shot first-frame notification; reconnect clears it so each new stream reports
     * its first frame once.
     */
    @Volatile
    private var firstFrameReceived: Boolean = false

    /**
     * Only setAudioMute writes this; reconnect and destroy leave it unchanged.
     */
    private var audioMuted: Boolean = false

    /**
     * The EglBase is created on the first getEglBase call and reused for the player's lifetime;
     * reconnect does not release it.
     */
    private val eglBaseLazy = lazy(EglBaseFactory)
    override fun getEglBase(): EglBase = eglBaseLazy.value

    /**
     * Null before startPlayer and after reconnect or destroy.
     */
    override fun getVideoSink(): VideoSink? = renderer

    /**
     * Built on first use by showKeyboard and then reused, so repeated calls pass the same adapter
     * instance to the renderer.
     */
    private val channelFactoryLazy = lazy { FrameListenerAdapter(this) }
    private val channelFactory: FrameListenerAdapter
        get() = channelFactoryLazy.value

    private var renderer: FrameRenderer? = null

    /**
     * 获取持有的游戏容器VIEW
     * @return ViewGroup
     */
    override fun getGameContainer(): FrameLayout? {
        return container
    }

    override fun onScreenRatioChanged(ratio: Int) {
        // Like most callbacks here, this is posted to the main thread, and the listener is read
        // when the task runs, so a destroy in between drops the call.
        ZennoRioHelpers.runOnMainThread {
            listener?.onScreenRatioChanged(ratio)
        }
    }

    override fun onIMESwitched(ime: Int) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onIMESwitched(ime)
        }
    }

    override fun onMsgFromGameReceived(msg: String) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onMsgFromGameReceived(msg)
        }
    }

    override fun onIMEStateChanged(isShown: Boolean, inputType: Int?, imeOptions: Int?, callback: (Float) -> Unit) {
        // Unlike the other listener callbacks, this runs on the caller's thread.
        listener?.onIMEStateChanged(isShown, inputType, imeOptions, callback)
    }

    /**
     * 视频清晰度变化
     */
    override fun onVideoQualityChanged(quality: Int) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onVideoQualityChanged(quality)
        }
    }

    /**
     * 鼠标锁定状态变化
     */
    override fun onMouseLockStatusChanged(isMouseLockStatusWithClient: Boolean) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onMouseLockStatusChanged(isMouseLockStatusWithClient)
        }
    }

    override fun enableHighFrameRate(enable: Boolean) {
        // fps is set on SurfaceTextureHelper itself, not on an instance, so every reader sees 60
        // when enabled and 30 otherwise.
        SurfaceTextureHelper.fps = if (enable) 60 else 30
    }

    override fun isGameRunning(): Boolean = gameRunning

    override fun onWsFirstConnectFailed(signalUrl: String) {
        super.onWsFirstConnectFailed(signalUrl)
    }

    override fun onReconnecting() {
        ZennoRioHelpers.runOnMainThread {
            listener?.onReconnecting()
        }
    }

    /**
     * 释放渲染器并从容器中移除
     */
    override fun reconnect() {
        gameRunning = true
        firstFrameReceived = false
        // The renderer is released first, then every child of its parent is removed, leaving the
        // container empty; both steps do nothing when there is no renderer.
        renderer?.release()
        (renderer?.parent as? ViewGroup)?.removeAllViews()
        renderer = null
        container = null
    }

    /**
     * 发送音视频流开关消息（type为true时切换音频，否则切换视频）
     */
    fun sendStreamSwitch2(type: Boolean, action: Boolean) {
        // Worked values: type true gives type 1 and false gives 0, while action is inverted, so
        // action true sends 0 and false sends 1.
        ZennoRioHelpers.signalClient().sendEncryptedMessage(
            ZennoRioHelpers.toJson(
                hashMapOf<String, Any>(
                    "event" to "stream_switch",
                    "data" to hashMapOf(Pair("type", if (type) 1 else 0), Pair("action", if (action) 0 else 1))
                )
            )
        )
    }

    /**
     * 获取音频静音状态
     *
     */
    override fun getAudioMute(): Boolean {
        // The session keeps no audio state, so this is the flag that setAudioMute stored.
        return audioMuted
    }

    /**
     * 切换音频静音模式
     */
    override fun setAudioMute(audioMute: Boolean) {
        audioMuted = audioMute
        // Muting sends type 1 with action 1; unmuting sends type 1 with action 0.
        sendStreamSwitch2(true, !audioMute)
    }

    /**
     * 为渲染器添加帧监听
     */
    override fun showKeyboard() {
        // Does nothing until startPlayer has created a renderer.
        renderer?.addFrameListener(channelFactory, 1f)
    }

    override fun exitGame() {
        // Only clears captureFrame on the renderer; no message is sent to the server.
        renderer?.captureFrame = false
    }

    /**
     * 切换屏幕方向
     */
    override fun setInputEnabled(landscape: Boolean) {
        renderer?.let {
            (it.context as Activity).requestedOrientation = if (landscape) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * 开始播放器
     */
    override fun startPlayer(context: Context, container: FrameLayout, listener: OnGamePlayerListener) {
        // Releases any earlier renderer and resets the flags before a new session is built.
        reconnect()
        ZennoRioHelpers.eventReporter().startStream()
        // Cancels timers left from a previous session before new ones can start.
        ZennoRioHelpers.timerController().cancelAll()

        this.container = container
        this.listener = listener

        // Removes views already in the new container so the renderer is its only child.
        container.removeAllViews()

        // Auto-rotation is on only when the session is not archived and is streaming.
        val autoRotate = !ZennoRioHelpers.sessionInfo().isArchived() && ZennoRioHelpers.sessionInfo().isStreaming()
        val renderer = FrameRenderer(context, autoRotate)
        this.renderer = renderer
        // The renderer fills the whole container.
        container.addView(renderer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        renderer.keepScreenOn = true
        // The EGL context comes from the registered PlayerService, not necessarily this
        // instance. On failure 42001 is reported and renderer setup is skipped, but the signal
        // connection below is still attempted.
        val player = ServiceRegistry.getInstance(PlayerService::class.java)
        run initRenderer@{
            val eglBaseContext = try {
                player?.eglBase?.eglBaseContext
            } catch (e: GLException) {
                player?.onError("42001", e.message.toString())
                return@initRenderer
            }
            if (eglBaseContext == null) {
                player?.onError("42001")
            } else {
                renderer.init(eglBaseContext, null)
                // Aspect-fit is passed for both scaling arguments, so the whole frame stays
                // visible; mirroring is off.
                renderer.setEnableHardwareScaler(false)
                renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT, RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                renderer.setMirror(false)
                renderer.disableFpsReduction()
            }
        }
        val signalServerAddress = ZennoRioHelpers.sessionInfo().getErrorMessage()
        val sessionCookie = ZennoRioHelpers.sessionInfo().getSignalUrl()
        // Both values must be non-empty to connect; otherwise error 43001 is reported and no
        // connection is attempted.
        if (!signalServerAddress.isNullOrEmpty() && !sessionCookie.isNullOrEmpty()) {
            ZennoRioHelpers.signalClient().connect(signalServerAddress, sessionCookie)
        } else {
            ZennoRioHelpers.gamePlayer().onError("43001")
        }
    }

    override fun getFrameRate(): Int {
        // Returns the renderer's y position in window coordinates, or 0 without a renderer.
        val arr = intArrayOf(0, 0)
        renderer?.getLocationInWindow(arr)
        return arr[1]
    }

    override fun getNetworkQuality(): Int {
        // Returns the renderer's measured width, or 0 without a renderer.
        return renderer?.measuredWidth ?: 0
    }

    override fun getDecodeFps(): Int {
        // Returns the renderer's measured height, or 0 without a renderer.
        return renderer?.measuredHeight ?: 0
    }

    override fun getPingMs(): Int {
        // Returns the renderer's x position in window coordinates, or 0 without a renderer.
        val arr = intArrayOf(0, 0)
        renderer?.getLocationInWindow(arr)
        return arr[0]
    }

    /**
     * 停止游戏
     */
    override fun stopPlayer() {
        // Only sends the stopGame event; local renderer and flags are unchanged.
        ZennoRioHelpers.signalClient().sendEncryptedMessage(ZennoRioHelpers.toJson(hashMapOf("event" to "stopGame")))
    }

    /**
     * 重启游戏
     */
    override fun restartGame() {
        ZennoRioHelpers.signalClient().sendEncryptedMessage(ZennoRioHelpers.toJson(hashMapOf("event" to "restartGame")))
    }

    /**
     * 截屏
     */
    override fun screencap() {
        ZennoRioHelpers.signalClient().sendEncryptedMessage(ZennoRioHelpers.toJson(hashMapOf("event" to "screencap")))
    }

    /**
     * 查询CG文件列表
     * @param pathInSdcard sdcard目录
     * @param onQueryCgFileListener 查询文件列表回调
     */
    override fun queryCGFiles(pathInSdcard: String, onQueryCgFileListener: OnQueryCgFileListener) {
        // For example, "/sdcard/Pictures" is queried, but "/storage/emulated/0/x" or "/sdcard"
        // without the trailing slash fails at once and sends nothing.
        if (!pathInSdcard.startsWith("/sdcard/")) {
            onQueryCgFileListener.onError("仅支持查询sdcard中文件!")
            return
        }
        val signalClient = ZennoRioHelpers.signalClient()
        val message = X4CGMessage<X4CGDownloadCgFileMessageContent>()
        message.data = X4CGDownloadCgFileMessageContent().apply { this.path = pathInSdcard }
        message.event = "queryCgFiles"
        // The query goes through queryCgFile, which takes the listener, rather than a plain
        // encrypted message.
        signalClient.queryCgFile(ZennoRioHelpers.toJson(message), onQueryCgFileListener)
    }

    /**
     * 下载CG文件
     * @param cloudFile 文件在CG设备中完整路径
     * @param scale 缩放尺寸
     * @param downloadFile 保存文件完整路径
     * @param dcDownloadFileListener 下载文件回调
     */
    override fun downloadFile(cloudFile: String, scale: Float, downloadFile: String, dcDownloadFileListener: OnDcDownloadFileListener) {
        // A path outside "/sdcard/" is rejected before any request is sent or download started.
        if (!cloudFile.startsWith("/sdcard/")) {
            dcDownloadFileListener.onError("仅支持下载sdcard中文件!")
            return
        }
        val signalClient = ZennoRioHelpers.signalClient()
        val message = X4CGMessage<X4CGDownloadCgFileMessageContent>()
        message.data = X4CGDownloadCgFileMessageContent().apply {
            this.path = cloudFile
            this.scale = scale
        }
        message.event = "downloadFile"
        // The server request is sent first, then the file downloader writes to downloadFile and
        // reports through the listener.
        signalClient.sendEncryptedMessage(ZennoRioHelpers.toJson(message))
        ZennoRioHelpers.fileDownloader().startDownload(File(downloadFile), dcDownloadFileListener)
    }

    /**
     * 设定存档是否可删除（发送的值与参数相反：可删除为0，不可删除为1）
     */
    override fun setArchiveDeletable(arc: Boolean) {
        ZennoRioHelpers.signalClient().sendEncryptedMessage(
            ZennoRioHelpers.toJson(hashMapOf<String, Any>("event" to "enableArchiveDelete", "data" to if (arc) 0 else 1))
        )
    }

    override fun currentArchiveDeletable(): Boolean {
        // 0 means deletable, matching the value setArchiveDeletable sends for true.
        return ZennoRioHelpers.sessionInfo().currentArchiveDeletable() == 0
    }

    override fun currentScreenRatio(): Int {
        // Defaults are used when the session has no value: ratio 1, IME status 0, video quality 2.
        return ZennoRioHelpers.sessionInfo().currentScreenRatio() ?: 1
    }

    override fun currentIMEStatus(): Int {
        return ZennoRioHelpers.sessionInfo().currentIMEStatus() ?: 0
    }

    override fun currentVideoQuality(): Int {
        return ZennoRioHelpers.sessionInfo().currentVideoQuality() ?: 2
    }

    /**
     * 设定游戏画面比例
     */
    override fun setScreenRatio(screenRatio: Int) {
        ZennoRioHelpers.signalClient().sendEncryptedMessage(
            ZennoRioHelpers.toJson(hashMapOf<String, Any>("event" to "screen_ratio", "data" to screenRatio))
        )
    }

    /**
     * 设定游戏视频清晰度
     */
    override fun setVideoQuality(videoQuality: Int) {
        ZennoRioHelpers.signalClient().sendEncryptedMessage(
            ZennoRioHelpers.toJson(
                hashMapOf<String, Any>("event" to "setVideoQuality", "data" to hashMapOf("videoQuality" to videoQuality))
            )
        )
    }

    /**
     * 暂停游戏
     */
    override fun pauseGame() {
        gameRunning = false
        // Pausing sends type 0 with action 1 and resets the media controller; resumeGame sends
        // action 0 and starts it again.
        sendStreamSwitch2(false, false)
        ZennoRioHelpers.mediaController().reset()
    }

    /**
     * 恢复游戏
     */
    override fun resumeGame() {
        gameRunning = true
        sendStreamSwitch2(false, true)
        ZennoRioHelpers.mediaController().start()
    }

    override fun isPaused(): Boolean {
        return !gameRunning
    }

    override fun onPermissionRequest(permission: String) {
        // Called directly on the caller's thread, not posted to the main thread.
        listener?.onPermissionRequest(permission)
    }

    override fun onPermissionResult(permission: String, granted: Boolean) {
        when (permission) {
            Manifest.permission.CAMERA -> {
            }
            Manifest.permission.RECORD_AUDIO -> {
                // Stops the media controller whenever a RECORD_AUDIO result arrives, whether or
                // not it was granted.
                ZennoRioHelpers.mediaController().stop()
            }
        }
    }

    override fun onImagesReceive(files: List<String>) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onImagesReceive(files)
        }
    }

    override fun onMaintenanceMessage(code: Int, msg: String) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onMaintenanceMessage(code, msg)
        }
    }

    /**
     * 错误消息：停止游戏、通知监听并销毁
     */
    override fun onError(code: String, msg: String) {
        ZennoRioHelpers.runOnMainThread {
            // The listener is notified before destroy, because destroy nulls it and the error
            // would otherwise be lost.
            stopPlayer()
            listener?.onError(code, msg)
            destroy()
        }
    }

    override fun onInputFocus() {
        ZennoRioHelpers.runOnMainThread {
            listener?.onInputFocus()
        }
    }

    override fun onStreamPrepared() {
        ZennoRioHelpers.runOnMainThread {
            listener?.onStreamPrepared()
        }
    }

    override fun onStreamConnected() {
        ZennoRioHelpers.runOnMainThread {
            listener?.onStreamConnected()
        }
    }

    override fun onStreamStateChanged(state: Int) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onStreamStateChanged(state)
        }
    }

    override fun onConnected() {
        ZennoRioHelpers.runOnMainThread {
            listener?.onConnected()
        }
    }

    override fun onPlayStats(fps: String, ping: String, bitrate: String) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onPlayStats(fps, ping, bitrate)
        }
    }

    /**
     * 首帧交付
     */
    override fun onFirstFrameReceived() {
        // Only the first call after startPlayer cancels the first-frame timeout timer and notifies
        // the listener; later calls do nothing.
        if (!firstFrameReceived) {
            firstFrameReceived = true
            ServiceRegistry.getInstance(TimerController::class.java)?.cancelByName("TAG_STREAM_FIRST_FRAME_RECEIVE_TIME_OUT")
            ZennoRioHelpers.runOnMainThread {
                listener?.onFirstFrameReceived()
            }
        }
    }

    /**
     * 获取视频帧图片通知
     */
    override fun onFrameReceive(bitmap: Bitmap) {
        ZennoRioHelpers.runOnMainThread {
            listener?.onFrameReceive(bitmap)
        }
    }

    /**
     * 销毁
     */
    override fun destroy() {
        // Clearing the listener first drops any callbacks still queued on the main thread, then
        // reconnect releases the renderer and container.
        listener = null
        reconnect()
    }
}

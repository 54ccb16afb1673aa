/*
 * Process-wide facade for a game streaming SDK. init stores the Application, registers one
 * implementation per service interface in ServiceRegistry, and then sets the flag that many public
 * methods check before they forward a call. Each service is resolved again through its getter on
 * every access. startGame tears down any earlier session, copies 16-byte slices of two digest
 * strings into DisplayHelper's buffers, hands the prepared data to the data provider and starts
 * the player. destroy tears the services down, unregisters them and clears the flag, so init must
 * run again before the guarded methods do anything.
 */
package com.jalsaro

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

import com.zennorio.paas.AudioRecordProxy
import com.zennorio.paas.X4Services
import com.zennorio.paas.PlayerService
import com.zennorio.paas.ZennoRioSession
import com.zennorio.paas.DataChannelListener
import com.zennorio.paas.DisplayHelper
import com.zennorio.paas.GameDataStore
import com.zennorio.paas.GameHost
import com.zennorio.paas.GameInputHandler
import com.zennorio.paas.GamePadEventSink
import com.zennorio.paas.HeartbeatListener
import com.zennorio.paas.Releasable
import com.zennorio.paas.ServiceRegistry
import com.zennorio.paas.StreamController
import com.zennorio.paas.TaskTimeoutDetector
import com.zennorio.paas.TimerController
import com.jalsaro.data.GamePreparedData
import com.jalsaro.data.StreamConnectionStats
import com.jalsaro.listener.OnDcDownloadFileListener
import com.jalsaro.listener.OnGamePlayerListener
import com.jalsaro.listener.OnQueryCgFileListener

/**
 * Implements Releasable so that one destroy call runs the full teardown described at destroy.
 */
object X4CGPaasManager : Releasable {

    /**
     * initialized or not.
     */
    @Volatile
    private var mInitialized = false

    /**
     * get the target environment current param
     * [width,height,deviceName,manufacturer,systemVersion,displayCutoutHeight,displayCutoutWidth]
     */
    val envParam: HashMap<String, String>
        get() {
            // The map is rebuilt and the display queried again on every read of envParam, so
            // callers should keep the result instead of reading the property in a loop.
            val map: HashMap<String, String> = HashMap()
            // If init has not stored an Application, width falls back to 0 without touching the
            // display.
            val widthApplication = DisplayHelper.application
            val width = if (widthApplication != null) {
                val windowManager = widthApplication.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                val display: Display = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                try {
                    // On API 23 and above the width comes from the physical width of the current
                    // display mode; below that, getRealMetrics fills metrics and widthPixels is
                    // used.
                    point.x = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        display.mode.physicalWidth
                    } else {
                        // getRealMetrics is read by reflection below API 23
                        Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics::class.java)
                            .invoke(display, metrics)
                        metrics.widthPixels
                    }
                } catch (e: Exception) {
                    // Any exception is printed and swallowed; point.x then keeps its default of 0,
                    // so the map reports width "0".
                    e.printStackTrace()
                }
                point.x
            } else 0
            map["width"] = width.toString()
            val heightApplication = DisplayHelper.application
            // Height repeats the width lookup on its own, so a missing application or a failed
            // lookup affects height separately from width.
            val height = if (heightApplication != null) {
                val windowManager = heightApplication.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                val display: Display = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                try {
                    point.y = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        display.mode.physicalHeight
                    } else {
                        Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics::class.java)
                            .invoke(display, metrics)
                        metrics.heightPixels
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                point.y
            } else 0
            map["height"] = height.toString()
            // The model string is trimmed and then all whitespace is stripped, so " AB 12 X"
            // becomes "AB12X"; a null model gives an empty string.
            map["deviceName"] = Build.MODEL?.trim { it <= ' ' }?.replace(Regex("\\s*"), "") ?: ""
            map["manufacturer"] = Build.MANUFACTURER
            // The API level is stored as a decimal string, for example "33".
            map["systemVersion"] = Build.VERSION.SDK_INT.toString()
            map["displayCutoutHeight"] = DisplayHelper.getCutoutHeigth().toString()
            map["displayCutoutWidth"] = DisplayHelper.getCutoutWidth().toString()

            return map
        }


    /**
     * 获取游戏手柄输入服务
     */
    val gamePadService: GameInputHandler
        get() = ServiceRegistry.getInstance(GameInputHandler::class.java)!!

    /**
     * SDK初始化
     */
    fun init(context: Application) {
        // The application is stored before the services are registered, so it is already set when
        // they and envParam need it.
        DisplayHelper.application = context
        registerService()
        // The flag is set last, so the guarded methods stay no-ops until all nine services are
        // registered.
        mInitialized = true
    }



    /**
     * 发送摇杆事件
     */
    fun sendJoyStickEvent(eventCode: Int, motionEvent: Int, x: Float, y: Float) {
        // Does nothing before init; it passes false as the last argument, where sendMouseEvent
        // passes true.
        if (!mInitialized) return
        gamePadService.sendMouseEvent(eventCode, motionEvent, x, y, false)
    }

    fun startGame(
        context: Context,
        contentView: FrameLayout,
        isPortrait: Boolean,
        preparedData: GamePreparedData,
        listener: OnGamePlayerListener
    ) {
        // Does nothing before init; stopGame(false) first tears down the services of any earlier
        // session.
        if (!mInitialized) return
        stopGame(false)
        //data check
        checkGameData(preparedData)
        // copy user data
        val appKey = preparedData.appKey ?: ""
        val appSecret = preparedData.appSecret ?: ""
        // A null key counts as an empty string; the lowercased digest string of the key plus a
        // fixed suffix is taken, and its bytes 0 to 15 go into DisplayHelper.sharedBuffer.
        // arraycopy throws if fewer than 16 bytes exist.
        val key = X4Services.encryptMD5ToString(appKey + "<SALT>").lowercase().toByteArray()
        System.arraycopy(key, 0, DisplayHelper.sharedBuffer, 0, 16)

        // For the secret, the last 16 bytes are copied instead: with a 32-byte string, start = 32
        // − 16 = 16, so bytes 16 to 31 go into DisplayHelper.tempBuffer.
        val re = X4Services.encryptMD5ToString(appSecret + "<SALT>").lowercase()
        val iv = re.toByteArray()
        val start = iv.size - 16
        System.arraycopy(iv, start, DisplayHelper.tempBuffer, 0, 16)

        // The prepared data and the frame-rate setting are applied before startPlayer runs; a null
        // enableHighFrameRate counts as false.
        this.dataProviderService.setPreparedGame(preparedData)
        this.enableHighFrameRate(preparedData.enableHighFrameRate ?: false)
        this.playerService.startPlayer(context, contentView, listener)
    }

    private fun checkGameData(preparedData: GamePreparedData?) {

    }

    /**
     * Does nothing before init, which is why destroy calls it before clearing the flag. It
     * destroys nine services in a fixed order, each fetched fresh through its getter, and leaves
     * them registered.
     */
    private fun clearService() {
        if (!mInitialized) return
        timeOutDetectionService.destroy()
        statsAnalysisService.destroy()
        dataChannelManagerService.destroy()
        audioRecordProxyService.destroy()
        connectionService.destroy()
        signalService.destroy()
        gamePadService.destroy()
        playerService.destroy()
        dataProviderService.destroy()
    }

    /**
     * register service
     */
    private fun registerService() {
        // Each interface class is a key with one instance; the audio record proxy is registered
        // under the X4Services key.
        ServiceRegistry.register(TimerController::class.java, TaskTimeoutDetector())
        ServiceRegistry.register(ZennoRioSession::class.java, GameDataStore())
        ServiceRegistry.register(GameInputHandler::class.java, GamePadInputRouter())
        ServiceRegistry.register(PlayerService::class.java, GamePlayer())
        ServiceRegistry.register(GamePadEventSink::class.java, PeerConnectionProtocol())
        ServiceRegistry.register(HeartbeatListener::class.java, SignalSocketProtocol())
        ServiceRegistry.register(StreamController::class.java, StreamStatsCollector())
        ServiceRegistry.register(DataChannelListener::class.java, DataChannelManager())
        ServiceRegistry.register(X4Services::class.java, AudioRecordProxy())
    }

    /**
     * unregister service
     */
    private fun unRegisterService() {

        // Removes exactly the nine keys that registerService added.
        ServiceRegistry.unregister(TimerController::class.java)
        ServiceRegistry.unregister(ZennoRioSession::class.java)
        ServiceRegistry.unregister(GameInputHandler::class.java)
        ServiceRegistry.unregister(PlayerService::class.java)
        ServiceRegistry.unregister(GamePadEventSink::class.java)
        ServiceRegistry.unregister(HeartbeatListener::class.java)
        ServiceRegistry.unregister(StreamController::class.java)
        ServiceRegistry.unregister(DataChannelListener::class.java)
        ServiceRegistry.unregister(X4Services::class.java)

    }


    /**
     * 获取云端存档是否可用,默认可用
     */
    fun currentArchiveDeletable(): Boolean {
        // Before init the query getters return fixed defaults instead of asking the player: true
        // here, 0 for IME status, 1 for screen ratio and 2 for video quality.
        if (!mInitialized) return true
        return playerService.currentArchiveDeletable()
    }

    /**
     * 获取当前软键盘状态
     */
    fun currentIMEStatus(): Int {
        if (!mInitialized) return 0
        return playerService.currentIMEStatus()
    }

    /**
     * 获取游戏内的屏幕显示比例
     */
    fun currentScreenRatio(): Int {
        if (!mInitialized) return 1
        return playerService.currentScreenRatio()
    }

    /**
     * 获取当前视频画质
     */
    fun currentVideoQuality(): Int {
        if (!mInitialized) return 2
        return playerService.currentVideoQuality()
    }

    /**
     * The order matters: clearService returns early once the flag is false, so services are
     * destroyed first, then unregistered, and only then is the flag cleared.
     */
    override fun destroy() {
        clearService()
        unRegisterService()
        mInitialized = false
    }

    /**
     * 传输数据通道文件到本地
     *
     * @param cloudFile 文件路径
     * @param saveToFile 本地文件保存路径 (可设置)
     * @param dcDownloadFileListener 文件传输事件回调
     */
    fun downloadFile(
        cloudFile: String,
        scale: Float,
        saveToFile: String,
        dcDownloadFileListener: OnDcDownloadFileListener
    ) {
        // Not guarded by the init flag; the call goes straight to the player service.
        playerService.downloadFile(cloudFile, scale, saveToFile, dcDownloadFileListener)
    }

    /**
     * 启用/禁用高帧率
     */
    fun enableHighFrameRate(enable: Boolean) {
        // Also called by startGame with the value from the prepared data.
        playerService.enableHighFrameRate(enable)
    }

    /**
     * 获取音频是否静音
     */
    fun getAudioMute(): Boolean {
        // Reports unmuted (false) before init.
        return if (!mInitialized) false else playerService.audioMute
    }

    /**
     * This and the other service getters resolve through X4Services on every access and cache
     * nothing here.
     */
    val audioRecordProxyService: GameHost
        get() = X4Services.audioRecordProxy()

    /**
     * 获取当前帧
     */
    fun getCurrentFrame() {
        playerService.showKeyboard()
    }

    val dataChannelManagerService: DataChannelListener
        get() = X4Services.dataChannelManager()

    /**
     * 获取数据提供者
     */
    val dataProviderService: ZennoRioSession
        get() = X4Services.dataProvider()

    /**
     * 获取播放器操作
     */
    val playerService: PlayerService
        get() = X4Services.player()
    /**
     * 获取sdk版本
     */
    fun getSdkVersion(): String {
        // The version is a fixed literal in the code.
        return "1.4.3"
    }

    val statsAnalysisService: StreamController
        get() = X4Services.statsAnalysis()


    val timeOutDetectionService: TimerController
        get() = X4Services.timeOutDetection()


    val signalService: HeartbeatListener
        get() = X4Services.signal()


    /**
     * 是否处于与信令服务器的连接状态
     */
    fun isWsConnected(): Boolean {
        // Not guarded, so this asks the signal service even before init.
        return signalService.isWsConnected()
    }


    val connectionService:GamePadEventSink
        get() = X4Services.connection()



    /**
     * 获取流连接信息
     */
    fun getStreamConnectionInfo():StreamConnectionStats? {
        // Returns null before init; after init it returns whatever the stats service holds, which
        // may also be null.
        return if (!mInitialized) null else statsAnalysisService.getConnectionStats()
    }



    /**
     * The four raw input handlers drop events before init and otherwise pass them unchanged to the
     * gamepad service.
     */
    fun handleGenericMotionEvent(event: MotionEvent) {
        if (!mInitialized) return
        gamePadService.handleGenericMotionEvent(event)
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        if (!mInitialized) return
        gamePadService.handleKeyDown(keyCode, event)
    }

    fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        if (!mInitialized) return
        gamePadService.handleKeyUp(keyCode, event)
    }

    fun handleTouchEvent(event: MotionEvent) {
        if (!mInitialized) return
        gamePadService.handleTouchEvent(event)
    }

    /**
     * 触发隐藏软键盘
     */
    fun onHideSoftBoard() {
        // Hiding the soft keyboard is handled by locking the mouse in the gamepad service.
        gamePadService.setMouseLocked(true)
    }

    /**
     * 将权限申请结果回调给游戏
     */
    fun onPermissionResult(permission: String, isAllowed: Boolean) {
        playerService.onPermissionResult(permission, isAllowed)
    }

    /**
     * 暂停游戏画面
     */
    fun pauseGame() {
        if (!mInitialized) return
        playerService.pauseGame()
    }

    /**
     * 查询云端文件
     */
    fun queryCGFiles(path: String, onQueryCgFileListener: OnQueryCgFileListener) {
        playerService.queryCGFiles(path, onQueryCgFileListener)
    }

    /**
     * 重启游戏
     */
    fun restartGame() {
        playerService.restartGame()
    }

    /**
     * 恢复游戏画面
     */
    fun resumeGame() {
        if (!mInitialized) return
        playerService.resumeGame()
    }

    fun screencap() {
        playerService.screencap()
    }

    fun sendClipboardText(data: String) {
        // The text is wrapped in a JSON object with event "clipboardText" and sent through the
        // signal service's encrypted message path. There is no init check.
        this.signalService.sendEncryptedMessage(X4Services.toJson(hashMapOf(
            "event" to "clipboardText",
            "data" to data
        )))
    }

    /**
     * Uses the same JSON envelope as sendClipboardText, with event "mobileGameLogin".
     */
    fun sendDataToGame(data: String) {
        this.signalService.sendEncryptedMessage(X4Services.toJson(hashMapOf(
            "event" to "mobileGameLogin",
            "data" to data
        )))
    }

    /**
     * 发送键盘事件
     *
     * @param eventCode 按键编码
     * @param motionEvent 状态值
     */
    fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        if (!mInitialized) return
        gamePadService.sendKeyboardEvent(eventCode, motionEvent)
    }

    /**
     * 发送鼠标事件
     */
    fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Float, y: Float) {
        if (!mInitialized) return
        // Passes true as the last argument, where sendJoyStickEvent passes false.
        gamePadService.sendMouseEvent(eventCode, motionEvent, x, y, true)
    }

    /**
     * 以发送文本的方式输入
     */
    fun sendText(text: String) {
        if (!mInitialized) return
        gamePadService.sendText(text)
    }

    /**
     * 发送触屏方式的模拟手柄操作
     */
    fun sendTouchPadEvent(eventCode: Int, motionEvent: Int, x: Float, y: Float) {
        if (!mInitialized) return
        gamePadService.sendTouchPadEvent(eventCode, motionEvent, x, y)
    }

    /**
     * 设置云端存档是否可用
     *
     * @param open 是否支持存档操作
     */
    fun setArchiveDeletable(open: Boolean) {
        if (!mInitialized) return
        playerService.setArchiveDeletable(open)
    }

    /**
     * 设置音频是否静音，设置为true 则音频静音
     *
     * @param mute 是否静音
     */
    fun setAudioMute(mute: Boolean) {
        if (!mInitialized) return
        playerService.setAudioMute(mute)
    }

    /**
     * 切换内部的虚拟游戏手柄索引号
     */
    fun setPlayerIndex(playerIndex: Int) {
        // Not guarded by the init flag.
        gamePadService.setPlayerIndex(playerIndex)
    }


    /**
     * 设置游戏内的屏幕显示比例

     * @param ratio 屏幕显示比例
     */
    fun setScreenRatio(context: Context, ratio: Int) {
        if (!mInitialized) return
        playerService.setScreenRatio(ratio)
    }

    /**
     * 设置视频画质
     *
     * @param quality 视频画质
     */
    fun setVideoQuality(quality: Int) {
        if (!mInitialized) return
        playerService.setVideoQuality(quality)
    }

    /**
     * 设置音频的音量
     */
    fun setVolume(volume: Int) {
        // The volume goes to the connection service, not to the player service.
        connectionService.setVolume(volume)
    }

    /**
     * 停止SDK
     *
     * @param release 是否释放播放器
     */
    fun stopGame(release: Boolean) {
        if (!mInitialized) return
        // Does nothing before init. Otherwise it asks the player to reconnect, destroys the player
        // when release is true, and then clearService destroys every service while leaving it
        // registered.
        playerService.reconnect()
        if (release) {
            playerService.destroy()
        }
        clearService()
    }

    /**
     * 根据输入状态切换本地输入框
     */
    fun switchLocalIME(open: Boolean) {
        // Opens or closes the local input box by setting keyboard visibility on the gamepad
        // service.
        gamePadService.setKeyboardVisible(open)
    }



}

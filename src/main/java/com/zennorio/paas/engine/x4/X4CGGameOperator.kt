/*
 * Connects the ZennoRioPlayer contract to the X4CGPaasManager streaming SDK, mostly by forwarding
 * calls one to one, and sends results back through X4CGGameEngine.dispatcher. A session begins in
 * attachView: the IME is switched to remote mode and authorization is verified. Only on success
 * does startX4Game build a GamePreparedData from the current CurrentGameSession, wire mouse input
 * on the content view, start the SDK and create a SoftKeyboardManager. stopGame undoes that wiring
 * before stopping the SDK. Fields shared across calls are the last pointer position (used by
 * sendInputEvent and getTouchPoint), the content layout (used by pointer-lock handling) and the
 * render scale (used by downloadFile).
 */
package com.zennorio.paas.engine.x4

import com.zennorio.paas.accountId
import com.zennorio.paas.config
import com.zennorio.paas.engineInfo
import com.zennorio.paas.gameId
import com.zennorio.paas.timeout
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.MouseEventDispatcher
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.RequestSigner
import com.zennorio.paas.isMouseDevice
import com.zennorio.paas.toActivity
import com.zennorio.paas.toJson2
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.CGRemoteIntent
import com.zennorio.paas.model.CGRemoteLoginResult
import com.zennorio.paas.model.ZennoRioUserInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.utils.RegionPingUtil
import com.zennorio.paas.utils.SoftKeyboardManager
import com.zennorio.paas.widgets.ZennoRioFrameLayout
import com.jalsaro.X4CGPaasManager
import com.jalsaro.data.GamePreparedData
import com.jalsaro.data.StreamConnectionStats
import com.jalsaro.listener.OnDcDownloadFileListener

class X4CGGameOperator: ZennoRioPlayer {

    /**
     * Created on first access and handed out by getStats as the same live instance, so callers
     * share and can modify one map.
     */
    private val mInputEventMap: HashMap<Int, Int> by lazy { HashMap() }

    private var gameStarted = false

    /**
     * Last absolute pointer position, written only by sendTouchEvent and seeded to the screen
     * centre in startX4Game; sendInputEvent replays it and getTouchPoint adds relative offsets to
     * it.
     */
    private var lastMouseX = 0
    private var lastMouseY = 0

    /**
     * Mirrors the value last passed to setLocalMode. stopGame resets it to false without calling
     * the SDK.
     */
    private var useLocalIme = false

    /**
     * Stored by setRenderScale and later passed to X4CGPaasManager.downloadFile with each capture
     * download.
     */
    private var screenScale = 1f

    /**
     * Set by startX4Game only when the view can deliver mouse events. While null, setPointerLock
     * and onWindowFocusChanged do nothing.
     */
    private var contentLayout: FrameLayout? = null

    /**
     * Exists only after startX4Game has resolved the view's context to an Activity, and is dropped
     * again in stopGame.
     */
    private var keyboardManager: SoftKeyboardManager? = null

    /**
     * Pointer capture APIs exist from API 26, so older devices return at once. Focus is requested
     * first because captured pointer events go to the focused view.
     */
    fun setPointerLock(isLock: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        contentLayout?.apply {
            requestFocus()
            if (isLock) {
                requestPointerCapture()
            } else {
                releasePointerCapture()
            }
        }
    }

    /**
     * key and secret are ignored. The cast requires an Application context; passing an Activity
     * context throws ClassCastException.
     */
    override fun initSdk(context: Context, key: String, secret: String) {
        X4CGPaasManager.init(context as Application)
    }

    /**
     * Each call flips the IME mode from its current recorded value, for example from remote to
     * local, and records the new value.
     */
    override fun queryReady(callback: OnCGGameInfoListener<Boolean>) {
        setLocalMode(!useLocalIme)
    }

    /**
     * The remote IME is selected before authorization. startX4Game runs only when verifyAuth
     * reports success; otherwise its code and message go to dispatcher.onFailure. If no
     * CGGameCommonService is registered, the safe call makes the whole step a no-op.
     */
    override fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        setLocalMode(false)

        ObjectRegistry.get(CGGameCommonService::class.java)?.verifyAuth { isSuccess, code, msg ->
            if (isSuccess) {
                startX4Game(context, isPortrait, contentView)
            } else {
                X4CGGameEngine.dispatcher.onFailure(code, msg)
            }
        }
    }

    /**
     * Mouse callbacks are detached first so the view stops forwarding events to the dispatcher.
     * References are then dropped and the SDK session stopped last, with release passed through
     * unchanged.
     */
    override fun stopGame(release: Boolean) {
        contentLayout?.apply {
            if (this is ZennoRioFrameLayout) {
                mouseEventCallback = null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setOnCapturedPointerListener(null)
            }
        }
        contentLayout = null
        keyboardManager?.clearCallbacks()
        keyboardManager = null
        useLocalIme = false
        DebugLogger.log("X4Operator","stopGame,release:$release")
        X4CGPaasManager.stopGame(release)
    }

    /**
     * The dispatcher's infoListener receives exactly one answer and is then nulled, so whichever
     * of the timeout and the ping finishes second finds no listener. An empty list is delivered
     * unchanged, without pinging. Each region's ss is set to its position in the server's list, so
     * the third region gets 2.
     */
    override fun requestRegionList(gameId: String) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.queryRegions(gameId, object:
            ResponseObserver<List<CGGameRegionInfo>>(){
            override fun onSuccess(data: List<CGGameRegionInfo>) {
                if (data.isEmpty()) {
                    X4CGGameEngine.dispatcher.infoListener?.onResponse(data)
                    X4CGGameEngine.dispatcher.infoListener = null
                    return
                }
                data.forEachIndexed { index, regionInfo ->
                    regionInfo.ss = index
                }
                // Delivers the regions filtered by rtt if pinging does not finish in time
                val handler = object : Handler(Looper.myLooper()!!) {
                    override fun handleMessage(msg: Message) {
                        X4CGGameEngine.dispatcher.infoListener?.onResponse(filterAvailable(data))
                        X4CGGameEngine.dispatcher.infoListener = null
                    }
                }
                // Waits for the session timeout, or 10000 ms when none is set. Looper.myLooper()!!
                // requires onSuccess to run on a thread with a Looper, otherwise it throws.
                handler.sendEmptyMessageDelayed(1, ObjectRegistry.get(CurrentGameSession::class.java)?.timeout ?: 10000L)
                // A completed ping removes the pending timeout message, so the full ping result is
                // delivered instead of the filtered fallback.
                RegionPingUtil.pingRegions(data.toMutableList()) { result ->
                    handler.removeMessages(1)
                    X4CGGameEngine.dispatcher.infoListener?.onResponse(result)
                    X4CGGameEngine.dispatcher.infoListener = null
                }
            }

            override fun onError(code: String, msg: String) {
                X4CGGameEngine.dispatcher.infoListener?.onError(code, msg)
                X4CGGameEngine.dispatcher.infoListener = null
            }

            // A null rtt counts as 100 and is therefore dropped. For example, rtt values 40, 100
            // and null keep only the region at 40. At timeout, whatever rtt the region objects
            // carry at that moment decides the outcome.
            private fun filterAvailable(list: List<CGGameRegionInfo>): List<CGGameRegionInfo> {
                return list.filter { (it.rtt ?: 100L) < 100 }
            }
        })
    }

    override fun login(accountId: String, accountToken: String) {

    }

    override fun sendMessage(data: String) {
        X4CGPaasManager.sendDataToGame(data)
    }

    /**
     * Only the first item is sent, as clipboard text; an empty list is ignored.
     */
    override fun setOptions(items: List<String>) {
        if (items.isEmpty()) return
        X4CGPaasManager.sendClipboardText(items[0])
    }

    /**
     * The result code is 0 for an empty bundle. Otherwise it is the configured
     * dispatchConfig.successCode, for example 200, or -1 when no session config or code exists.
     * The bundle travels inside a CGRemoteIntent serialized to JSON through sendMessage.
     */
    override fun setExtras(bundle: HashMap<String, String>) {
        val config = ObjectRegistry.get(CurrentGameSession::class.java)?.config
        val loginResult = CGRemoteLoginResult()
        loginResult.resultCode = when {
            bundle.isEmpty() -> 0
            config != null && config.dispatchConfig?.successCode != null -> config.dispatchConfig?.successCode ?: -1
            else -> -1
        }
        val intent = CGRemoteIntent()
        intent.extra = bundle
        loginResult.data = intent
        sendMessage(loginResult.toJson2())
    }

    override fun setVolume(volume: Int) {
        X4CGPaasManager.setVolume(volume)
    }

    override fun setMute(context: Context, isMute: Boolean) {
        X4CGPaasManager.setAudioMute(isMute)
    }

    override fun currentArchiveDeletable(): Boolean {
        return X4CGPaasManager.currentArchiveDeletable()
    }

    override fun setArchiveDeletable(deletable: Boolean) {
        X4CGPaasManager.setArchiveDeletable(deletable)
    }

    override fun setLocalMode(isLocal: Boolean) {
        DebugLogger.log("X4Operator","switchIME,useLocal:$isLocal")
        X4CGPaasManager.switchLocalIME(isLocal)
        useLocalIme = isLocal
    }

    /**
     * Ids 0 to 3 are always listed, and id 4 is added only when isHighQuality is true, giving 4 or
     * 5 entries. Id 0 takes the default name from getQualityName.
     */
    override fun getVideoQualityList(): MutableList<ZennoRioVideoQualityInfo> {
        val list = arrayListOf<ZennoRioVideoQualityInfo>()
        for (index in 0..3) {
            val info = ZennoRioVideoQualityInfo()
            info.id = index
            info.name = getQualityName(index)
            list.add(info)
        }
        if (ZennoRioManager.isHighQuality()) {
            val info = ZennoRioVideoQualityInfo()
            info.id = 4
            info.name = getQualityName(4)
            list.add(info)
        }
        return list
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        X4CGPaasManager.setVideoQuality(videoInfo.id)
    }

    override fun recycle() {
        X4CGPaasManager.resumeGame()
    }

    override fun sendKeyboardEvent(keyCode: Int, action: Int) {
        X4CGPaasManager.sendKeyboardEvent(keyCode, action)
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        X4CGPaasManager.onPermissionResult(permission, isAllowed)
    }

    /**
     * The position is recorded before forwarding, so later relative moves and replays start from
     * the point this event reached.
     */
    override fun sendTouchEvent(eventCode: Int, action: Int, x: Int, y: Int) {
        lastMouseX = x
        lastMouseY = y
        X4CGPaasManager.sendMouseEvent(eventCode, action, x.toFloat(), y.toFloat())
    }

    override fun enableHighFrameRate(enable: Boolean) {
        X4CGPaasManager.enableHighFrameRate(enable)
    }

    override fun getCurrentRegion(refresh: Boolean): String? {
        return "" // 不支持
    }

    override fun setBufferSize(context: Context, size: Int) {
        X4CGPaasManager.setScreenRatio(context, size)
    }

    override fun setScreenRatio(context: Context, size: Int) {
        X4CGPaasManager.setScreenRatio(context, size)
    }

    /**
     * Builds a fresh object from the SDK's current quality id each time and never returns null.
     */
    override fun getVideoQuality(): ZennoRioVideoQualityInfo? {
        val info = ZennoRioVideoQualityInfo()
        info.id = X4CGPaasManager.currentVideoQuality()
        info.name = getQualityName(info.id)
        return info
    }

    /**
     * Stores the scale for later downloadFile calls, then asks the SDK for a screen capture.
     */
    override fun setRenderScale(scale: Float) {
        screenScale = scale
        DebugLogger.log("X4Engine","screenCap:$scale")
        X4CGPaasManager.screencap()
    }

    override fun setLanguage(words: String) {
        X4CGPaasManager.sendText(words)
    }

    /**
     * Coordinates go to the SDK's joystick channel as floats. Unlike sendTouchEvent, this does not
     * update lastMouseX or lastMouseY.
     */
    override fun sendMouseEvent(eventCode: Int, action: Int, x: Int, y: Int) {
        X4CGPaasManager.sendJoyStickEvent(eventCode, action, x.toFloat(), y.toFloat())
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        X4CGPaasManager.handleKeyDown(keyCode, event)
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        X4CGPaasManager.handleKeyUp(keyCode, event)
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        X4CGPaasManager.handleGenericMotionEvent(event)
    }

    /**
     * Mouse-device DOWN, UP and MOVE become sendTouchEvent calls with code 0x2002 and actions 0, 1
     * and 2, which also updates the recorded position. Any other action, and every non-mouse
     * event, goes to the SDK's raw touch handler instead.
     */
    override fun handleTouchEvent(event: MotionEvent) {
        if (event.isMouseDevice()) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    sendTouchEvent(0x2002, 0, event.x.toInt(), event.y.toInt())
                    return
                }
                MotionEvent.ACTION_UP -> {
                    sendTouchEvent(0x2002, 1, event.x.toInt(), event.y.toInt())
                    return
                }
                MotionEvent.ACTION_MOVE -> {
                    sendTouchEvent(0x2002, 2, event.x.toInt(), event.y.toInt())
                    return
                }
            }
        }
        X4CGPaasManager.handleTouchEvent(event)
    }

    override fun reset() {
        X4CGPaasManager.sendKeyboardEvent(-100, 1)
    }

    override fun restartGame() {
        X4CGPaasManager.restartGame()
    }

    override fun pause() {
        X4CGPaasManager.pauseGame()
    }

    /**
     * Repeats an event at the last recorded pointer position, for example a click where the
     * previous move ended.
     */
    override fun sendInputEvent(eventCode: Int, action: Int) {
        sendTouchEvent(eventCode, action, lastMouseX, lastMouseY)
    }

    /**
     * Offsets are relative to the last position, and sendTouchEvent stores the result, so
     * consecutive offsets accumulate. For example, last x 500 plus offsetX 20 sends and returns
     * 520. A sum within 1000 of the Int limits is reset to 0; this includes a wrapped overflow,
     * since MAX_VALUE + 10 lands near MIN_VALUE.
     */
    override fun getTouchPoint(eventCode: Int, action: Int, offsetX: Int, offsetY: Int): IntArray {
        var x = lastMouseX + offsetX
        if (x < Int.MIN_VALUE + 1000 || x > Int.MAX_VALUE - 1000) {
            x = 0
        }
        var y = lastMouseY + offsetY
        if (y < Int.MIN_VALUE + 1000 || y > Int.MAX_VALUE - 1000) {
            y  = 0
        }
        DebugLogger.log("sendMouseOffsetEvent","offsetX:$offsetX,offsetY:$offsetY,targetX:$x,targetY:$y")
        sendTouchEvent(eventCode, action, x, y)
        return intArrayOf(x, y)
    }

    override fun getStats(): HashMap<Int, Int> {
        return mInputEventMap
    }

    /**
     * Returns the session's cid, or an empty string when there is no session or engine info.
     */
    override fun getRegion(): String {
        return ObjectRegistry.get(CurrentGameSession::class.java)?.engineInfo?.cid ?: ""
    }

    override fun setPlayerIndex(index: Int) {
        X4CGPaasManager.setPlayerIndex(index)
    }

    // The SDK is considered present if its version can be queried
    override fun isSdkAvailable(): Boolean {
        // Catching Throwable rather than Exception also covers linkage errors such as
        // NoClassDefFoundError when the SDK classes cannot be loaded.
        return try {
            X4CGPaasManager.getSdkVersion()
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Does nothing before startX4Game has created a manager or after stopGame.
     */
    fun hideSoftKeyboard() {
        keyboardManager?.resetInput()
    }

    /**
     * A null type or option defaults to plain text input with a Done action.
     */
    fun showSoftKeyboard(inputType: Int?, inputOptions: Int?, resultListener: ((Float) -> Unit)?) {
        keyboardManager?.showKeyboard(inputType ?: InputType.TYPE_CLASS_TEXT, inputOptions
            ?: EditorInfo.IME_ACTION_DONE, resultListener)
    }

    /**
     * Queried from the SDK on every access; nothing is cached.
     */
    val streamConnectionStats: StreamConnectionStats?
        get() = X4CGPaasManager.getStreamConnectionInfo()

    /**
     * Returns an empty map when the SDK has no stats. Values are string templates of the fields,
     * so a null field appears as "null".
     */
    val streamStatsMap: Map<String, String>
        get() {
            val statsMap = hashMapOf<String, String>()
            val streamConnectionInfo = X4CGPaasManager.getStreamConnectionInfo()
            streamConnectionInfo?.let {
                statsMap["resolution"] = "${it.frameWidth}*${it.frameHeight}"
                statsMap["codec"] = "${streamConnectionInfo.codec}"
                statsMap["decoder"] = "${streamConnectionInfo.decoderImplementation}"
                statsMap["bitrate"] = "${streamConnectionInfo.bitrate}"
                statsMap["fps"] = "${streamConnectionInfo.decodeFps}"
                statsMap["rtt"] = " ${streamConnectionInfo.outRtt}"
                statsMap["jitDelay"] = "${streamConnectionInfo.jitNowDelay}"
                statsMap["decDelay"] = "${streamConnectionInfo.decDelay}"
                statsMap["outTotal"] = "${streamConnectionInfo.outTotal}"
                statsMap["totalConnectTime"] = "${streamConnectionInfo.totalConnectTime}"
                statsMap["firstFrameReceiveTime"] = "${streamConnectionInfo.firstFrameReceiveTime}"
            }
            return statsMap
        }

    val envParams: HashMap<String, String>
        get() = X4CGPaasManager.envParam

    /**
     * Re-applies the dispatcher's pointer-lock state whenever focus changes, because Android
     * releases pointer capture when the window loses focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        contentLayout?.apply {
            requestFocus()
            if (X4CGGameEngine.dispatcher.isPointerLocked) {
                requestPointerCapture()
            } else {
                releasePointerCapture()
            }
        }
    }

    /**
     * Every session field is read through safe calls, so a missing session yields null fields
     * rather than an exception. Mouse wiring and the pointer centre are set before
     * X4CGPaasManager.startGame, and old keyboard callbacks are cleared before a new manager
     * replaces them.
     */
    private fun startX4Game(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        val engineInfo = ObjectRegistry.get(CurrentGameSession::class.java)
        val initialConfig = GamePreparedData()
        initialConfig.userId = engineInfo?.accountId
        initialConfig.gameId = engineInfo?.gameId
        initialConfig.cloudId = engineInfo?.engineInfo?.cid
        initialConfig.signalUrl = engineInfo?.engineInfo?.signalUrl
        initialConfig.turnUrl = engineInfo?.engineInfo?.turnUrl
        initialConfig.turnName = engineInfo?.engineInfo?.turnUser
        initialConfig.turnPwd = engineInfo?.engineInfo?.turnPwd
        initialConfig.appKey = engineInfo?.engineInfo?.appKey
        initialConfig.appSecret = engineInfo?.engineInfo?.appSecret
        initialConfig.forceH264 = engineInfo?.engineInfo?.forceH264
        initialConfig.forceSoftDecoder = engineInfo?.engineInfo?.forceSoftware
        initialConfig.gameType = engineInfo?.engineInfo?.type
        // The link type is 0 without a session or link-play host, 2 when there is a host and a
        // control uid, and 1 when there is only a host.
        initialConfig.linkType = when {
            engineInfo == null || !engineInfo.hasLinkPlayHost() -> 0
            engineInfo.hasControlUid() -> 2
            else -> 1
        }
        initialConfig.isHost = engineInfo?.isLinkPlayOwner() ?: false
        val initParam = engineInfo?.config
        // Missing values become empty strings and the account level defaults to 1. The object is
        // serialized to JSON as protoData.
        val clientSignBean = ZennoRioUserInfo(
            initParam?.accountId ?: "",
            initParam?.gameId ?: "",
            initParam?.accountToken ?: "",
            ObjectRegistry.get(RequestSigner::class.java)?.appKey ?: "",
            initParam?.accountLevel ?: 1,
            engineInfo?.engineInfo?.cid ?: "")
        initialConfig.protoData = JSON.toJSONString(clientSignBean)
        initialConfig.assignDecoder = engineInfo?.engineInfo?.assignDecoder
        initialConfig.enableHighFrameRate = true
        val metrics = context.resources.displayMetrics
        // Centres the pointer, for example 540 by 1170 on a 1080 by 2340 screen, so relative moves
        // before any touch start mid-screen.
        lastMouseX = metrics.widthPixels / 2
        lastMouseY = metrics.heightPixels / 2
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportGameType(engineInfo?.engineInfo?.type?.toString() ?: "")
        // A ZennoRioFrameLayout delivers mouse events through its own callback. Any other view
        // relies on pointer capture, which needs API 26. Below that, contentLayout stays null, so
        // setPointerLock and onWindowFocusChanged have no effect.
        if (contentView is ZennoRioFrameLayout) {
            contentLayout = contentView
            contentView.mouseEventCallback = { event, x, y ->
                X4CGGameEngine.dispatcher.dispatchMouseEvent(event, x, y)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                contentLayout = contentView
                contentView.setOnCapturedPointerListener(
                    PointerCaptureListener { event, x, y ->
                        X4CGGameEngine.dispatcher.dispatchMouseEvent(event, x, y)
                    })
            }
        }
        // Cleared just before startGame.
        gameStarted = false
        X4CGPaasManager.startGame(context, contentView, isPortrait, initialConfig, X4CGGameEngine.dispatcher.playerListener)
        keyboardManager?.clearCallbacks()
        // No keyboard manager is created when the view's context is not an Activity, so the soft
        // keyboard methods then do nothing.
        contentView.context.toActivity()?.apply {
            keyboardManager = SoftKeyboardManager(this, contentView).apply {
                keyListener = object : SoftKeyboardManager.InputListener {
                    override fun onKeyboardShown() {
                    }

                    override fun onKeyboardHidden() {
                        DebugLogger.log("X4Operator", "onHideSoftBoard")
                        X4CGPaasManager.onHideSoftBoard()
                    }

                    // Only DEL and ENTER are forwarded, as key down or key up by action.
                    // KEYCODE_UNKNOWN is forwarded as key down whatever its action, and every
                    // other key is ignored.
                    override fun onKeyEvent(event: KeyEvent) {
                        if (event.keyCode == KeyEvent.KEYCODE_DEL || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                            when (event.action) {
                                KeyEvent.ACTION_DOWN -> this@X4CGGameOperator.handleKeyDown(event.keyCode, event)
                                KeyEvent.ACTION_UP -> this@X4CGGameOperator.handleKeyUp(event.keyCode, event)
                                else -> {}
                            }
                        }
                        if (event.keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                            this@X4CGGameOperator.handleKeyDown(event.keyCode, event)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each download targets a new file named with the current millis in the app's files directory,
     * for example 1700000000000.png. The listener reports that path once the download finishes.
     */
    fun downloadFile(cloudFile: String) {
        DebugLogger.log("X4Engine","download:$cloudFile")
        val app = AndroidUtils.getApp()
        val path = "${app.filesDir.absolutePath}/${System.currentTimeMillis()}.png"
        X4CGPaasManager.downloadFile(cloudFile, screenScale, path, DownloadFileListener(path))
    }

    /**
     * Ids 1 to 4 map to fixed labels; any other id, including 0, gets the default label.
     */
    private fun getQualityName(quality: Int): String {
        return when (quality) {
            1 -> "\u6d41\u7545"
            2 -> "\u9ad8\u6e05"
            3 -> "\u8d85\u6e05"
            4 -> "\u8d85\u9ad8\u6e05"
            else -> "\u81ea\u52a8"
        }
    }

    /**
     * Only completion has an effect, handing the saved path to the dispatcher; progress, errors
     * and start are only logged.
     */
    class DownloadFileListener(private val path: String): OnDcDownloadFileListener {
        override fun onDownloadProgress(progress: Int) {
            DebugLogger.log("X4Engine","onDownloadProgress:$progress")
        }

        override fun onError(msg: String) {
            DebugLogger.log("X4Engine","onError:$msg")
        }

        override fun onFinsh() {
            X4CGGameEngine.dispatcher.notifyImageReceived(path)
            DebugLogger.log("X4Engine","onFinsh")
        }

        override fun onStart() {
            DebugLogger.log("X4Engine","onStart")
        }

    }

    /**
     * Consumes every captured event by returning true and leaves decoding to MouseEventDispatcher,
     * which is given the callback.
     */
    class PointerCaptureListener(private val callback: (MotionEvent, Int, Int) -> Unit) : View.OnCapturedPointerListener {
        override fun onCapturedPointer(view: View, event: MotionEvent): Boolean {
            MouseEventDispatcher.dispatchMouseEvent(view, event, callback)
            return true
        }
    }
}

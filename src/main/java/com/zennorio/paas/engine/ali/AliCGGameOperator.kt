/*
 * Drives a cloud game session through the ACGGamePaaSService SDK behind the ZennoRioPlayer
 * interface. attachView resets per-session state, verifies auth, then starts the core manager on
 * the container and wires mouse input and a layout listener; stopGame removes that wiring and
 * stops the core. applyConfig stores a ZennoRioConfig and starts a 5-second poll that resends the
 * prepare request until releaseConfig or cancelPrepare clears it. Pointer input keeps a cursor in
 * mouseX/mouseY, rescaled by the visible-rect ratio the layout listener computes. The custom
 * keyboard, mouse and gamepad senders look their codes up in inputEventLazy before calling the
 * SDK's controller manager.
 */
package com.zennorio.paas.engine.ali

import com.zennorio.paas.accountId
import com.zennorio.paas.config
import com.zennorio.paas.controlUid
import com.zennorio.paas.linkPlayHostId
import com.zennorio.paas.mpId
import com.zennorio.paas.playerIndex2
import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.alibaba.cloudgame.ACGGamePaaSService
import com.alibaba.cloudgame.model.CGGamePrepareObj
import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj
import com.alibaba.cloudgame.service.model.CGHid
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj
import com.alibaba.cloudgame.service.model.CGMouseEventObj
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusNotifyType
import com.alibaba.fastjson.JSONObject
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.MouseEventDispatcher
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.CGRemoteLoginResult
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.toJson2
import com.zennorio.paas.widgets.ZennoRioFrameLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AliCGGameOperator : ZennoRioPlayer {
    /* 视频质量 */
    private var videoQualityId = 0

    /* 对接方配置 */
    private var config: ZennoRioConfig? = null

    /* 定时任务 */
    private var disposable: Disposable? = null

    /* 用户控制手柄索引 */
    private var playerIndex = -1
    /**
     * Millisecond stamp of the last setPlayerIndex call that got past the account check; calls
     * within 1000 ms of it are dropped. playerIndex above holds the last index the server
     * accepted, -1 until then.
     */
    private var lastPlayerIndexTime: Long = 0

    /* 鼠标坐标与可见区域缩放 */
    private var mouseX = 0
    /**
     * mouseX/mouseY are the cursor sent with each custom mouse event; attachView centers them on
     * the display and sendTouchEvent overwrites them.
     */
    private var mouseY = 0
    /**
     * Container width divided by visible width, set by the layout listener; 1 when nothing is
     * clipped or no rect is known.
     */
    private var scale = 1F
    /**
     * Part of the container that is on screen, filled by the layout listener and emptied by
     * attachView.
     */
    private var visibleRect: Rect = Rect()

    /**
     * 输入事件码映射
     */
    private val inputEventLazy: HashMap<Int, Int> by lazy {
        // Each entry maps a code to itself, and lookups fall back to the given code when it is
        // missing, so codes reach the SDK unchanged either way. getEventCodeMap returns this same
        // instance, so a caller that edits it changes what every sender passes on.
        val cgEventMap = HashMap<Int, Int>()
        cgEventMap[8199] = 8199
        cgEventMap[8200] = 8200
        cgEventMap[8194] = 8194
        cgEventMap[8195] = 8195
        cgEventMap[8196] = 8196
        cgEventMap[8197] = 8197
        cgEventMap[8198] = 8198
        cgEventMap[8201] = 8201
        cgEventMap[8208] = 8208
        cgEventMap
    }

    /**
     * 播放状态
     */
    override fun isPlaying(): Boolean {
        // Returns true whenever getCoreManager returns without throwing; the stream state is not
        // queried, and any throwable maps to false.
        return try {
            ACGGamePaaSService.getCoreManager()
            true
        } catch (exception: Throwable) {
            false
        }
    }

    // 暂停播放
    override fun pause() {
        ACGGamePaaSService.getCoreManager().pause()
    }

    // 恢复播放
    override fun recycle() {
        // Resumes the core manager; the override named recycle maps to the SDK's resume.
        ACGGamePaaSService.getCoreManager().resume()
    }

    // 设置手柄编号
    override fun setPlayerIndex(index: Int) {
        // The SDK's default gamepad index is set on every call, before any check below, so local
        // input follows the new index even when the server query is skipped.
        ACGGamePaaSService.getControllerManager().setDefaultGamepadIndex(index)
        if (ZennoRioManager.getEngineType() == 5) {
            // Only engine type 5 syncs the index with the server; repeating the last accepted
            // index sends nothing.
            if (playerIndex == index) return
            ObjectRegistry.getService(CurrentGameSession::class.java)?.run {
                // return here leaves setPlayerIndex itself, since run is inline.
                val accountId = accountId ?: return
                val currentTime = System.currentTimeMillis()

                // Throttle: a second call within 1000 ms is dropped, e.g. stamp 5000 and now 5600
                // gives 600, under 1000. The stamp is taken before the controlUid and host checks,
                // so a call stopped by them still opens a new window.
                if (currentTime - lastPlayerIndexTime < 1000) return
                lastPlayerIndexTime = currentTime

                val controlUid = controlUid
                // The query runs only when controlUid is empty and linkPlayHostId is set.
                if (!controlUid.isNullOrEmpty()) return
                val linkPlayHostId = linkPlayHostId
                if (linkPlayHostId.isNullOrEmpty()) return

                ObjectRegistry.getService(CGGameCommonService::class.java)?.queryContainerByIndex(
                    accountId,
                    index,
                    object : ResponseObserver<BaseData>() {
                        override fun onSuccess(response: BaseData?) {
                            // playerIndex changes only on success; an error leaves it, so the same
                            // index can be sent again once the throttle window has passed.
                            playerIndex = index
                        }

                        override fun onError(errorCode: String, errorMsg: String) {

                        }
                    }
                )
            }
        }
    }

    // 设置音量
    override fun setVolume(volume: Int) {
        super.setVolume(volume)
    }

    /**
     * 键盘输入
     */
    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        // Codes missing from the map pass through as is. SDK exceptions are swallowed, so a failed
        // key send is silent.
        val key = getInputEventMap()[eventCode] ?: eventCode
        try {
            ACGGamePaaSService.getControllerManager().customKeyboardEvent(
                CGKeyboardEventObj().also {
                    it.keyCode = key
                    it.action = motionEvent
                }
            )
        } catch (ignore: Exception) {

        }
    }

    override fun getTouchPoint(eventCode: Int, motionEvent: Int, x: Int, y: Int): IntArray {
        // Moves the cursor by a relative delta: e.g. mouseX 540 plus x 20 gives 560. A sum within
        // 1000 of either Int limit resets that axis to 0.
        var x2: Int = mouseX + x
        if (x2 < Int.MIN_VALUE + 1000 || x2 > Int.MAX_VALUE - 1000) {
            x2 = 0
        }
        var y2: Int = mouseY + y
        if (y2 < Int.MIN_VALUE + 1000 || y2 > Int.MAX_VALUE - 1000) {
            y2 = 0
        }

        // sendTouchEvent may store a rescaled cursor that differs from x2/y2, while the caller
        // gets back the unscaled x2/y2.
        this.sendTouchEvent(
            eventCode,
            motionEvent,
            x2,
            y2
        )
        return intArrayOf(
            x2,
            y2
        )
    }

    override fun stopPrepare(uid: String, gid: String, token: String) {
        super.stopPrepare(uid, gid, token)
    }

    override fun sendMouseEvent(
        eventCode: Int,
        motionEvent: Int,
        x: Int,
        y: Int
    ) {
        // Goes out as a custom gamepad event with x/y as axis values, tagged with the session's
        // playerIndex2, or 0 when there is no session.
        val aliEvent: Int = getInputEventMap()[eventCode] ?: eventCode
        ACGGamePaaSService.getControllerManager().customGamepadEvent(
            CGCustomGamepadEventObj().also {
                it.playerIndex =
                    ObjectRegistry.getService(CurrentGameSession::class.java)?.playerIndex2 ?: 0
                it.event = aliEvent
                it.action = motionEvent
                it.xValue = x
                it.yValue = y
            }
        )
    }

    override fun restartGame() {
        super.restartGame()
    }

    override fun exitGame() {
        // Asks the interact manager to retry the server connection; the core is not stopped here,
        // which stopGame does.
        ACGGamePaaSService.getInteractManager().retryConnectServer()
    }

    override fun resume2() {
        super.resume2()
    }

    override fun cancelPrepare() {
        // The config is dropped and the poll stopped first so no tick resends prepare, then
        // prepare is called with null.
        releaseConfig()
        ACGGamePaaSService.getCoreManager().prepare(null)
    }

    fun setPointerLock(isLock: Boolean) {
        // Pointer capture needs API 26; below it, or with no contentView from attachView, this
        // does nothing. Focus is requested first so captured events reach this view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        contentView?.run {
            requestFocus()
            if (isLock) {
                requestPointerCapture()
            } else {
                releasePointerCapture()
            }
        }
    }

    fun getDisplaySize(): String {
        return ACGGamePaaSService.getInteractManager().getDisplaySize()
    }

    override fun onPermissionResult(permission: String, result: Boolean) {
        // Only these four permissions map to a remote notify type; any other permission is ignored
        // and nothing is sent.
        val type = when (permission) {
            Manifest.permission.ACCESS_COARSE_LOCATION -> CGRemoteBusNotifyType.TYPE_GPS.desc
            Manifest.permission.CAMERA -> CGRemoteBusNotifyType.TYPE_CAMERA.desc
            Manifest.permission.RECORD_AUDIO -> CGRemoteBusNotifyType.TYPE_MIC.desc
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> CGRemoteBusNotifyType.TYPE_SAVE_PIC.desc
            else -> null
        }
        if (type != null) {
            ACGGamePaaSService.getInteractManager().notifyActionResult(
                CGNotifyActionResultParams().also {
                    it.notifyType = type
                    it.enable = result
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Reapplies the dispatcher's isMouseLocked flag whenever focus changes, with the same API
        // 26 and contentView guards as setPointerLock; hasFocus itself is not read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        contentView?.run {
            requestFocus()
            if (AliCGGameEngine.getEventDispatcher().isMouseLocked) {
                requestPointerCapture()
            } else {
                releasePointerCapture()
            }
        }
    }

    override fun enableHighFrameRate(enable: Boolean) {
        super.enableHighFrameRate(enable)
    }

    override fun setArchiveDeletable(deletable: Boolean) {
        super.setArchiveDeletable(deletable)
    }

    override fun currentArchiveDeletable(): Boolean {
        return super.currentArchiveDeletable()
    }

    override fun getVideoQualityList(): List<ZennoRioVideoQualityInfo> {
        // Ids 0 to 3 are always offered and id 4 only when ZennoRioManager reports high quality;
        // these are the ids setVideoQuality handles.
        val list = mutableListOf<ZennoRioVideoQualityInfo>()
        list.add(ZennoRioVideoQualityInfo(0, getQualityLabel(0)))
        list.add(ZennoRioVideoQualityInfo(1, getQualityLabel(1)))
        list.add(ZennoRioVideoQualityInfo(2, getQualityLabel(2)))
        list.add(ZennoRioVideoQualityInfo(3, getQualityLabel(3)))
        // 仅高画质
        if (ZennoRioManager.isHighQuality()) {
            list.add(ZennoRioVideoQualityInfo(4, getQualityLabel(4)))
        }

        return list
    }

    override fun getEventCodeMap(): HashMap<Int, Int> {
        return getInputEventMap()
    }

    override fun loadGame(gameId: String) {
        // All-digit ids go through queryGameLink first, and RegionListObserver requests the region
        // list with the value it returns; any other id is passed to requestRegionList directly.
        if (TextUtils.isDigitsOnly(gameId)) {
            ObjectRegistry.getService(CGGameCommonService::class.java)?.queryGameLink(
                gameId,
                RegionListObserver()
            )
        } else {
            ACGGamePaaSService.getRegionManager().requestRegionList(gameId)
        }
    }

    /**
     * 插件是否就绪，未就绪时触发加载
     */
    fun isPluginReady(): Boolean {
        // When not ready, loading starts and false is returned at once; this does not wait, so
        // callers must ask again to see true.
        val pluginManager = ACGGamePaaSService.getCGPluginManager()
        val ready = pluginManager != null && pluginManager.isAllPluginReady
        if (!ready) {
            ACGGamePaaSService.getCoreManager().loadPlugin()
        }
        return ready
    }

    fun sendPrepareRequest() {
        val config = config ?: return
        // group means a link-play host is set; sameAccount means this account is that host.
        val group = config.linkPlayHostId.isNotEmpty()
        // 发送prepare请求
        val sameAccount =
            if (group) config.accountId == config.linkPlayHostId else false

        val session = ObjectRegistry.getService(CurrentGameSession::class.java)

        ACGGamePaaSService.getCoreManager().prepare(
            CGGamePrepareObj().also {
                it.token = config.accountToken
                it.userId = config.accountId
                it.userLevel = config.accountLevel
                it.region = config.regionId
                it.mixGameId = config.gameId
                it.controllerIds = config.controllerId
                it.enableCustomGamePad = config.enableCustomPad
                // 联机
                if (group) {
                    // In link play the session's mpId is always sent, empty without a session.
                    // gameSession goes out for the host account, and for another account only on
                    // engine type 3, e.g. account a, host b, engine 4 sends none. Outside link
                    // play gameSession is always sent together with skipDispatch.
                    it.extraParams["mpId"] = session?.mpId ?: ""
                    if (!sameAccount) {
                        if (ZennoRioManager.getEngineType() == 3) {
                            it.gameSession = config.gameSession
                        }
                    } else {
                        it.gameSession = config.gameSession
                    }
                } else {
                    it.gameSession = config.gameSession
                    it.extraParams["skipDispatch"] = true
                }
                it.gameCmdParam = config.cmdParam()

                // Every request sets manualReconnect and marks linkPlay with the group flag; the
                // object is logged before it is sent.
                it.manualReconnect = true
                it.connectType = config.connectType
                it.linkPlay = group
                DebugLogger.log("AliCGGameOperator", "prepare:$it")
            }
        )
    }

    fun setVirtualHid(enable: Boolean) {
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_VIRTUAL.desc, enable)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // Mouse, keyboard, touch and physical input are enabled on every call; only the virtual
        // HID follows visible.
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_MOUSE.desc, true)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_KEYBOARD.desc, true)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_TOUCH.desc, true)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_VIRTUAL.desc, visible)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_PHYSICAL.desc, true)
    }

    override fun setMute(context: Context, mute: Boolean) {
        ACGGamePaaSService.getInteractManager().setAudioMute(context, mute)
    }

    override fun prepareGame(config: ZennoRioConfig, listener: OnCGGamePrepareListener) {
        super.prepareGame(config, listener)
    }

    override fun setRenderScale(scale: Float) {
        super.setRenderScale(scale)
    }

    override fun setOptions(items: List<String>) {
        super.setOptions(items)
    }

    override fun startGame(activity: Activity, appId: String, pkgName: String, url: String) {
        super.startGame(activity, appId, pkgName, url)
    }

    fun applyConfig(config2: ZennoRioConfig) {
        // Order matters: releaseConfig nulls config, so it must run before the new config is
        // stored; startPolling then sends the first prepare at once.
        releaseConfig()
        config = config2
        startPolling()
    }

    override fun startPrepare(gameId: String, uid: String?, token: String?) {
        // Both uid and token are needed; with either null nothing happens. The call made is the
        // core manager's stop for that game and user.
        if (uid == null || token == null) return
        ACGGamePaaSService.getCoreManager().stop(gameId, uid, token)
    }

    override fun requestGameState(accountId: String, accountToken: String) {
        ACGGamePaaSService.getInteractManager().requestGameState(accountId, accountToken)
    }

    override fun setVideoSize2(context: Context, videoSize: Int) {
        ACGGamePaaSService.getInteractManager().setVideoSize(context, videoSize)
    }

    override fun setLanguage(words: String) {
        // words is sent to the game as text through sendTextToGame.
        ACGGamePaaSService.getInteractManager().sendTextToGame(words)
    }

    override fun initSdk(context: Context, key: String, secret: String) {
        try {
            // Init errors are printed and swallowed, so the caller gets no failure signal.
            ACGGamePaaSService.getCoreManager().init(context, key, secret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun init2(context: Context, config: ZennoRioInitialConfig) {
        try {
            // Same as initSdk but takes key and secret from the initial config and also logs the
            // message.
            ACGGamePaaSService.getCoreManager().init(context, config.yjKey, config.yjSecret)
        } catch (e: Exception) {
            DebugLogger.log("init exception", e.message.toString())
            e.printStackTrace()
        }
    }

    override fun sendInputEvent(eventCode: Int, motionEvent: Int) {
        // Sends at the current cursor; sendTouchEvent may store a rescaled copy of it.
        this.sendTouchEvent(
            eventCode,
            motionEvent,
            mouseX,
            mouseY
        )
    }

    override fun stopGame(exit: Boolean) {
        DebugLogger.log("AliOperator", "stopGame,release:$exit")
        // The mouse callback and captured-pointer listener are unhooked before references are
        // cleared, so the old container stops forwarding input.
        contentView?.run {
            if (this is ZennoRioFrameLayout) {
                mouseEventCallback = null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setOnCapturedPointerListener(null)
            }
        }
        // The listener is removed from the view it was added to, which is why attachView keeps
        // layoutView alongside it.
        layoutListener?.let { layoutView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        layoutView = null
        contentView = null
        // exit true calls stop() with no argument, otherwise stop(true).
        if (exit) {
            ACGGamePaaSService.getCoreManager().stop()
        } else {
            ACGGamePaaSService.getCoreManager().stop(true)
        }
    }

    override fun getRegion(): String {
        // Returns the interact manager's game session, or an empty string when it is null.
        return ACGGamePaaSService.getInteractManager().getGameSession() ?: ""
    }

    override fun setExtras(arg: HashMap<String, String>) {
        // resultCode is 0 for an empty map, else the dispatch success code, or -1 when the
        // session, config or dispatch config is missing. data is the engine's remote intent with
        // arg attached, or null; the bundle is serialized and sent like any other message.
        val config = ObjectRegistry.getService(CurrentGameSession::class.java)?.config
        val bundle = CGRemoteLoginResult().also {
            it.resultCode =
                if (arg.isEmpty()) 0 else config?.dispatchConfig?.successCode ?: -1
            it.data = AliCGGameEngine.getRemoteIntent()?.apply {
                this.extra = arg
            }
        }
        sendMessage(toJson2(bundle))
    }

    /**
     * 透传消息
     */
    override fun sendMessage(screenMessage: String) {
        // Kotlin's toByteArray uses UTF-8, so the game receives the message as UTF-8 bytes.
        val bytes = screenMessage.toByteArray()
        ACGGamePaaSService.getInteractManager().sendDataToGame(bytes)
    }

    /**
     * Last input mode passed to setLocalMode.
     */
    private var useLocalIme = false
    override fun queryReady(listener: OnCGGameInfoListener<Boolean>) {
        // Each call flips the input mode, false to local and then back to container; the listener
        // is never called.
        setLocalMode(!useLocalIme)
    }

    override fun setLocalMode(useLocal: Boolean) {
        DebugLogger.log("AliOperator", "switchIME,useLocal:$useLocal")
        ACGGamePaaSService.getInteractManager().setGamingConfig(
            JSONObject().also { jsonObject ->
                jsonObject["inputType"] = if (useLocal) "local" else "container"
            }
        )
        // Stored after the SDK call, so the next queryReady flip starts from the value just sent.
        useLocalIme = useLocal
    }

    override fun getCurrentRegion(translate: Boolean): String {
        // With translate, the four known region ids become display labels; any other value, or
        // translate false, returns the SDK value as is.
        val current = ACGGamePaaSService.getRegionManager().getCurrentRegion()
        return if (translate) {

            when (current) {
                "huabei" ->
                    "华北"

                "huadong" ->
                    "华东"

                "huanan" ->
                    "华南"

                "huaxi" ->
                    "华西"

                else -> current
            }
        } else {
            current
        }
    }

    override fun handleKeyDown(keyCode: Int, keyEvent: KeyEvent) {
        // Key, touch and generic motion events go to the SDK's default handlers without the event
        // map.
        ACGGamePaaSService.getControllerManager().defaultKeyDown(keyCode, keyEvent)
    }

    override fun handleKeyUp(keyCode: Int, keyEvent: KeyEvent) {
        ACGGamePaaSService.getControllerManager().defaultKeyUp(keyCode, keyEvent)
    }

    override fun handleTouchEvent(event: MotionEvent) {
        ACGGamePaaSService.getControllerManager().defaultTouchEvent(event)
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        ACGGamePaaSService.getControllerManager().defaultGenericMotionEvent(event)
    }

    override fun getVideoQuality(): ZennoRioVideoQualityInfo {
        // The label comes from the stored id; before any setVideoQuality call this is id 0.
        return ZennoRioVideoQualityInfo(videoQualityId, getQualityLabel(videoQualityId))
    }

    override fun setBufferSize(context: Context, bufferSize: Int) {
        // Uses the same setVideoSize call as setVideoSize2.
        ACGGamePaaSService.getInteractManager().setVideoSize(context, bufferSize)
    }

    override fun reset() {
        // Sends code -10000, which the map does not list and so passes unchanged, first with
        // action 0 and then with action 1.
        sendKeyboardEvent(-1 * 10000, 0)
        sendKeyboardEvent(-1 * 10000, 1)
    }

    override fun attachView(
        context: Context,
        isPortrait: Boolean,
        container: FrameLayout
    ) {
        // Per-session state is reset so a second attach does not inherit scale, rect, throttle or
        // lock from the previous one.
        videoQualityId = 0
        playerIndex = -1
        lastPlayerIndexTime = 0L
        scale = 1F
        visibleRect.setEmpty()
        AliCGGameEngine.getEventDispatcher().isMouseLocked = false

        val displayMetrics = context.resources.displayMetrics
        // The cursor starts at the screen center, e.g. 1080x2340 gives 540, 1170.
        mouseX = displayMetrics.widthPixels / 2
        mouseY = displayMetrics.heightPixels / 2

        // Without the common service nothing starts and no failure is reported.
        val commonService = ObjectRegistry.getService(CGGameCommonService::class.java) ?: return
        commonService.verifyAuth { success: Boolean, errorCode: String, errorMsg: String ->
            if (success) {
                // The core starts on the container only after auth succeeds; all the wiring below
                // happens inside this callback.
                ACGGamePaaSService.getCoreManager().start(context, container)
                // 默认关闭虚拟鼠标
                ACGGamePaaSService.getControllerManager()
                    .setHidConfig(CGHid.HID_VIRTUAL.desc, false)

                // ZennoRioFrameLayout delivers mouse input through its own callback. Other
                // layouts use pointer capture, which needs API 26. Below that, contentView stays
                // null, so pointer lock and focus handling do nothing.
                when (container) {
                    is ZennoRioFrameLayout -> {
                        contentView = container
                        // Both branches end in the engine dispatcher's dispatchMouseEvent; the
                        // other branch reaches it through MouseEventDispatcher with the captured
                        // event.
                        container.mouseEventCallback = { event, x, y ->
                            val dispatcher = AliCGGameEngine.getEventDispatcher()
                            dispatcher.dispatchMouseEvent(event, x, y)
                        }
                    }

                    else -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            contentView = container
                            val mouseEventCallback: (MotionEvent, Int, Int) -> Unit = { event, x, y ->
                                val dispatcher = AliCGGameEngine.getEventDispatcher()
                                dispatcher.dispatchMouseEvent(event, x, y)
                            }
                            container.setOnCapturedPointerListener { contentView, event ->
                                MouseEventDispatcher.dispatchMouseEvent(
                                    contentView,
                                    event,
                                    mouseEventCallback
                                )
                                // Returning true marks the captured event as handled.
                                true
                            }
                        }
                    }
                }

                container.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Recomputed on each layout: e.g. width 1080 with 540 visible gives
                            // scale 2. An empty rect sets scale to 1, which sendTouchEvent treats
                            // as unscaled.
                            container.getLocalVisibleRect(visibleRect)
                            scale = if (visibleRect.isEmpty) {
                                1F
                            } else {
                                container.width.toFloat() / visibleRect.width()
                            }
                        }
                    }.also {
                        // Kept so stopGame can remove this listener from the same view.
                        layoutView = container
                        layoutListener = it
                    }
                )
            } else {
                val dispatcher = AliCGGameEngine.getEventDispatcher()
                val errorCodes = ErrorCodes
                errorCodes.let {
                    // Always reports the authFailed code; the message is prefixed with errorCode
                    // when it differs from that code, e.g. E1:expired.
                    dispatcher.onFailure(
                        it.authFailed.first,
                        if (errorCode != it.authFailed.first) "$errorCode:$errorMsg" else errorMsg
                    )
                }
            }
        }

    }

    fun setHidConfig(
        enableTouch: Boolean = false,
        enablePhys: Boolean = true
    ) {
        // Unlike setLoadingVisible this leaves the virtual HID untouched; the defaults turn touch
        // off and physical input on.
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_MOUSE.desc, true)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_KEYBOARD.desc, true)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_TOUCH.desc, enableTouch)
        ACGGamePaaSService.getControllerManager()
            .setHidConfig(CGHid.HID_PHYSICAL.desc, enablePhys)
    }

    override fun sendTouchEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        // Coordinates are stored raw when no visible rect is known, scale is not above 1, or the
        // mouse is locked. Otherwise they are shifted by the rect's top-left and divided by scale,
        // truncated: e.g. left 100, scale 2, x 300 gives (300+100)/2 = 200.
        if (visibleRect.isEmpty ||
            scale <= 1 ||
            AliCGGameEngine.getEventDispatcher().isMouseLocked
        ) {
            mouseX = x
            mouseY = y
        } else {
            mouseX = ((x + visibleRect.left) / scale).toInt()
            mouseY = ((y + visibleRect.top) / scale).toInt()
        }

        val key = getInputEventMap()[eventCode] ?: eventCode

        ACGGamePaaSService.getControllerManager().customMouseEvent(
            CGMouseEventObj().also {
                it.event = key
                it.action = motionEvent
                it.xValue = mouseX
                it.yValue = mouseY
            }
        )
    }

    override fun destroyPlayer() {
        super.destroyPlayer()
    }

    override fun setVideoQuality(quality: ZennoRioVideoQualityInfo) {
        // The id is stored before the switch, so an id outside 0 to 4 is kept and reported by
        // getVideoQuality but sends no config.
        videoQualityId = quality.id
        when (videoQualityId) {
            0 -> {
                // 0 enables bitrate self-adaption; 1 to 4 turn it off and fix bitrate at 1000,
                // 2000, 5000 and 12000.
                ACGGamePaaSService.getInteractManager().setGamingConfig(
                    JSONObject().also { jsonObject -> jsonObject["bitrateSelfAdaption"] = "1" }
                )
            }

            1 -> {
                ACGGamePaaSService.getInteractManager().setGamingConfig(
                    JSONObject().also { jsonObject ->
                        jsonObject["bitrateSelfAdaption"] = "0"
                        jsonObject["bitrate"] = "1000"
                    }
                )
            }

            2 -> {
                ACGGamePaaSService.getInteractManager().setGamingConfig(
                    JSONObject().also { jsonObject ->
                        jsonObject["bitrateSelfAdaption"] = "0"
                        jsonObject["bitrate"] = "2000"
                    }
                )
            }

            3 -> {
                ACGGamePaaSService.getInteractManager().setGamingConfig(
                    JSONObject().also { jsonObject ->
                        jsonObject["bitrateSelfAdaption"] = "0"
                        jsonObject["bitrate"] = "5000"
                    }
                )
            }

            4 -> {
                ACGGamePaaSService.getInteractManager().setGamingConfig(
                    JSONObject().also { jsonObject ->
                        jsonObject["bitrateSelfAdaption"] = "0"
                        jsonObject["bitrate"] = "12000"
                    }
                )
            }
        }
    }

    private fun getQualityLabel(qualityId: Int): String {
        // Any id above 3, and any negative id, gets the last label.
        val name = when (qualityId) {
            0 -> "自动"
            1 -> "流畅"
            2 -> "标清"
            3 -> "高清"
            else -> "超高清"
        }
        return name
    }

    private fun getInputEventMap() = inputEventLazy

    fun releaseConfig() {
        // The disposable is disposed but kept; startPolling disposes it again before replacing it,
        // which has no effect on one already disposed.
        config = null
        disposable?.dispose()
    }

    fun startPolling() {
        disposable?.dispose()
        // The first tick fires at once, then one every 5 seconds. A tick that finds config null
        // disposes the poll; otherwise it resends prepare, so the request repeats until the config
        // is released.
        disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
            .compose(ioMainTransformer())
            .subscribe {
                if (config == null) {
                    releaseConfig()
                } else {
                    sendPrepareRequest()
                }
            }
    }

    /**
     * Always returns the string false.
     */
    fun getLinkPlayFlag(): String = "false"

    /**
     * These three are set only after a successful attach, and stopGame nulls all of them.
     */
    private var contentView: FrameLayout? = null
    private var layoutView: FrameLayout? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    class RegionListObserver : ResponseObserver<String>() {
        override fun onSuccess(regionId: String?) {
            // A null result still requests a region list, passing an empty id.
            ACGGamePaaSService.getRegionManager().requestRegionList(regionId ?: "")
        }

        override fun onError(errorCode: String, errorMsg: String) {
            // Errors go to the engine dispatcher's onGamingError with the given code and message.
            AliCGGameEngine.getEventDispatcher().onGamingError(errorCode, errorMsg)
        }
    }
}

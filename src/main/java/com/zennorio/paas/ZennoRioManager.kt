/*
 * Acts as the single entry point of the cloud-game SDK. It sets up logging, URLs, every engine and
 * the shared services, then routes game calls to whichever engine is active. The active engine is
 * found again on each call: the sid held by CurrentGameSession in ObjectRegistry is mapped to an
 * engine object, which must also report isEngineEnabled. Services are looked up from
 * ObjectRegistry each time, so most calls do nothing or return a default while a service is
 * absent, as before init. The expected order is init, region lookup, prepare, then startGame, with
 * stopGame ending the session.
 */
package com.zennorio.paas

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout

import com.zennorio.paas.engine.ali.AliCGGameEngine
import com.zennorio.paas.engine.am.AMCGGameEngine
import com.zennorio.paas.engine.hm.HmCGGameEngine
import com.zennorio.paas.engine.x4.X4CGGameEngine
import com.zennorio.paas.engine.xf.wrapper.XfSdkWrapper
import com.zennorio.paas.listener.OnCGCheckSpeedListener
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.listener.OnCGLiveLinkLoginListener
import com.zennorio.paas.listener.OnInitListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.CGLiveLinkLoginConfig
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioContainerInfo
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioLiveUrl
import com.zennorio.paas.model.ZennoRioQueueInfo
import com.zennorio.paas.model.ZennoRioRegionInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.net.base.UrlConfig
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.utils.LogUtils
import com.privilin.hmcp.business.ResourceManager

import io.reactivex.plugins.RxJavaPlugins

import java.util.ArrayList
import java.util.HashMap

/**
 * 云游戏引擎管理类，包括但不限于以下功能：
 *   - 案例使用示例
 *      1. 初始化 ZennoRioManager.init(application, zennoRioInitialConfig)
 *      2. 获取区域 ZennoRioManager.requestRegionList(uid, engineType, gameId, listener)
 *      3. 准备游戏 ZennoRioManager.prepare(zennoRioConfig, onCGGamePrepareListener)
 *      4. 开始游戏 ZennoRioManager.startGame(context, contentView, isPortrait, onGamingListener)
 */
object ZennoRioManager {
    /**
     * Logging follows AndroidUtils.debugEnabled: when it is on, the console filter is VERBOSE;
     * when it is off, the filter is ERROR.
     */
    private fun initLog(context: Application) {
        DebugLogger.init(context)
        LogUtils.getConfig()
            .setLogSwitch(AndroidUtils.debugEnabled)
            .setConsoleSwitch(true)
            .setLogHeadSwitch(true)
            .setBorderSwitch(true)
            .setConsoleFilter(
                if (AndroidUtils.debugEnabled) Log.VERBOSE else Log.ERROR
            )
            .setStackDeep(1)
            .setStackOffset(0)
    }

    /**
     * 初始化方法，需要在能进入游戏前进行初始化，否则无法进入
     *
     * @param context: 宿主application
     * @param config: 初始化参数
     */
    fun init(context: Application, config: ZennoRioInitialConfig) {
        // Delegates with a null listener, so no init callback is delivered.
        this.init(context, config, null)
    }

    /**
     * 初始化方法，需要在能进入游戏前进行初始化，否则无法进入
     *
     * @param context: 宿主application
     * @param config: 初始化参数
     * @param onInitListener: 初始化监听
     */
    fun init(context: Application, config: ZennoRioInitialConfig, onInitListener:OnInitListener?) {
        // 1. 强化日志功能
        this.initLog(context)
        // 2. 配置接口地址
        UrlConfig.init(config.cgBaseUrl, config.cgBackupUrl)
        // 3. 初始化各家引擎
        AliCGGameEngine.initialize(context, config)
        // Every engine is initialized whatever the engine type a later game uses; getEngine
        // chooses among them by the session's type.
        X4CGGameEngine.initialize(context, config)
        ZennoRioFacade2.initialize(context, config)
        HmCGGameEngine.initialize(context, config)
        AMCGGameEngine.initialize(context, config)
        ZennoRioFacade.initialize(context, config)
        // 4. 初始化工具
        AndroidUtils.init(context)
        ActivityTracker.bindContext(context)
        // 5. 设置RxJava全局异常处理
        if (RxJavaPlugins.getErrorHandler() == null) {
            // A handler already installed by the host app is kept. This one is set only when none
            // exists, so undeliverable Rx errors are logged and tracked instead of reaching the
            // default handling, which rethrows them.
            RxJavaPlugins.setErrorHandler(ErrorLogConsumer.ERROR_HANDLER)
        }
        // 6. 注册全局组件
        ObjectRegistry.register(CurrentGameSession::class.java, CurrentGameSession())
        // Registration must happen before step 7 and before any public call, because those lookups
        // go through ObjectRegistry.get and find nothing until then.
        ObjectRegistry.register(CGGameAnalyticService::class.java, CGGameAnalyticService())
        ObjectRegistry.register(CGGameCommonService::class.java, CGGameCommonService())
        ObjectRegistry.register(RequestSigner::class.java, RequestSigner())
        ObjectRegistry.register(ConnectionWatchdog::class.java, ConnectionWatchdog())
        ObjectRegistry.register(GameBridgeHandler::class.java, GameBridgeHandler())

        // 7. 初始化组件
        ObjectRegistry.get(RequestSigner::class.java)?.setCredentials(config.key, config.secret)
        // The analytics service is initialized before the app key and the initial config are
        // reported to it.
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.initAnalytics()
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportAppId(config.key)
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportInitialConfig(config)
        // 8. 初始化回调
        if (!AliCGGameEngine.isEngineEnabled()) {
            // When the Ali engine is not enabled, success is signalled at once. Otherwise the
            // listener is stored on CGGameCommonService.initListener and is not called here.
            onInitListener?.onInitSuccess()
        } else {
            ObjectRegistry.get(CGGameCommonService::class.java)?.initListener = onInitListener
        }
    }

    fun initPlugin(context: Context, pluginPath: String) {
        // Passes the plugin path to the shared ResourceManager instance.
        ResourceManager.getInstance().init(context, pluginPath)
    }


    /**
     * 查询插件加载状态
     *
     * @return true: 插件已加载, false: 插件未加载
     */
    fun getPluginLoadState(): Boolean {
        // Only the Ali engine's readiness is checked; the other engines do not affect this result.
        return AliCGGameEngine.isEngineReady()
    }

    /**
     * 初始化状态
     *
     * @return true: 初始化成功, false: 初始化失败或未初始化
     */
    fun isInitSuccess(): Boolean {
        // Reflects only AliCGGameEngine.isPrepared, not the state of the other engines.
        return AliCGGameEngine.isPrepared()
    }

    /**
     * 返回当前 SDK 的版本
     */
    fun getSdkVersion(): String {
        return "1.5.2"
    }


    /**
     * 查询排队信息
     *
     * @param listener : 回调
     */
    fun requestGameQueueInfo(accountLevel: Int, gameId: String, listener: OnCGGameInfoListener<ZennoRioQueueInfo>) {
        // No callback fires when CGGameCommonService is not registered, as before init.
        ObjectRegistry.get(CGGameCommonService::class.java)?.joinQueue(accountLevel, gameId, listener)
    }

    /**
     * 查询容器使用情况
     *
     * @param gid : gameId
     * @param listener : 回调
     */
    fun requestContainerUseCondition(gid: String, listener: OnCGGameInfoListener<ZennoRioContainerInfo>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.queryContainerInfo(gid, listener)
    }

    /**
     * 查询VIP容器信息
     *
     * @param gid : gameId
     * @param listener : 回调
     */
    fun requestVipContainerInfo(gid: String, listener: OnCGGameInfoListener<ZennoRioContainerInfo>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.releaseContainer(gid, listener)
    }

    /**
     * 设置角色
     *
     * @param index : 角色id
     */
    fun setPlayerIndex(index: Int) {
        // The index is stored on the session through setStatus and also pushed to the active
        // engine, so it is kept on the session even when no game is running.
        ObjectRegistry.get(CurrentGameSession::class.java)?.setStatus(index)
        getENGINE()?.setPlayerIndex(index)
    }

    /**
     * 开始游戏，结果通过listener进行回调
     *
     * @param context : context
     * @param contentView : 云端渲染的容器
     * @param isPortrait : 是否是竖屏
     * @param listener : 回调
     */
    fun startGame(
        context: Context,
        contentView: FrameLayout,
        isPortrait: Boolean,
        listener: OnCGGamingListener
    ) {
        // getENGINE() returns an engine only if it reports isEngineEnabled(), so a null here means no
        // engine is in a game.
        val engine = getENGINE()
        // Logs the engine's class name, or "engine error" when none is active.
        DebugLogger.log("call api",
            "startGame:" + (engine?.javaClass?.name ?: "engine error")
        )
        if (engine == null) {
            // The failure goes both to the listener and to analytics as server-check event 5. The
            // method then returns before any upload, watchdog or heartbeat starts.
            listener.onError(ErrorCodes.getEngineNotExists().first, ErrorCodes.getEngineNotExists().second)
            ObjectRegistry.get(CGGameAnalyticService::class.java)?.trackGameServerCheck(event = 5, errorMsg = ErrorCodes.getEngineNotExists().second)
            return
        }
        // Analytics tracking and uploads begin before the engine starts gaming, and the reported
        // region is an empty string.
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.let {
            it.trackGameServerCheck()
            it.startUpload()
            it.reportRegion("")
        }
        engine.startGaming(context, contentView, isPortrait, listener)
        // After the engine starts, the watchdog gets the same engine and listener, and then the
        // heartbeat begins.
        ObjectRegistry.get(ConnectionWatchdog::class.java)?.startGame(engine, listener)
        ObjectRegistry.get(CGGameCommonService::class.java)?.startHeartbeat()
        // Binds ActivityTracker to the context passed here, whereas init bound the Application.
        ActivityTracker.bindContext(context)
    }

    /**
     * 通知游戏停止，释放资源
     *
     * @param release : 是否释放资源
     */
    fun stopGame(release: Boolean = true) {
        ActivityTracker.clearCurrentActivity()
        // isKickOut is true only when an active engine reports isTouchEnabled(), and false when
        // there is no engine. It is read before the engine's stopGame call.
        val isKickOut = getENGINE()?.isTouchEnabled() == true
        DebugLogger.log("call api", "stopGame，release:$release，isKickOut:$isKickOut")
        // Each teardown step tolerates a missing engine or service, so stopGame can run when no
        // game is active.
        getENGINE()?.stopGame(release)
        ObjectRegistry.get(ConnectionWatchdog::class.java)?.stopGame()
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.let {
            it.trackGameStop(release = release)
            it.stopUpload()
        }
        ObjectRegistry.get(CGGameCommonService::class.java)?.let {
            it.stopHeartbeat()
            // 非踢线且需要释放时，通知服务器退出游戏
            if (!isKickOut && release) {
                // Called with three empty strings, where giveUpEnterGame passes real ids. For
                // example, release=true with no kick-out sends it, while release=false or a
                // kick-out skips it.
                it.startPrepare("", "", "")
            }
            // releaseSession runs in every case, after the heartbeat has stopped.
            it.releaseSession()
        }

    }

    /**
     * 前端摇杆事件，通过该方法可以进行摇杆输入的处理
     *
     * @param eventCode : 事件码
     * @param motionEvent : 动作
     * @param x : x
     * @param y : y
     */
    fun sendGamePadEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        // Like the other input methods, this drops the event when no engine is active.
        getENGINE()?.sendRelativePointer(eventCode, motionEvent, x, y)
    }

    /**
     * 前端点击事件，通过该方法可以进行点击输入的处理
     *
     * @param eventCode : 事件码
     * @param motionEvent : 动作
     * @param x : 点击参数
     * @param y : 点击参数
     */
    fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        getENGINE()?.sendPointerEvent(eventCode, motionEvent, x, y)
    }

    /**
     * 前端点击事件，通过该方法可以进行点击输入的处理
     *
     * @param eventCode : 事件码
     * @param motionEvent : 动作
     * @param x : 点击参数
     * @param y : 点击参数
     * @return 映射后的虚拟坐标
     */
    fun sendMouseOffsetEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int): IntArray? {
        // Returns null when no engine is active, so callers must handle a missing mapping.
        return getENGINE()?.mapCoordinates(eventCode, motionEvent, x, y)
    }

    /**
     * 前端按键事件，可以发送行为事件
     *
     * @param eventCode : keyCode
     * @param motionEvent : 行为
     */
    fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        getENGINE()?.sendKeyboardEvent(eventCode, motionEvent)
    }


    /**
     * 设置分辨率
     *
     * @param context : context
     * @param ratio   : 目标分辨率
     */
    fun setScreenRatio(context: Context, ratio: Int) {
        getENGINE()?.setRenderSize(context, ratio)
    }

    /**
     * 设置音量
     *
     * @param context : context
     * @param volume : 目标音量
     */
    fun setVolume(context: Context, volume: Int) {
        // Values outside 0..100, e.g. 150 or -1, are ignored rather than clamped.
        if (volume in 0..100) {
            getENGINE()?.setVolume(volume)
        }

    }

    /**
     * 使能或者关闭静音功能
     *
     * @param context :  context
     * @param mute : 静音开关
     */
    fun setAudioMute(context: Context, mute: Boolean) {
        getENGINE()?.setMute(context, mute)
    }

    /**
     * 暂停游戏
     */
    fun pauseGame() {
        getENGINE()?.pauseGame()
    }

    fun onRestartGame() {
        // Only stops the engine's audio; restartGame is the call that invokes the engine's
        // restartGame.
        getENGINE()?.stopAudio()
    }

    /**
     * 恢复游戏运行
     */
    fun resumeGame() {
        getENGINE()?.resumeGame()
    }

    /**
     * 重启游戏
     */
    fun restartGame() {
        getENGINE()?.restartGame()
    }

    /**
     * 配置云端展示的控制按钮
     *
     * @param show : 是否可见
     */
    fun showDefaultGameController(show: Boolean) {
        getENGINE()?.setStatsVisible(show)
    }

    /**
     * 启用或关闭虚拟手柄
     *
     * @param enable : 是否启用
     */
    fun enableVirtualPad(enable: Boolean) {
        getENGINE()?.setMicEnabled(enable)
    }

    /**
     * 调用切换输入法IME
     */
    fun switchIME() {
        // A new ImeSwitchListener is created for each call. The Boolean overload instead calls
        // setLocalMode and has no callback.
        getENGINE()?.switchIme(ImeSwitchListener())
    }

    /**
     * 调用切换输入法IME
     *
     * @param local: true=本地 false=云端
     */
    fun switchIME(local: Boolean) {
        getENGINE()?.setLocalMode(local)
    }

    /**
     * 获取当前引擎
     */
    internal fun getENGINE(): ZennoRioEngine? {
        // 通过当前引擎类型判断是哪个引擎进入了游戏
        val currentType = this.getEngineType()
        // Returns null before init, for a type with no mapped engine, and while the mapped engine
        // is not enabled.
        return this.getEngine(currentType)
    }

    /**
     * 获取当前正在进行的游戏引擎
     */
    private fun getEngine(type: Int?): ZennoRioEngine? {
        // Logs "null" when no type is known.
        DebugLogger.log("getEngine", type.toString())
        return when (type) {
            // Types 3 and 5 both map to AliCGGameEngine, and pickRegion also treats them alike.
            3, 5 ->
                AliCGGameEngine

            1 -> HmCGGameEngine
            2 -> AMCGGameEngine
            4 -> X4CGGameEngine
            6 -> ZennoRioFacade
            7 -> ZennoRioFacade2
            else -> null
        }?.let { engine ->
            if (engine.isEngineEnabled()) {
                // An engine is returned only while it reports isEngineEnabled(). An idle engine is
                // treated as absent.
                engine
            } else {
                null
            }
        }
    }

    /**
     * 获取当前引擎类型
     */
    fun getEngineType(): Int? {
        // The type is the sid held by CurrentGameSession. It is null when that session is not
        // registered, as before init.
        return ObjectRegistry.get(CurrentGameSession::class.java)?.getSid()
    }

    /**
     * 查询游戏状态
     *
     * @param accountId : 账号id
     * @param accountToken : 账号token
     * @param listener : 回调
     */
    fun requestGameState(accountId: String, accountToken: String, listener: OnCGGameInfoListener<ZennoRioStateInfo>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.queryGameState(accountId, accountToken, listener)
    }

    /**
     * 设置鼠标的敏感度比例
     *
     * @param rate
     */
    fun setMouseDeviceRate(rate: Float) {
        // The rate is stored on the session only; unlike setPlayerIndex, it is not pushed to the
        // active engine.
        ObjectRegistry.get(CurrentGameSession::class.java)?.setCoordinateScale(rate)
    }

    /**
     * 游戏状态信息查询
     *
     * @return: 相关状态信息
     */
    fun getConnectionStates(key: String? = null): Map<String, String> {
        // A null key is forwarded as is; with no engine the result is an empty map.
        return getENGINE()?.getExtraInfo(key) ?: emptyMap()
    }

    /**
     * 自动选择区域，结果异步回调
     *
     * @param uid : 用户ID
     * @param engineType : 调用的游戏引擎
     * @param gameId : 游戏ID
     * @param pickNum : 需要选择的区域组
     * @param timeout : 超时时间
     * @param listener : 回调
     */
    fun autoPickRegion(
        uid: String,
        engineType: Int,
        gameId: String,
        pickNum: Int,
        timeout: Long,
        listener: OnCGGameInfoListener<String>
    ) {
        // The timeout is set on the session before the region request starts.
        ObjectRegistry.get(CurrentGameSession::class.java)?.setTimeout(timeout)
        this.autoPickRegion(uid, engineType, gameId, pickNum, listener)
    }

    /**
     * 自动选择区域，结果异步回调
     *
     * @param uid : 用户ID
     * @param engineType : 调用的游戏引擎
     * @param gameId : 游戏ID
     * @param pickNum : 需要选择的区域组
     * @param listener : 回调
     */
    fun autoPickRegion(
        uid: String,
        engineType: Int,
        gameId: String,
        pickNum: Int,
        listener: OnCGGameInfoListener<String>
    ) {
        // RegionPickListener trims the result to pickNum entries and converts it through
        // pickRegion; a failed request reaches the listener as an empty string.
        requestRegionList(uid, engineType, gameId, RegionPickListener(listener, engineType, pickNum))
    }

    fun pickRegion(engineType: Int, regionList: List<CGGameRegionInfo>): String {
        // An empty list gives an empty string for every engine type.
        if (regionList.isEmpty()) {
            return ""
        }
        return when (engineType) {
            3 -> {
                // Types 3 and 5 return only the first region's province, or an empty string when
                // it is null; the order is that of the list as received.
                regionList[0].province ?: ""
            }

            5 -> {
                regionList[0].province ?: ""

            }
            4 -> {
                // Type 4 sorts a new list by ss, ascending, and returns all entries as JSON; e.g.
                // ss values 30, 10, 20 come out in the order 10, 20, 30. Any other type gives an
                // empty string.
                toJson2(regionList.sortedWith(RegionSsComparator()).toCollection(ArrayList()))
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 发送数据到游戏
     *
     * @param data : 发送信息
     */
    fun sendDataToGame(data: String) {
        getENGINE()?.sendMessage(data)
    }

    /**
     * 发送文本到云端，适用于IME模式
     *
     * @param text : 发送信息
     */
    fun sendText(text: String) {
        getENGINE()?.sendText(text)
    }

    /**
     * 开启可以删除存档的功能
     */
    fun setArchiveDeletable(enable: Boolean) {
        getENGINE()?.setArchiveDeletable(enable)
    }

    /**
     * 查询当前存档是否可以删除
     */
    fun currentArchiveDeletable(): Boolean {
        // False both when no engine is active and when the engine answers false.
        return getENGINE()?.currentArchiveDeletable() ?: false
    }

    /**
     * 发送剪切板到云端使用
     *
     * @param items : 发送信息
     */
    fun sendClipboardData(items: List<String>) {
        getENGINE()?.setPreloadItems(items)
    }

    /**
     * 扩展接口
     *
     * @param type : 类型
     * @param params : 参数
     */
    fun extend(type: String, params: Any?): Any? {
        // Dispatched through GameBridgeHandler rather than the active engine; returns null when
        // the handler is not registered.
        return ObjectRegistry.get(GameBridgeHandler::class.java)?.dispatch(type, params)
    }

    /**
     * 截图
     *
     * @param scale : 比例
     */
    fun screenCap(scale: Float) {
        getENGINE()?.setRenderScale(scale)
    }

    /**
     * 停止排队
     */
    fun stopPrepare() {
        DebugLogger.log("call api", "stopPrepare")
        // Cancels on the service first, then sends the active engine to the background. The
        // two-argument overload follows the same order and differs only in the service call.
        ObjectRegistry.get(CGGameCommonService::class.java)?.cancelPrepare()
        getENGINE()?.enterBackground()
    }

    /**
     * 停止排队
     */
    fun stopPrepare(uid: String, gid: String) {
        DebugLogger.log("call api", "stopPrepare")
        ObjectRegistry.get(CGGameCommonService::class.java)?.stopPrepare(uid, gid)
        getENGINE()?.enterBackground()
    }

    /**
     * 放弃排队
     *
     * @param gameId : gameId
     * @param accountId : accountId
     * @param accountToken : accountToken
     */
    fun giveUpEnterGame(gameId: String, accountId: String?, accountToken: String?) {
        DebugLogger.log("call api", "giveUpEnterGame")
        // accountId and accountToken may be null and are passed through unchanged.
        ObjectRegistry.get(CGGameCommonService::class.java)?.startPrepare(gameId, accountId, accountToken)
    }

    /**
     * 设置挂机
     *
     * @param uid : uid
     * @param gid : gid
     * @param duration : 挂机时长
     * @param listener : 回调
     */
    fun setHangGame(uid: String, gid: String, duration: Int, listener: OnCGGameInfoListener<String>) {
        // The duration is reported to analytics before the reservation request, as the value
        // "set:<duration>", e.g. "set:30".
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportKeyValue("hangGame", "set:$duration")
        ObjectRegistry.get(CGGameCommonService::class.java)?.reserveGame(uid, gid, duration, listener)
    }

    /**
     * 取消挂机
     *
     * @param uid : uid
     * @param gid : gid
     * @param listener : 回调
     */
    fun cancelHangGame(uid: String, gid: String, listener: OnCGGameInfoListener<String>) {
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportKeyValue("hangGame", "cancel")
        // The cancel is reported before the unreserve request is sent, whatever that request's
        // outcome.
        ObjectRegistry.get(CGGameCommonService::class.java)?.unreserveGame(uid, gid, listener)
    }

    /**
     * 获取直播地址
     *
     * @param uid : uid
     * @param hostId : hostId
     * @param listener : 回调
     */
    fun getGameLiveUrl(uid: String, hostId: String, listener: OnCGGameInfoListener<ZennoRioLiveUrl>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.queryLiveUrl(uid, hostId, listener)
    }

    /**
     * 开始直播
     *
     * @param uid : uid
     * @param listener : 回调
     */
    fun startGameLive(uid: String, listener: OnCGGameInfoListener<String>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.leaveQueue(uid, listener)
    }

    /**
     * 停止直播
     *
     * @param uid : uid
     * @param listener : 回调
     */
    fun stopGameLive(uid: String, listener: OnCGGameInfoListener<String>) {
        ObjectRegistry.get(CGGameCommonService::class.java)?.cancelReservation(uid, listener)
    }

    /**
     * 检查网络
     *
     * @param duration : 时长
     * @param listener : 回调
     */
    fun checkNetworkSpeed(duration: Long, listener: OnCGCheckSpeedListener) {
        // Speed checks go through RequestSigner, which received the key and secret during init.
        ObjectRegistry.get(RequestSigner::class.java)?.checkSpeed(duration, listener)
    }

    /**
     * 准备游戏
     *
     * @param config : 游戏配置
     * @param listener : 回调
     */
    fun prepare(config: ZennoRioConfig, listener: OnCGGamePrepareListener) {
        // The wrapper hands onPrepared on to the active engine's prepareGame with this same
        // config, so the caller's listener receives the engine's result.
        ObjectRegistry.get(CGGameCommonService::class.java)?.prepareGame(config, PrepareListenerWrapper(config, listener))
    }

    fun enableRemoteBusUserAuthorizate() {
    }

    fun setLogMode(print: Boolean, save: Boolean) {
        // Only XfSdkWrapper logging changes; the LogUtils settings made in initLog are not
        // touched.
        XfSdkWrapper.setLogcatEnabled(print)
        XfSdkWrapper.setFileLogEnabled(save)
    }

    fun reInit() {
        // Refreshes the Ali engine's layout only; it does not rerun init.
        AliCGGameEngine.refreshLayout()
    }

    fun updateUserToken(token: String) {
        // Updates the token on the session only. The analytics service's userToken, which
        // requestRegionList reports, is not changed here.
        ObjectRegistry.get(CurrentGameSession::class.java)?.setAccountToken(token)
    }

    fun setHidConfig(enableTouch: Boolean = false, enablePhys: Boolean = true) {
        // The defaults leave touch input off and physical input on.
        getENGINE()?.setInputEnabled(enableTouch, enablePhys)
    }

    fun onEnterPictureInPictureMode() {
        // Entering picture-in-picture resets the active engine.
        getENGINE()?.reset()
    }

    fun onPermissionResult(permission: String, isAllowed: Boolean) {
        getENGINE()?.onPermissionResult(permission, isAllowed)
    }

    fun onStartGame() {
        getENGINE()?.onStart()
    }

    fun onStopGame() {
        getENGINE()?.onStop()
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        getENGINE()?.onWindowFocusChanged(hasFocus)
    }

    fun isHighQuality(): Boolean {
        // False when the session is not registered, as well as when the session reports false.
        return ObjectRegistry.get(CurrentGameSession::class.java)?.isHighQuality() ?: false
    }

    fun getSpecType(): String? {
        return ObjectRegistry.get(CurrentGameSession::class.java)?.getPerType()
    }

    fun getUserLevel(): Int? {
        // Null when the session is not registered.
        return ObjectRegistry.get(CurrentGameSession::class.java)?.getUserLevel()

    }

    fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? {
        return getENGINE()?.getCurrentVideoQuality()
    }

    fun getSupportVideoQuality(): List<ZennoRioVideoQualityInfo>? {
        return getENGINE()?.getVideoQualities()
    }

    fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        // The quality is logged as JSON before it is applied.
        DebugLogger.log("call api", "setVideoQuality:" + toJson2(videoInfo))
        getENGINE()?.setVideoQuality(videoInfo)
    }

    fun getCurrentRegion(ch: Boolean): String {
        // ch is forwarded to getStatusText; with no engine the result is an empty string.
        return getENGINE()?.getStatusText(ch) ?: ""
    }

    fun getGameSession(): String {
        return getENGINE()?.getSessionId() ?: ""
    }

    fun keepAlive() {
        getENGINE()?.keepAlive()
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        getENGINE()?.handleKeyDown(keyCode, event)
    }

    fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        getENGINE()?.handleKeyUp(keyCode, event)
    }

    fun handleGenericMotionEvent(event: MotionEvent) {
        getENGINE()?.handleGenericMotionEvent(event)
    }

    fun handleTouchEvent(event: MotionEvent) {
        getENGINE()?.handleTouchEvent(event)
    }

    fun sendMouseEvent(eventCode: Int, motionEvent: Int) {
        getENGINE()?.sendMotionEvent(eventCode, motionEvent)
    }

    fun startFaceRecognition(activity: Activity, appId: String, pkgName: String, url: String) {
        getENGINE()?.launchGame(activity, appId, pkgName, url)
    }

    fun loginToGame(bundle: HashMap<String, String>) {
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportKeyValue("account", "loginToGame")
        getENGINE()?.updateExtras(bundle)
    }

    fun cancelLogin() {
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportKeyValue("account", "cancelLogin")
        // Uses the same call as loginToGame, passing an empty HashMap instead of a bundle.
        getENGINE()?.updateExtras(HashMap())
    }

    fun reconnect() {
        getENGINE()?.reconnect()
    }

    fun enableHighFrameRate(enable: Boolean) {
        getENGINE()?.enableHighFrameRate(enable)
    }


    fun liveLinkLogin(context: Context, config: CGLiveLinkLoginConfig, listener: OnCGLiveLinkLoginListener) {
        val engine = getENGINE()
        // Only ZennoRioFacade2 supports live-link login. Any other engine, or none, gets the
        // unsupported-feature error.
        if (engine is ZennoRioFacade2) {
            engine.liveLinkLogin(context, config, listener)
        } else {
            listener.onError(ErrorCodes.getFeatureUnsupported().first, ErrorCodes.getFeatureUnsupported().second)
        }
    }

    /**
     * 已弃用，直接回调错误
     * @param gameId: 游戏id
     * @param listener : 查询结果的回调
     */
    @Deprecated(message = "方法已弃用", level = DeprecationLevel.ERROR, replaceWith = (ReplaceWith("ZennoRioManager.requestRegionList(engineType,gameId,listener)")))
    fun requestRegionList(gameId: String, listener: OnCGGameInfoListener<List<ZennoRioRegionInfo>>) {
        // Always fails with code "-1" and makes no request.
        listener.onError("-1", "方法已弃用，是使用CloudGameManager.requestRegionList(engineType,gameId,listener)代替")
    }

    /**
     * 查询游戏区域列表，结果异步回调
     * @param uid 用户ID 当前用户的唯一ID
     * @param engineType
     * @param gameId: 游戏id
     * @param listener : 查询结果的回调
     */
    fun requestRegionList(uid: String, engineType: Int, gameId: String, listener: OnCGGameInfoListener<List<CGGameRegionInfo>>) {
        DebugLogger.log("call api",
            "requestRegionList,requestRegionList:$engineType,gameId:$gameId"
        )
        if (gameId.isEmpty()) {
            // An empty gameId fails with the parameter error before any analytics report or engine
            // lookup.
            listener.onError(ErrorCodes.Param.GAME_PARAM_ERROR.first, ErrorCodes.Param.GAME_PARAM_ERROR.second)
            return
        }
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.let {
            // Reports the token, level, game id and host uid that the analytics service already
            // holds, together with the uid given here.
            it.reportUserInfo(uid, it.userToken, it.userLevel, it.gameId, it.hostUid)
        }
        // getEngine applies the isEngineEnabled filter, so the query gets the engine-not-exists error
        // unless that engine is already in a game.
        getEngine(engineType)?.queryRegions(engineType, gameId, listener)
            ?: listener.onError(ErrorCodes.getEngineNotExists().first, ErrorCodes.getEngineNotExists().second)
    }
}

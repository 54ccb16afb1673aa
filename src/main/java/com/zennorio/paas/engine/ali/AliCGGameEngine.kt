/*
 * Adapts the ZennoRioEngine interface onto an AliCGGameOperator and an AliCGGameEventDispatcher,
 * and keeps a single copy of each for the life of the process. Most engine calls pass straight
 * through to the operator. Calls that wait on a result (queryRegions, login, prepareGame,
 * startGaming) first give their listener to the dispatcher and only then ask the operator to act.
 * Results come back as SDK messages that the dispatcher routes to that listener. initialize must
 * run first: it sets the enabled flag, stores the context, config and key pair that refreshLayout
 * reuses, and hooks SDK messages to the dispatcher.
 */
package com.zennorio.paas.engine.ali

import com.zennorio.paas.engineInfo
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alibaba.cloudgame.ACGGamePaaSService
import com.zennorio.paas.ZennoRioEngine
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.CGRemoteIntent
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.utils.RegionPingUtil
import java.lang.ref.WeakReference
import java.util.HashMap

object AliCGGameEngine : ZennoRioEngine {
    /**
     * The handler is bound to the main looper, so every SDK message reaches the dispatcher on the
     * main thread, whatever thread the SDK calls back on.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Only setEngineEnabled writes this flag, and initialize calls it before doing anything else,
     * so the starting true value matters only before the first initialize.
     */
    private var mEngineEnabled = true
    /**
     * Created lazily on the first getEventDispatcher call, and the same instance is returned after
     * that; the operator below works the same way through getOperator.
     */
    private val mDispatcherLazy = lazy { AliCGGameEventDispatcher() }
    /**
     * isPrepared and setPrepared read and write only this flag. isTouchEnabled and stopGame check
     * the dispatcher's own isPrepared instead.
     */
    private var mPrepared = false
    private val mOperatorLazy = lazy { AliCGGameOperator() }
    private var mRunning = true
    /**
     * Held weakly so the singleton does not keep the context alive, which means refreshLayout must
     * handle get() returning null.
     */
    private var mTempContext: WeakReference<Context>? = null
    /**
     * The key and secret are kept for refreshLayout's fallback path, used when no initial config
     * is stored; clearTempContext drops both.
     */
    private var mYjKey: String? = null
    private var mYjSecret: String? = null
    private var mInitialConfig: ZennoRioInitialConfig? = null
    private var mRemoteIntent: CGRemoteIntent? = null

    /** Log tag of the Ali engine events. */
    const val TAG = "AliCGGameEngine"

    internal fun getEventDispatcher(): AliCGGameEventDispatcher {
        return mDispatcherLazy.value
    }

    fun getOperator(): AliCGGameOperator {
        return mOperatorLazy.value
    }

    fun isRunning(): Boolean {
        return mRunning
    }

    fun getInitialConfig(): ZennoRioInitialConfig? {
        return mInitialConfig
    }

    fun setRemoteIntent(remoteIntent: CGRemoteIntent?) {
        mRemoteIntent = remoteIntent
    }

    fun getRemoteIntent(): CGRemoteIntent? {
        return mRemoteIntent
    }

    fun setInitialConfig(initialConfig: ZennoRioInitialConfig?) {
        mInitialConfig = initialConfig
    }

    fun setRunning(running: Boolean) {
        mRunning = running
    }

    /**
     * After this, refreshLayout does nothing, because both of its branches need a live context.
     * mInitialConfig is left in place.
     */
    fun clearTempContext() {
        mTempContext?.clear()
        mTempContext = null
        mYjKey = null
        mYjSecret = null
    }

    /**
     * Only releases the operator's config; releaseEngine is the call that resets the operator
     * itself.
     */
    override fun reset() {
        getOperator().releaseConfig()
    }

    override fun initialize(
        context: Context,
        config: ZennoRioInitialConfig,
    ) {
        // The flag set here is the one isEngineEnabled() returns, so an unsupported engine makes every
        // later call in initialize, refreshLayout, isEngineReady and getServerBizData take its disabled path.
        setEngineEnabled(getOperator().isPlaying())
        // Key and secret must both be non-empty, or initialize stores nothing and adds no
        // listener. For example, yjSecret "" returns at once, even when the engine is enabled.
        if (config.yjKey.isNotEmpty() && config.yjSecret.isNotEmpty()) {
            if (!isEngineEnabled()) {
                return
            }
            // Context and credentials are stored before init2 runs, so a later refreshLayout can
            // repeat the same init.
            mTempContext = WeakReference(context)
            mInitialConfig = config
            mYjKey = config.yjKey
            mYjSecret = config.yjSecret
            getOperator().init2(context, config)
            // SDK events are forwarded to the dispatcher on the main thread
            ACGGamePaaSService.addListener { handlerId, type, code, msg, level ->
                mMainHandler.post {
                    // getOperator() is evaluated when the posted runnable runs, not when the
                    // listener was added.
                    getEventDispatcher().dispatchMessage(handlerId, type, code, msg, level, getOperator())
                }
            }
        }
    }

    override fun refreshLayout() {
        if (!isEngineEnabled()) {
            return
        }
        // Prefer the stored initial config, otherwise fall back to the stored key and secret
        val config = mInitialConfig
        // Copied into a local val so the null check can smart-cast. The return inside let leaves
        // refreshLayout itself, so init2 and initSdk never both run.
        if (config != null) {
            mTempContext?.get()?.let { context ->
                getOperator().init2(context, config)
                return
            }
        }
        // The fallback needs a live context plus both stored strings. Because the branch above
        // returns whenever a config and a context both exist, this path only runs when
        // mInitialConfig is null.
        if (mTempContext?.get() != null && mYjKey != null && mYjSecret != null) {
            getOperator().initSdk(mTempContext?.get()!!, mYjKey!!, mYjSecret!!)
        }
    }

    override fun mapCoordinates(
        eventSource: Int,
        axisIndex: Int,
        x: Int,
        y: Int,
    ): IntArray {
        // Returns the operator's mapped point as is; the size and layout of the array are set by
        // getTouchPoint.
        return getOperator().getTouchPoint(eventSource, axisIndex, x, y)
    }

    override fun isEngineEnabled(): Boolean {
        return mEngineEnabled
    }

    override fun setEngineEnabled(enabled: Boolean) {
        mEngineEnabled = enabled
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        getOperator().handleGenericMotionEvent(event)
    }

    override fun handleKeyDown(
        keyCode: Int,
        event: KeyEvent,
    ) {
        getOperator().handleKeyDown(keyCode, event)
    }

    override fun handleKeyUp(
        keyCode: Int,
        event: KeyEvent,
    ) {
        getOperator().handleKeyUp(keyCode, event)
    }

    override fun handleTouchEvent(event: MotionEvent) {
        getOperator().handleTouchEvent(event)
    }

    override fun isTouchEnabled(): Boolean {
        // Touch input follows the dispatcher's prepared state, not mPrepared.
        return getEventDispatcher().isPrepared()
    }

    /**
     * A null key returns all three known entries. Any other key returns a single entry, and
     * unknown keys map to an empty string, so getExtraInfo("foo") gives {"foo": ""}.
     */
    override fun getExtraInfo(key: String?): Map<String, String> {
        val extras = HashMap<String, String>()
        if (key == null) {
            extras["ali_game_session"] = getConfigValue("ali_game_session")
            extras["ali_display_size"] = getConfigValue("ali_display_size")
            extras["ali_game_vertical"] = getConfigValue("ali_game_vertical")
        } else {
            extras[key] = getConfigValue(key)
        }
        return extras
    }

    override fun isPrepared(): Boolean {
        return mPrepared
    }

    /**
     * A disabled engine returns an empty string without calling the SDK core manager.
     */
    fun getServerBizData(): String {
        return if (isEngineEnabled()) {
            ACGGamePaaSService.getCoreManager().bizDataForServer
        } else {
            ""
        }
    }

    override fun setPrepared(prepared: Boolean) {
        mPrepared = prepared
    }

    override fun getVideoQualities(): List<ZennoRioVideoQualityInfo> {
        return getOperator().getVideoQualityList()
    }

    override fun sendMessage(data: String) {
        getOperator().sendMessage(data)
    }

    override fun sendMotionEvent(
        sourceId: Int,
        actionEvent: Int,
    ) {
        getOperator().sendInputEvent(sourceId, actionEvent)
    }

    override fun sendPointerEvent(
        sourceId: Int,
        actionEvent: Int,
        x: Int,
        y: Int,
    ) {
        getOperator().sendTouchEvent(sourceId, actionEvent, x, y)
    }

    override fun sendKeyboardEvent(
        keyEvent: Int,
        motionEvent: Int,
    ) {
        getOperator().sendKeyboardEvent(keyEvent, motionEvent)
    }

    override fun sendRelativePointer(
        eventSource: Int,
        axisIndex: Int,
        x: Int,
        y: Int,
    ) {
        getOperator().sendMouseEvent(eventSource, axisIndex, x, y)
    }

    override fun sendText(message: String) {
        getOperator().setLanguage(message)
    }

    override fun setLocalMode(local: Boolean) {
        getOperator().setLocalMode(local)
    }

    override fun setMicEnabled(enabled: Boolean) {
        getOperator().setVirtualHid(enabled)
    }

    override fun setPlayerIndex(index: Int) {
        getOperator().setPlayerIndex(index)
    }

    override fun setStatsVisible(visible: Boolean) {
        getOperator().setLoadingVisible(visible)
    }

    override fun setInputEnabled(
        enableTouch: Boolean,
        enablePhys: Boolean,
    ) {
        getOperator().setHidConfig(enableTouch, enablePhys)
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        getOperator().setVideoQuality(videoInfo)
    }

    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? {
        return getOperator().getVideoQuality()
    }

    override fun updateExtras(bundle: HashMap<String, String>) {
        getOperator().setExtras(bundle)
    }

    override fun enterBackground() {
        getOperator().cancelPrepare()
    }

    override fun resumeGame() {
        getOperator().recycle()
    }

    /**
     * A disabled engine always reports itself ready, so only an enabled engine depends on the
     * operator's plugin state.
     */
    override fun isEngineReady(): Boolean {
        if (!isEngineEnabled()) {
            return true
        }
        return getOperator().isPluginReady()
    }

    override fun pauseGame() {
        getOperator().pause()
        mRunning = true
    }

    override fun releaseEngine() {
        getOperator().reset()
    }

    override fun clearInputState() {
        getOperator().exitGame()
    }

    override fun setMute(
        context: Context,
        mute: Boolean,
    ) {
        getOperator().setMute(context, mute)
    }

    override fun setRenderSize(
        context: Context,
        size: Int,
    ) {
        getOperator().setVideoSize2(context, size)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        getOperator().onWindowFocusChanged(hasFocus)
    }

    override fun getSessionId(): String {
        return getOperator().getRegion()
    }

    override fun getStatusText(ch: Boolean): String {
        return getOperator().getCurrentRegion(ch)
    }

    override fun queryRegions(
        engineType: Int?,
        gameId: String?,
        listener: OnCGGameInfoListener<List<CGGameRegionInfo>>,
    ) {
        // Hosts are pinged first. The listener is registered before loadGame, so the region
        // results the load produces have a receiver. A null gameId is sent as "".
        RegionPingUtil.pingHosts()
        getEventDispatcher().registerRegionInfoListener(listener)
        getOperator().loadGame(gameId ?: "")
    }

    override fun startGame(
        gameId: String,
        accountId: String?,
        accountToken: String?,
    ) {
        getOperator().startPrepare(gameId, accountId, accountToken)
    }

    override fun queryFlag(callback: OnCGGameInfoListener<Boolean>) {
        getOperator().queryReady(callback)
    }

    override fun startGaming(
        context: Context,
        contentView: FrameLayout,
        isPortrait: Boolean,
        listener: OnCGGamingListener,
    ) {
        // The dispatcher gets the gaming listener before the view is attached, and the player
        // index is reset to 0 on every start.
        mRunning = true
        val eventDispatcher = getEventDispatcher()
        eventDispatcher.startGaming(listener)
        getOperator().setPlayerIndex(0)
        getOperator().attachView(context, isPortrait, contentView)
    }

    override fun stopGame(release: Boolean) {
        // While the dispatcher is prepared, the caller's release argument is ignored and false is
        // passed. Otherwise release goes through unchanged. The dispatcher is reset in both cases.
        if (getEventDispatcher().isPrepared()) {
            getOperator().stopGame(false)
        } else {
            getOperator().stopGame(release)
        }
        getEventDispatcher().reset()
    }

    override fun login(
        accountId: String,
        accountToken: String,
        listener: OnCGGameInfoListener<@JvmSuppressWildcards ZennoRioStateInfo>,
    ) {
        // The state listener is registered before the request, so the state result can reach it.
        getEventDispatcher().registerStateListener(listener)
        getOperator().requestGameState(accountId, accountToken)
    }

    override fun prepareGame(
        config: ZennoRioConfig,
        ignoredNetworkError: Boolean,
        listener: OnCGGamePrepareListener,
    ) {
        // The dispatcher's isReady takes the value of ignoredNetworkError before the prepare
        // listener is registered.
        getEventDispatcher().isReady = ignoredNetworkError
        getEventDispatcher().registerPrepareListener(listener)
        // The game id and cid come from the CurrentGameSession stored in ObjectRegistry, not from
        // config. If there is no session or either value is empty, the listener gets
        // GAME_PARAM_ERROR and the operator is not touched. For example, gameId "g1" with cid ""
        // fails here.
        val engineInfo = ObjectRegistry.get(CurrentGameSession::class.java)
        val loadGameId = engineInfo?.engineInfo?.gameId ?: ""
        val loadCid = engineInfo?.engineInfo?.cid ?: ""
        if (loadGameId.isEmpty() || loadCid.isEmpty()) {
            listener.onError(
                ErrorCodes.EngineErrorCodes.GAME_PARAM_ERROR.first,
                ErrorCodes.EngineErrorCodes.GAME_PARAM_ERROR.second,
            )
            return
        }
        // Builds a new config from the session's game id and cid plus the caller's account,
        // region, controller and other fields, then hands it to the operator.
        getOperator().applyConfig(
            ZennoRioConfig(
                loadGameId,
                config.accountId,
                config.accountToken,
                config.accountLevel,
                config.regionId,
                config.controllerId,
                loadCid,
                config.param,
                config.enableCustomPad,
                config.cmdParam,
                dispatchLogin = config.dispatchLogin,
                connectType = config.connectType,
                linkPlayHostId = config.linkPlayHostId,
            ),
        )
    }

    /**
     * Only the three ali_ keys have values; every other key yields an empty string.
     */
    private fun getConfigValue(key: String): String {
        return when (key) {
            "ali_game_session" -> getOperator().getRegion()
            "ali_game_vertical" -> getOperator().getLinkPlayFlag()
            "ali_display_size" -> getOperator().getDisplaySize()
            else -> ""
        }
    }
}

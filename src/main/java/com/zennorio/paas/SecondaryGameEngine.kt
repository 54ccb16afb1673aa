/*
 * Adapts the ZennoRioEngine contract onto one WrCGGameOperator and one WrCGGameEventDispatcher
 * held by a single object, so every caller shares their state. Session, view, input, quality and
 * lifecycle requests go to the operator, while the dispatcher receives the gaming listener and
 * pending flags. The object keeps its own prepared and engineEnabled flags, separate from the
 * dispatcher's prepared state, which drives touch enablement and the stop path. Calling initialize
 * records whether the operator reports playing and starts the SDK only then. Region queries and
 * login answer with the 4001 unsupported pair.
 */
package com.zennorio.paas

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.engine.wr.WrCGGameEventDispatcher
import com.zennorio.paas.engine.wr.WrCGGameOperator
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.utils.RegionPingUtil

/**
 * Singleton engine that forwards to the Wr operator and dispatcher. Methods that only call super
 * keep the ZennoRioEngine defaults.
 */
/** The manager names engine type 6 (Wr) ZennoRioFacade. */
typealias ZennoRioFacade = SecondaryGameEngine

object SecondaryGameEngine : ZennoRioEngine {

    /**
     * Written only by setPrepared and read back as isPrepared.
     */
    private var prepared = false
    /**
     * Set by setEngineEnabled and read back as isEngineEnabled; starts true.
     */
    private var engineEnabled = true
    /**
     * JvmField makes the dispatcher a static field for Java and drops the generated getter, which
     * leaves room for getEventDispatcher below.
     */
    @JvmField
    internal val eventDispatcher = WrCGGameEventDispatcher()
    internal val operator = WrCGGameOperator()

    /** The Wr operator and dispatcher reach the engine as ZennoRioFacade.instance. */
    val instance: SecondaryGameEngine get() = this

    internal fun getEventDispatcher() = eventDispatcher

    fun getOperator() = operator

    /**
     * The operator's region string is what gets reported as the session id.
     */
    override fun getSessionId(): String = operator.getRegion()

    override fun initialize(context: Context, config: ZennoRioInitialConfig) {
        // Stores operator.isPlaying as the engine-enabled flag; the SDK is initialised only when that value
        // is true.
        operator.isPlaying().let {
            setEngineEnabled(it)
            if (!engineEnabled) {
                return@let
            }
            operator.initSdk(context, "", "")
        }
    }

    override fun startGaming(context: Context, contentView: FrameLayout, isPortrait: Boolean, listener: OnCGGamingListener) {
        // Both pending flags are raised before the view is attached and before the dispatcher
        // receives the listener, so they are already set when gaming begins.
        eventDispatcher.connectedPending = true
        eventDispatcher.localInputPending = true
        operator.attachView(context, isPortrait, contentView)
        eventDispatcher.startGaming(listener)
    }

    override fun queryRegions(engineType: Int?, gameId: String?, listener: OnCGGameInfoListener<List<CGGameRegionInfo>>) {
        // The host ping still runs, but the listener then gets the 4001 feature-unsupported code
        // and message through onError instead of a region list.
        RegionPingUtil.pingHosts()
        listener.onError(ErrorCodeTable.featureUnsupported.first, ErrorCodeTable.featureUnsupported.second)
    }

    override fun queryFlag(callback: OnCGGameInfoListener<Boolean>) {
        operator.queryReady(callback)
    }

    override fun prepareGame(config: ZennoRioConfig, recycle: Boolean, listener: OnCGGamePrepareListener) {
        super.prepareGame(config, recycle, listener)
    }

    override fun setPreloadItems(items: List<String>) {
        // The preload item list is handed to the operator as its options.
        operator.setOptions(items)
    }

    override fun login(accountId: String, accountToken: String, listener: OnCGGameInfoListener<ZennoRioStateInfo>) {
        // This engine does not perform login; the listener receives the 4001 pair as code and
        // message.
        listener.onError(ErrorCodeTable.featureUnsupported.first, ErrorCodeTable.featureUnsupported.second)
    }

    override fun startGame(gameId: String, id: String?, extra: String?) {
        super.startGame(gameId, id, extra)
    }

    override fun pauseGame() {
        operator.pause()
    }

    override fun resumeGame() {
        // Resuming goes through the operator's recycle call.
        operator.recycle()
    }

    override fun restartGame() {
        operator.restartGame()
    }

    override fun stopGame(release: Boolean) {
        // While the dispatcher reports prepared, the caller's flag is overridden, so
        // stopGame(true) becomes operator.stopGame(false); otherwise the flag passes through. The
        // dispatcher is reset in both cases, after the operator stops.
        if (eventDispatcher.isPrepared()) {
            operator.stopGame(false)
        } else {
            operator.stopGame(release)
        }
        eventDispatcher.reset()
    }

    override fun releaseEngine() {
        // Releasing maps to the operator's reset and leaves the prepared and engineEnabled flags
        // untouched.
        operator.reset()
    }

    /**
     * Readiness is reported as true whether or not initialize has run.
     */
    override fun isEngineReady(): Boolean = true

    override fun setVolume(volume: Int) {
        super.setVolume(volume)
    }

    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? = operator.getVideoQuality()
    override fun isPrepared(): Boolean = prepared
    /**
     * Touch enablement follows the dispatcher's prepared state, not the prepared flag that
     * setPrepared writes.
     */
    override fun isTouchEnabled(): Boolean = eventDispatcher.isPrepared()

    override fun setPlayerIndex(playerIndex: Int) {
        super.setPlayerIndex(playerIndex)
    }

    override fun getVideoQualities(): List<ZennoRioVideoQualityInfo> = operator.getVideoQualityList()

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        // The dispatcher's resolutionPending flag is raised before the operator is asked to change
        // quality.
        eventDispatcher.resolutionPending = true
        operator.setVideoQuality(videoInfo)
    }

    override fun setRenderSize(context: Context, size: Int) {
        // The integer size goes to the operator's setVideoSize together with the caller's context.
        operator.setVideoSize(context, size)
    }

    override fun setEngineEnabled(enabled: Boolean) {
        engineEnabled = enabled
    }

    override fun isEngineEnabled(): Boolean = engineEnabled

    override fun setRenderScale(scale: Float) {
        super.setRenderScale(scale)
    }

    override fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    override fun setInputEnabled(connected: Boolean, ready: Boolean) {
        super.setInputEnabled(connected, ready)
    }

    override fun setMicEnabled(enabled: Boolean) {
        super.setMicEnabled(enabled)
    }

    override fun setLocalMode(local: Boolean) {
        operator.setLocalMode(local)
    }

    override fun sendText(text: String) {

    }

    override fun sendPointerEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        // Pointer, keyboard and relative-pointer sends map to the operator's touch, keyboard and
        // mouse calls with their arguments unchanged.
        operator.sendTouchEvent(eventCode, motionEvent, x, y)
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        operator.sendKeyboardEvent(eventCode, motionEvent)
    }

    override fun sendRelativePointer(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        operator.sendMouseEvent(eventCode, motionEvent, x, y)
    }

    override fun sendMotionEvent(deviceType: Int, action: Int) {
        super.sendMotionEvent(deviceType, action)
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        // Raw Android events for generic motion, key down, key up and touch go straight to the
        // operator's matching handlers.
        operator.handleGenericMotionEvent(event)
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        operator.handleKeyDown(keyCode, event)
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        operator.handleKeyUp(keyCode, event)
    }

    override fun handleTouchEvent(event: MotionEvent) {
        operator.handleTouchEvent(event)
    }

    override fun sendMessage(data: String) {
        operator.sendMessage(data)
    }

    override fun launchGame(activity: Activity, appId: String, pkgName: String, url: String) {
        super.launchGame(activity, appId, pkgName, url)
    }

    /**
     * The key is not consulted; every call returns an empty map.
     */
    override fun getExtraInfo(key: String?): Map<String, String> = emptyMap<String, String>()

    override fun updateExtras(bundle: HashMap<String, String>) {
        // The bundle goes to the operator as its extras map.
        operator.setExtras(bundle)
    }

    override fun getGameState(): String {
        return super.getGameState()
    }

    override fun setNeedStats(context: Context, boolean: Boolean) {
        super.setNeedStats(context, boolean)
    }

    override fun setNightMode(nightMode: Boolean) {
        super.setNightMode(nightMode)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        // Of the lifecycle callbacks, only onStop reaches the operator; onStart and onDestroy keep
        // the interface defaults.
        operator.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        // The permission name and grant result are passed unchanged to the operator.
        operator.onPermissionResult(permission, isAllowed)
    }

    override fun getStatusText(verbose: Boolean): String {
        return super.getStatusText(verbose)
    }

}

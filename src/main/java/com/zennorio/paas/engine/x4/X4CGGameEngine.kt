/*
 * Implements ZennoRioEngine as a process-wide singleton that passes nearly every call straight to
 * a lazily created X4CGGameOperator. A lazily created X4CGGameEventDispatcher holds the gaming and
 * region listeners, and its own prepared state decides how stopGame stops and whether touch is
 * enabled. The object itself keeps three flags: enabled (the operator's SDK availability),
 * prepared (set after the SDK is initialized) and resumed. initialize should run before the other
 * calls, because getExtraInfo() depends on the enabled flag it sets. login never succeeds and
 * reports an unsupported error to its listener.
 */
package com.zennorio.paas.engine.x4

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.ZennoRioEngine
import com.zennorio.paas.ErrorCodes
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
 * Because this is an object, its flags and both lazy members are shared by every caller for the
 * life of the process.
 */
object X4CGGameEngine : ZennoRioEngine {

    /**
     * Read only through isPrepared(). It is separate from dispatcher.isPrepared(), which is what
     * stopGame and isTouchEnabled read.
     */
    private var prepared = false

    /**
     * Starts true, so getExtraInfo() queries the operator even before initialize() has run.
     */
    private var enabled = true

    /**
     * 是否恢复串流
     */
    private var resumed = true

    override fun initialize(context: Context, config: ZennoRioInitialConfig) {
        // isEngineEnabled() reads the same flag set here, so the operator is initialized only when
        // isAvailable() returned true. A false result also leaves the engine disabled.
        setEngineEnabled(operator.isSdkAvailable())
        if (isEngineEnabled()) {
            // The key and secret are taken from the config and passed on unchanged.
            operator.initSdk(context, config.key, config.secret)
            // Only stores a flag that isPrepared() reports. Nothing here forwards it to the
            // operator.
            setPrepared(true)
        }
    }

    override fun releaseEngine() {
        operator.reset()
    }

    override fun prepareGame(
        config: ZennoRioConfig,
        enableTrack: Boolean,
        listener: OnCGGamePrepareListener
    ) {
        // Uses the interface's default implementation; nothing here touches the operator or the
        // dispatcher.
        super.prepareGame(config, enableTrack, listener)
    }

    override fun startGame(gameId: String, accountId: String?, accountToken: String?) {
        super.startGame(gameId, accountId, accountToken)
    }

    override fun startGaming(
        context: Context,
        contentView: FrameLayout,
        isPortrait: Boolean,
        listener: OnCGGamingListener,
    ) {
        /** 更新串流状态 */
        resumed = true
        // The listener is registered with the dispatcher before the operator attaches the stream
        // view into contentView.
        dispatcher.startGaming(listener)
        operator.attachView(context, isPortrait, contentView)
    }

    override fun restartGame() {
        operator.restartGame()
    }

    override fun queryRegions(
        engineType: Int?,
        gameId: String?,
        listener: OnCGGameInfoListener<List<CGGameRegionInfo>>
    ) {
        // Host pings start before the region request. The listener goes to the dispatcher rather
        // than to the operator.
        RegionPingUtil.pingHosts()
        // A null gameId is passed to the operator as an empty string.
        dispatcher.setRegionInfoListener(listener)
        /** 设置游戏 ID */
        operator.requestRegionList(gameId ?: "")
    }

    /**
     * Fails on every call. The code and message both come from ErrorCodes.unsupportedError(),
     * which is called twice.
     */
    override fun login(
        accountId: String,
        accountToken: String,
        listener: OnCGGameInfoListener<ZennoRioStateInfo>
    ) {
        /** 直接回调错误 */
        listener.onError(ErrorCodes.unsupportedError().first, ErrorCodes.unsupportedError().second)
    }

    override fun stopGame(release: Boolean) {
        // If the dispatcher reports prepared, the caller's release value is ignored. For example,
        // stopGame(true) then calls operator.stopGame(false); otherwise release is passed through
        // as given.
        if (dispatcher.isPrepared()) {
            operator.stopGame(false)
        } else {
            operator.stopGame(release)
        }
        // Runs in both branches, after the operator has been stopped.
        dispatcher.reset()
    }

    override fun pauseGame() {
        operator.pause()
    }

    override fun resumeGame() {
        operator.recycle()
        // Set only after operator.recycle() returns, so isResumed keeps its old value if resume
        // throws.
        resumed = true
    }

    /**
     * An overload with no argument, declared outside the ZennoRioEngine overrides.
     */
    fun getExtraInfo(): Map<String, String> {
        // This is the same flag set by setEngineEnabled(). When it is false, an empty map is
        // returned and the operator is not queried.
        return if (isEngineEnabled()) {
            operator.envParams
        } else {
            HashMap()
        }
    }

    /**
     * Unlike the no-argument overload, this does not check isEngineEnabled(); every type value
     * returns operator.streamStatsMap.
     */
    override fun getExtraInfo(type: String?): Map<String, String> {
        /**
         * SDK 不做区别对待
         */
        return operator.streamStatsMap
    }

    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? {
        val value = operator.getVideoQuality()
        return value
    }

    override fun getVideoQualities(): MutableList<ZennoRioVideoQualityInfo> {
        val qualities = operator.getVideoQualityList()
        return qualities
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        operator.setVideoQuality(videoInfo)
    }

    override fun setRenderScale(scale: Float) {
        operator.setRenderScale(scale)
    }

    /**
     * The size value is forwarded as a screen ratio through setScreenRatio.
     */
    override fun setRenderSize(context: Context, size: Int) {
        operator.setScreenRatio(context, size)
    }

    override fun setVolume(volume: Int) {
        operator.setVolume(volume)
    }

    override fun setPrepared(prepared: Boolean) {
        // initialize() sets it to true when the operator is initialized.
        this.prepared = prepared
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    override fun setEngineEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setMicEnabled(enable: Boolean) {
        super.setMicEnabled(enable)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        operator.onWindowFocusChanged(hasFocus)
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        operator.onPermissionResult(permission, isAllowed)
    }

    /**
     * The text is handed to operator.setLanguage.
     */
    override fun sendText(text: String) {
        operator.setLanguage(text)
    }

    override fun sendMessage(data: String) {
        operator.sendMessage(data)
    }

    /**
     * Motion events go to sendInputEvent. Pointer events below go to sendTouchEvent and relative
     * pointer events go to sendMouseEvent.
     */
    override fun sendMotionEvent(eventCode: Int, motionEvent: Int) {
        operator.sendInputEvent(eventCode, motionEvent)
    }

    override fun sendPointerEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        operator.sendTouchEvent(eventCode, motionEvent, x, y)
    }

    /**
     * Returns the operator's mapped point array as is.
     */
    override fun mapCoordinates(eventCode: Int, motionEvent: Int, x: Int, y: Int): IntArray {
        return operator.getTouchPoint(eventCode, motionEvent, x, y)
    }

    override fun sendRelativePointer(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        operator.sendMouseEvent(eventCode, motionEvent, x, y)
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        operator.sendKeyboardEvent(eventCode, motionEvent)
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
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

    override fun stopAudio() {
        operator.stopAudio()
    }

    override fun setMute(context: Context, mute: Boolean) {
        operator.setMute(context, mute)
    }

    override fun setLocalMode(local: Boolean) {
        operator.setLocalMode(local)
    }

    /**
     * The session id returned is the operator's region value.
     */
    override fun getSessionId(): String {
        return operator.getRegion()
    }

    override fun updateExtras(bundle: HashMap<String, String>) {
        operator.setExtras(bundle)
    }

    /**
     * The preload items are passed to the operator as options.
     */
    override fun setPreloadItems(items: List<String>) {
        operator.setOptions(items)
    }

    /**
     * The callback is answered by the operator's queryReady.
     */
    override fun queryFlag(callback: OnCGGameInfoListener<Boolean>) {
        operator.queryReady(callback)
    }

    override fun currentArchiveDeletable(): Boolean {
        return operator.currentArchiveDeletable()
    }

    override fun setArchiveDeletable(enable: Boolean) {
        operator.setArchiveDeletable(enable)
    }

    override fun enableHighFrameRate(enable: Boolean) {
        operator.enableHighFrameRate(enable)
    }

    override fun setPlayerIndex(index: Int) {
        operator.setPlayerIndex(index)
    }

    /**
     * Depends on the dispatcher's prepared state, not on this object's prepared field.
     */
    override fun isTouchEnabled(): Boolean {
        return dispatcher.isPrepared()
    }

    override fun onStart() {
        operator.onStart()
    }

    override fun onStop() {
        operator.onStop()
    }

    override fun isEngineReady(): Boolean {
        // Returns true whether or not initialize() has run or the SDK is available.
        return true
    }

    override fun isEngineEnabled(): Boolean {
        return enabled
    }

    /**
     * Read-only view of the resumed flag.
     */
    val isResumed: Boolean
        get() = resumed

    fun setResumed(value: Boolean) {
        resumed = value
    }

    /**
     * Created on first access, and shared by startGaming, queryRegions, stopGame and
     * isTouchEnabled.
     */
    internal val dispatcher: X4CGGameEventDispatcher by lazy {
        X4CGGameEventDispatcher()
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses create a single
     * operator. It is public, so other code can call it directly.
     */
    val operator: X4CGGameOperator by lazy {
        X4CGGameOperator()
    }

}

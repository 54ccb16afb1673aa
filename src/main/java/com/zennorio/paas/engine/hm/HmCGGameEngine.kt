/*
 * A singleton GameEngine that passes most calls to a lazily built HmCGGameOperator and routes the
 * gaming listener through a lazily built HmCGGameEventDispatcher. startGaming registers the
 * listener with the dispatcher before the operator attaches the view. The dispatcher's prepared
 * state then decides how stopGame releases and whether touch is enabled. The object also keeps
 * three flags of its own (prepared, engineEnabled, initialized) that only its setters change.
 * login and queryRegions answer with the feature-unsupported error instead of a result.
 */
package com.zennorio.paas.engine.hm

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.ErrorCodeTable
import com.zennorio.paas.GameEngine
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.toJson2
import com.zennorio.paas.utils.RegionPingUtil

/**
 * @see HmCGGameOperator
 * @see HmCGGameEventDispatcher
 */
object HmCGGameEngine : GameEngine {

    /**
     * Created on first access. It holds the listener from startGaming and a prepared state that
     * stopGame and isTouchEnabled read; stopGame resets it.
     */
    val dispatcher by lazy { HmCGGameEventDispatcher() }

    /**
     * Created on first access. Nearly every engine call, from playback and quality to audio and
     * lifecycle, goes through this operator.
     */
    val gameOperator by lazy { HmCGGameOperator() }

    /**
     * Written only by setPrepared and returned by isPrepared. It is separate from the dispatcher's
     * prepared state, which drives touch and stop behaviour.
     */
    private var prepared = false

    /**
     * Starts true, but initialize replaces it with the operator's playing state at that moment.
     */
    private var engineEnabled = true

    /**
     * Written by setInitialized; nothing in this object reads it.
     */
    private var initialized = false

    // The operator and dispatcher reach the engine's parts through these.
    fun getEventDispatcher() = dispatcher

    fun getOperator() = gameOperator

    fun gameOperator() = gameOperator

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    fun getLogTag() = "HmCGGameEngine"

    fun logTag() = getLogTag()

    /**
     * Only the operator's player is destroyed; the dispatcher and the three flags keep their
     * values.
     */
    override fun reset() {
        gameOperator.destroyPlayer()
    }

    override fun initialize(context: Context, config: ZennoRioInitialConfig) {
        // The engine-enabled flag takes whether the operator is playing at the moment of
        // initialization. Context and config are not read here.
        setEngineEnabled(gameOperator.isPlaying())
    }

    override fun startGaming(context: Context, contentView: FrameLayout, isPortrait: Boolean, listener: OnCGGamingListener) {
        // The listener is registered first, so the dispatcher already holds it when the operator
        // receives the view.
        dispatcher.startGaming(listener)
        gameOperator.attachView(context, isPortrait, contentView)
    }

    override fun sendMessage(data: String) {
        gameOperator.sendMessage(data)
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        gameOperator.onPermissionResult(permission, isAllowed)
    }

    override fun onStart() {
        gameOperator.onStart()
    }

    override fun onStop() {
        gameOperator.onStop()
    }

    override fun updateExtras(bundle: HashMap<String, String>) {
        // An empty map is sent as an empty string rather than as JSON. A map such as a→1 goes
        // through toJson2 before sendMessage.
        val dataInfo = if (bundle.isEmpty()) {
            ""
        } else {
            bundle.toJson2()
        }
        sendMessage(dataInfo)
    }

    override fun stopGame(release: Boolean) {
        // If the dispatcher is prepared, the operator gets false whatever the caller passed;
        // otherwise the caller's release value is used. The dispatcher is reset in both cases.
        if (dispatcher.isPrepared()) {
            gameOperator.stopGame(false)
        } else {
            gameOperator.stopGame(release)
        }
        dispatcher.reset()
    }

    override fun setMute(context: Context, mute: Boolean) {
        gameOperator.setMute(context, mute)
    }

    override fun getVideoQualities(): List<ZennoRioVideoQualityInfo> {
        return gameOperator.getVideoQualityList()
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        gameOperator.setVideoQuality(videoInfo)
    }

    override fun isPrepared(): Boolean {
        return prepared
    }

    override fun isTouchEnabled(): Boolean {
        // Touch is enabled by the dispatcher's prepared state, not by the prepared field that
        // setPrepared writes.
        return dispatcher.isPrepared()
    }

    override fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? {
        return gameOperator.getVideoQuality()
    }

    override fun setPreloadItems(items: List<String>) {
        gameOperator.setOptions(items)
    }

    override fun releaseEngine() {
        gameOperator.reset()
    }

    override fun queryFlag(callback: OnCGGameInfoListener<Boolean>) {
        gameOperator.queryReady(callback)
    }

    override fun login(accountId: String, accountToken: String, listener: OnCGGameInfoListener<ZennoRioStateInfo>) {
        // 不支持
        val errorCodeTable = ErrorCodeTable.instance
        // Both the code and the message come from the table's feature-unsupported pair, reported
        // through onError.
        listener.onError(errorCodeTable.getFeatureUnsupported().first, errorCodeTable.getFeatureUnsupported().second)
    }

    /**
     * The host ping starts before the error is reported, but the listener never receives a region
     * list here.
     */
    override fun queryRegions(engineType: Int?, gameId: String?, listener: OnCGGameInfoListener<List<CGGameRegionInfo>>) {
        // 主动进行一次Ping测试
        RegionPingUtil.pingHosts()

        // 不支持
        val errorCodeTable = ErrorCodeTable.instance
        listener.onError(errorCodeTable.getFeatureUnsupported().first, errorCodeTable.getFeatureUnsupported().second)
    }

    override fun setRenderSize(context: Context, size: Int) {
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
    }

    override fun handleTouchEvent(event: MotionEvent) {
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
    }

    override fun isEngineReady(): Boolean {
        // Reports ready whatever the operator or flags say.
        return true
    }

    override fun setRenderScale(scale: Float) {
        gameOperator.setRenderScale(scale)
    }

    override fun sendText(text: String) {
    }

    override fun getExtraInfo(key: String?): Map<String, String> {
        return emptyMap()
    }

    override fun setLocalMode(local: Boolean) {
        gameOperator.setLocalMode(local)
    }

    /**
     * initialize also calls this, so a later call overrides the value captured at initialization,
     * and the reverse.
     */
    override fun setEngineEnabled(enabled: Boolean) {
        this.engineEnabled = enabled
    }

    override fun isEngineEnabled(): Boolean {
        return engineEnabled
    }

    override fun sendPointerEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    override fun sendRelativePointer(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
    }

    override fun stopAudio() {
        gameOperator.stopAudio()
    }

    override fun clearInputState() {
        gameOperator.exitGame()
    }

    override fun restartGame() {
        gameOperator.restartGame()
    }

    override fun pauseGame() {
        gameOperator.pause()
    }

    override fun resumeGame() {
        gameOperator.recycle()
    }

    override fun getSessionId(): String {
        return gameOperator.getRegion()
    }
}

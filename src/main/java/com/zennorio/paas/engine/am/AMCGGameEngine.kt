/*
 * Adapts the ZennoRioEngine contract to a single-instance engine that forwards most calls to a
 * lazily built AMCGGameOperator, while AMCGGameEventDispatcher holds the gaming listener.
 * Initialization runs the operator's SDK setup first, then copies isInitialized into the enabled
 * flag. Starting a game registers the listener on the dispatcher before the operator attaches the
 * view. Stopping resets the dispatcher before the operator stops. Login and region queries answer
 * with featureUnsupported through their listener, and several input and messaging calls have empty
 * bodies.
 */
package com.zennorio.paas.engine.am

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.ZennoRioEngine
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.utils.RegionPingUtil
import java.util.HashMap

object AMCGGameEngine : ZennoRioEngine {

    // The operator and dispatcher reach the engine through these.
    val instance: AMCGGameEngine get() = this
    const val TAG = "AMCGGameEngine"
    /**
     * Read by initialize right after initSdk returns; whatever value it holds at that moment
     * becomes engineEnabled.
     */
    var isInitialized = false

    fun logTag() = TAG

    /**
     * Built on first access, so no dispatcher exists until a game is started or stopped.
     */
    val dispatcher by lazy {
        AMCGGameEventDispatcher()
    }

    val operator by lazy {
        AMCGGameOperator()
    }

    /**
     * Both flags start false and change only through setEngineEnabled and setPrepared.
     */
    private var engineEnabled = false
    private var prepared = false

    override fun isEngineEnabled(): Boolean = engineEnabled

    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? {
        return operator.getVideoQuality()
    }

    override fun getVideoQualities(): List<ZennoRioVideoQualityInfo>? {
        return operator.getVideoQualityList()
    }

    /**
     * Reports ready unconditionally, independent of engineEnabled and prepared.
     */
    override fun isEngineReady(): Boolean = true

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        operator.setVideoQuality(videoInfo)
    }

    override fun setMute(context: Context, mute: Boolean) {
        operator.setMute(context, mute)
    }

    override fun isPrepared(): Boolean = prepared

    override fun getExtraInfo(key: String?): Map<String, String> = emptyMap()

    /**
     * The session id is whatever region string the operator currently returns.
     */
    override fun getSessionId(): String = operator.getRegion()

    override fun sendMessage(data: String) {

    }

    override fun updateExtras(bundle: HashMap<String, String>) {

    }

    override fun setRenderSize(context: Context, size: Int) {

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

    override fun initialize(context: Context, config: ZennoRioInitialConfig) {
        operator.initSdk(context, config.key, config.secret)
        // Must follow initSdk so the enabled flag sees any change initSdk makes to isInitialized.
        setEngineEnabled(isInitialized)
    }

    override fun login(accountId: String, accountToken: String, listener: OnCGGameInfoListener<ZennoRioStateInfo>) {
        // Fails immediately through the listener with the featureUnsupported code and message
        // pair; no account data is used.
        listener.onError(ErrorCodes.featureUnsupported.first, ErrorCodes.featureUnsupported.second)
    }

    override fun pauseGame() {
        operator.pause()
    }

    override fun queryRegions(engineType: Int?, gameId: String?, listener: OnCGGameInfoListener<List<CGGameRegionInfo>>) {
        // The host ping runs first, but the listener still receives only the featureUnsupported
        // error, never a region list.
        RegionPingUtil.pingHosts()
        listener.onError(ErrorCodes.featureUnsupported.first, ErrorCodes.featureUnsupported.second)
    }

    override fun releaseEngine() {
        operator.reset()
    }

    override fun resumeGame() {
        operator.resume()
    }

    override fun sendPointerEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {

    }

    override fun sendRelativePointer(
        eventCode: Int,
        motionEvent: Int,
        x: Int,
        y: Int
    ) {
        
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {

    }

    override fun sendText(text: String) {

    }

    override fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    override fun setEngineEnabled(enabled: Boolean) {
        engineEnabled = enabled
    }

    override fun startGaming(
        context: Context,
        contentView: FrameLayout,
        isPortrait: Boolean,
        listener: OnCGGamingListener,
    ) {
        // The listener is registered before the view is attached, so it is already in place when
        // the operator starts on the view.
        dispatcher.startGaming(listener)
        operator.attachView(context, isPortrait, contentView)
    }

    override fun stopGame(release: Boolean) {
        // Tear-down runs in the same order as startGaming: dispatcher first, then operator.
        dispatcher.reset()
        operator.stopGame()
    }

}

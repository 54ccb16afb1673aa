/*
 * Gives every player operation a default body, either a no-op or a neutral value such as false,
 * null, an empty string or an empty collection. An implementation therefore overrides only the
 * calls it supports, and callers can invoke any member on any player. Several members appear in
 * near-duplicate forms under different names, and each form is defaulted independently.
 */
package com.zennorio.paas

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioVideoQualityInfo

/**
 * Extending ZennoRioPreparer also makes every player offer the preparation steps, which are
 * likewise defaulted.
 */
interface ZennoRioPlayer : ZennoRioPreparer {

    fun resume() {
    }

    fun setRenderScale(scale: Float) {
    }

    fun sendInputEvent(eventCode: Int, motionEvent: Int) {
    }

    fun sendTouchEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    fun startGame(activity: Activity, appId: String, pkgName: String, url: String) {
    }

    fun setVideoSize(context: Context, size: Int) {
    }

    fun init(context: Context, config: ZennoRioInitialConfig) {
    }

    fun initSdk(context: Context, key: String, secret: String) {
    }

    fun setMute(context: Context, mute: Boolean) {
    }

    fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
    }

    // 默认实现直接回调 false
    fun queryReady(callback: OnCGGameInfoListener<Boolean>) {
        // The callback runs on the caller's thread before queryReady returns.
        callback.onResponse(false)
    }

    fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
    }

    fun sendMessage(data: String) {
    }

    fun login(accountId: String, accountToken: String) {
    }

    fun setExtras(bundle: HashMap<String, String>) {
    }

    fun setOptions(items: List<String>) {
    }

    /**
     * Called without an argument, stopGame passes release as true.
     */
    fun stopGame(release: Boolean = true) {
    }

    fun getVersion(): String = ""

    /**
     * The return type is nullable, yet the default implementation returns a non-null empty string.
     */
    fun getCurrentRegion(ch: Boolean = true): String? = ""

    fun setBufferSize(context: Context, size: Int) {
    }

    fun sendText(words: String) {
    }

    /**
     * A null result means this player maps no touch point.
     */
    fun getTouchPoint(eventCode: Int, motionEvent: Int, x: Int, y: Int): IntArray? = null

    fun exitGame() {
    }

    fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    fun setGameId(gameId: String) {
    }

    fun setLocalMode(local: Boolean) {
    }

    /**
     * A player that does not override this reports its current archive as not deletable.
     */
    fun currentArchiveDeletable(): Boolean = false

    fun dispose() {
    }

    fun showLoading(show: Boolean) {
    }

    fun enableHighFrameRate(enable: Boolean) {
    }

    fun destroyPlayer() {
    }

    fun getVideoQualityList(): List<ZennoRioVideoQualityInfo> = emptyList()

    fun reconnect() {
    }

    fun handleGenericMotionEvent(event: MotionEvent) {
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent) {
    }

    fun handleKeyUp(keyCode: Int, event: KeyEvent) {
    }

    fun handleTouchEvent(event: MotionEvent) {
    }

    /**
     * A player that does not override this always reports that it is not playing.
     */
    fun isPlaying(): Boolean = false

    fun getVideoQuality(): ZennoRioVideoQualityInfo? = null

    /**
     * Each call returns a new empty map, so callers can modify it without touching shared state.
     */
    fun getStats(): HashMap<Int, Int> = HashMap()

    fun onPermissionResult(permission: String, isAllowed: Boolean) {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    fun pause() {
    }

    fun restartGame() {
    }

    fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
    }

    fun setArchiveDeletable(enable: Boolean) {
    }

    fun setPlayerIndex(index: Int) {
    }

    fun setVolume(volume: Int) {
    }

    // The operators' own steps, under the names they override.
    fun init2(context: Context, config: ZennoRioInitialConfig) {
    }

    fun loadGame(gameId: String) {
    }

    fun requestGameState(accountId: String, accountToken: String) {
    }

    fun requestRegionList(gameId: String) {
    }

    fun pause2() {
    }

    fun resume2() {
    }

    fun recycle() {
    }

    fun reset() {
    }

    fun refresh() {
    }

    /**
     * Without an override, the SDK reports itself unavailable.
     */
    fun isSdkAvailable(): Boolean = false

    /**
     * Without an override, input reports itself disabled.
     */
    fun isInputEnabled(): Boolean = false

    fun setLoadingVisible(visible: Boolean) {
    }

    fun setLoadingVisibility(visible: Boolean) {
    }

    fun setLanguage(words: String) {
    }

    fun setLanguageCode(words: String) {
    }

    fun setVideoSize2(context: Context, size: Int) {
    }

    fun setVideoSizeType(context: Context, size: Int) {
    }

    fun setScreenRatio(context: Context, size: Int) {
    }

    fun setSize(context: Context, size: Int) {
    }

    fun adjustSize(context: Context, size: Int) {
    }

    fun setAudio(context: Context, mute: Boolean) {
    }

    fun sendData(data: String) {
    }

    fun setAccount(accountId: String, accountToken: String) {
    }

    fun setExtraParams(bundle: HashMap<String, String>) {
    }

    fun setOverrideParams(bundle: HashMap<String, String>) {
    }

    /**
     * This overload takes coordinates and is chosen by argument count over the two-argument
     * sendInputEvent; both default to doing nothing.
     */
    fun sendInputEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    fun takeSnapShot(scale: Float) {
    }

    fun getRegion(): String = ""

    fun stopAudio() {
    }

    /**
     * This overload and the no-argument getRegion are separate members from getCurrentRegion,
     * whose ch parameter defaults to true.
     */
    fun getRegion(ch: Boolean): String = ""

    fun getAreaCode(ch: Boolean): String = ""

    fun getStatusText(ch: Boolean): String = ""

    /**
     * Like getStats, this returns a new empty map on every call.
     */
    fun getEventCodeMap(): HashMap<Int, Int> = HashMap()

    /**
     * This also returns a new empty map on every call.
     */
    fun getStreamParams(): HashMap<Int, Int> = HashMap()
}

/*
 * Defines what a streaming game engine offers callers: region and login queries, game preparation
 * and start, input forwarding, audio and video settings, and lifecycle hooks. Members without
 * bodies must be implemented. The rest default to no-ops or fixed answers, so an engine overrides
 * only what it supports. Queries, login, preparation and gaming report back through listener
 * callbacks instead of return values.
 */
package com.zennorio.paas

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo

/** Engines that declare GameEngine implement this same interface. */
typealias GameEngine = ZennoRioEngine

interface ZennoRioEngine {
  fun initialize(context: Context, config: ZennoRioInitialConfig) {
  }

  fun queryRegions(
    engineType: Int?,
    gameId: String?,
    listener: OnCGGameInfoListener<List<CGGameRegionInfo>>
  )

  fun login(
    accountId: String,
    accountToken: String,
    listener: OnCGGameInfoListener<ZennoRioStateInfo>
  )

  /**
   * The default reports success at once through onPrepared, ignoring config and
   * ignoredNetworkError.
   */
  fun prepareGame(
    config: ZennoRioConfig,
    ignoredNetworkError: Boolean,
    listener: OnCGGamePrepareListener
  ) {
    listener.onPrepared()
  }

  fun onPermissionResult(permission: String, isAllowed: Boolean) {
  }

  fun startGaming(
    context: Context,
    contentView: FrameLayout,
    isPortrait: Boolean,
    listener: OnCGGamingListener
  )

  fun startGame(gameId: String, accountId: String?, accountToken: String?) {
  }

  fun pauseGame() {
  }

  fun resumeGame() {
  }

  /**
   * Callers get release = true when they omit it. Kotlin forbids overrides from redeclaring this
   * default, so implementations inherit it.
   */
  fun stopGame(release: Boolean = true)

  fun restartGame() {
  }

  /**
   * Restores the stream after a disconnect. Only the Xf engine hands it on to its operator; the other
   * engines' operators keep ZennoRioPlayer's empty reconnect, so this default does nothing for them.
   */
  fun reconnect() {
  }

  /**
   * Of the send and handle input methods, only sendMotionEvent has a default, which is a no-op.
   * Every engine must implement the rest.
   */
  fun sendText(text: String)
  fun sendMessage(data: String)
  fun handleTouchEvent(event: MotionEvent)
  fun handleGenericMotionEvent(event: MotionEvent)
  fun handleKeyDown(keyCode: Int, event: KeyEvent)
  fun handleKeyUp(keyCode: Int, event: KeyEvent)
  fun sendPointerEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int)

  fun sendMotionEvent(eventCode: Int, motionEvent: Int) {
  }

  fun sendKeyboardEvent(eventCode: Int, motionEvent: Int)

  fun startAudio() {
  }

  fun stopAudio() {
  }

  fun onStart() {
  }

  fun onStop() {
  }

  fun setVolume(volume: Int) {
  }

  fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo)

  fun setMute(context: Context, mute: Boolean) {
  }

  fun enterBackground() {
  }

  fun refreshLayout() {
  }

  /**
   * The default answers false through the callback synchronously, before queryFlag returns.
   */
  fun queryFlag(callback: OnCGGameInfoListener<Boolean>) {
    callback.onResponse(false)
  }

  fun currentArchiveDeletable(): Boolean {
    return false
  }

  fun setArchiveDeletable(enable: Boolean) {
  }

  fun setStatsVisible(show: Boolean) {
  }

  fun setPlayerIndex(index: Int) {
  }

  fun setInputEnabled(enableTouch: Boolean, enablePhys: Boolean) {
  }

  fun setPrepared(prepared: Boolean) {
  }

  fun setEngineEnabled(enabled: Boolean) {
  }

  fun setMicEnabled(enable: Boolean) {
  }

  fun setLocalMode(local: Boolean) {
  }

  fun enableHighFrameRate(enable: Boolean) {
  }

  /**
   * Must be implemented, since unlike onDestroy and reset it has no default body.
   */
  fun releaseEngine()
  fun onWindowFocusChanged(hasFocus: Boolean) {
  }

  fun setPreloadItems(items: List<String>) {
  }

  fun setRenderScale(scale: Float) {
  }

  fun setRenderSize(context: Context, size: Int)
  fun isEngineEnabled(): Boolean
  fun isEngineReady(): Boolean
  /**
   * Default setters such as setPrepared and setInputEnabled discard their values. An engine that
   * stores those values must also override these getters, which otherwise report false.
   */
  fun isPrepared(): Boolean {
    return false
  }

  fun isTouchEnabled(): Boolean {
    return false
  }

  fun reset() {
  }

  fun sendRelativePointer(eventCode: Int, motionEvent: Int, x: Int, y: Int)

  /**
   * canonicalName is null for anonymous and local classes, which then get the fixed fallback name.
   */
  fun getEngineName(): String {
    return javaClass.canonicalName ?: "BaseCGGameEngine"
  }

  fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo?
  fun getVideoQualities(): List<ZennoRioVideoQualityInfo>?

  fun getStatusText(ch: Boolean): String {
    return ""
  }

  fun getExtraInfo(key: String?): Map<String, String>

  /**
   * Returning null means no coordinate mapping is offered, and callers must handle that case.
   */
  fun mapCoordinates(eventCode: Int, motionEvent: Int, x: Int, y: Int): IntArray? {
    return null
  }

  fun getSessionId(): String
  fun updateExtras(bundle: HashMap<String, String>)

  fun launchGame(activity: Activity, appId: String, pkgName: String, url: String) {
  }

  fun switchIme(listener: OnCGGameInfoListener<Boolean>) {
  }

  fun keepAlive() {
  }

  /**
   * By default both the game state and the status text are empty strings.
   */
  fun getGameState(): String {
    return ""
  }

  fun setNeedStats(context: Context, enable: Boolean) {
  }

  fun setNightMode(nightMode: Boolean) {
  }

  fun onDestroy() {
  }

  /** Called by the watchdog when the connection drops, so no key or button stays pressed. */
  fun clearInputState() {
  }
}

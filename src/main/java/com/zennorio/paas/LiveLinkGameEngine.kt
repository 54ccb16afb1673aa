/*
 * Adapts one XfCGGameOperator to the GameEngine interface as a singleton, mostly by forwarding
 * calls, some under different operator names. It keeps two flags of its own. prepared is only
 * stored and returned. engineEnabled is set in initialize from whether the operator is playing,
 * and it gates both SDK initialization and prepareGame. Gaming errors are reported through
 * listenerHub, so startGaming registers its listener there before checking anything.
 */
package com.zennorio.paas

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.ErrorCodes.EngineErrorCodes
import com.zennorio.paas.engine.xf.XfCGGameOperator
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGGamingListener
import com.zennorio.paas.listener.OnCGLiveLinkLoginListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.CGLiveLinkLoginConfig
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo

// Operations not overridden here use the GameEngine defaults.
/** The manager names engine type 7 (Xf) ZennoRioFacade2. */
internal typealias ZennoRioFacade2 = LiveLinkGameEngine

internal object LiveLinkGameEngine : GameEngine {
    /**
     * Holds the gaming listener set in startGaming and reports errors to it.
     */
    val listenerHub: CGGameDispatcher = CGGameDispatcher()
    val gameOperator: XfCGGameOperator =
        XfCGGameOperator()

    /**
     * Both flags start true, so prepareGame is not blocked before initialize has run.
     */
    private var prepared = true
    private var engineEnabled = true

    override fun pauseGame() {
        gameOperator.pause()
    }

    override fun restartGame() {
        gameOperator.restartGame()
    }

    override fun reconnect() = gameOperator.reconnect()

    override fun resumeGame() {
        gameOperator.resume()
    }

    override fun handleGenericMotionEvent(event: MotionEvent) = gameOperator.handleGenericMotionEvent(event)
    override fun handleKeyDown(keyCode: Int, event: KeyEvent) = gameOperator.handleKeyDown(keyCode, event)
    override fun handleKeyUp(keyCode: Int, event: KeyEvent) = gameOperator.handleKeyUp(keyCode, event)
    override fun handleTouchEvent(event: MotionEvent) = gameOperator.handleTouchEvent(event)
    override fun onPermissionResult(permission: String, isAllowed: Boolean) = gameOperator.onPermissionResult(permission, isAllowed)
    override fun onStart() = gameOperator.onStart()
    override fun onStop() = gameOperator.onStop()

    override fun sendKeyboardEvent(keyCode: Int, action: Int) = gameOperator.sendKeyboardEvent(keyCode, action)
    /**
     * Forwards under a different operator name, as does clearInputState below. Changing either
     * GameEngine method changes which operator call runs.
     */
    override fun enterBackground() = gameOperator.cancelPrepare()
    override fun setEngineEnabled(enabled: Boolean) { engineEnabled = enabled }
    override fun clearInputState() = gameOperator.exitGame()
    override fun setPrepared(prepared: Boolean) { this.prepared = prepared }
    override fun isPrepared(): Boolean = prepared
    override fun isEngineEnabled(): Boolean = engineEnabled
    /**
     * Always true, whatever state the operator is in.
     */
    override fun isEngineReady(): Boolean = true
    override fun sendPointerEvent(x: Int, y: Int, width: Int, height: Int) = gameOperator.sendTouchEvent(x, y, width, height)
    /**
     * Returns the operator's region as the session id.
     */
    override fun getSessionId(): String = gameOperator.getRegion()
    /**
     * An empty map for any type, including null.
     */
    override fun getExtraInfo(type: String?): Map<String, String> = emptyMap()
    override fun sendRelativePointer(dx: Int, dy: Int, flags: Int, deviceId: Int) = gameOperator.sendMouseEvent(dx, dy, flags, deviceId)

    override fun initialize(context: Context, config: ZennoRioInitialConfig) {
        // The engine counts as enabled only if the operator reports playing at this moment. When
        // it does not, the SDK is not initialized and later prepareGame calls fail with
        // engineUnavailable.
        setEngineEnabled(gameOperator.isPlaying())
        if (isEngineEnabled()) gameOperator.initSdk(context, config.key, config.secret)
    }

    override fun prepareGame(config: ZennoRioConfig, ignoredNetworkError: Boolean, listener: OnCGGamePrepareListener) {
        if (!isEngineEnabled()) {
            // The pair's two values become the error arguments, and the operator is never asked to
            // prepare.
            EngineErrorCodes.engineUnavailable.apply { listener.onError(first, second) }
            return
        }
        gameOperator.prepareGame(config, listener)
    }

    override fun startGaming(context: Context, container: FrameLayout, isPortrait: Boolean, listener: OnCGGamingListener) {
        // Set before the check so that a parameter error reaches this new listener rather than an
        // earlier one.
        listenerHub.setGamingListener(listener)
        // If the operator has not been initialized, no view is attached to the container.
        if (!gameOperator.isInitialized) {
            EngineErrorCodes.Gaming.gameParamError.apply { listenerHub.reportError(first, second) }
            return
        }
        gameOperator.attachView(context, isPortrait, container)
    }

    override fun sendMessage(content: String) = gameOperator.sendMessage(content)
    override fun updateExtras(extras: HashMap<String, String>) = gameOperator.setOverrideParams(extras)
    /**
     * Not an override, so it is reachable only through this object, not through GameEngine.
     */
    fun liveLinkLogin(context: Context, config: CGLiveLinkLoginConfig, callback: OnCGLiveLinkLoginListener) = gameOperator.loginLive(context, config, callback)
    override fun launchGame(activity: Activity, appId: String, pkgName: String, url: String) = gameOperator.startGame(activity, appId, pkgName, url)
    override fun stopGame(release: Boolean) = gameOperator.stopGame(release)
    override fun login(accountId: String, accountToken: String, callback: OnCGGameInfoListener<ZennoRioStateInfo>) { gameOperator.login(accountId, accountToken) }
    /**
     * A null game id is passed on as an empty string.
     */
    override fun queryRegions(engineType: Int?, gameId: String?, callback: OnCGGameInfoListener<List<CGGameRegionInfo>>) { gameOperator.loadGame(gameId ?: "") }
    override fun setVideoQuality(quality: ZennoRioVideoQualityInfo) = gameOperator.setVideoQuality(quality)
    override fun getVideoQualities(): List<ZennoRioVideoQualityInfo> = gameOperator.getVideoQualityList()
    override fun setRenderSize(context: Context, size: Int) = gameOperator.setVideoSizeType(context, size)
    override fun getCurrentVideoQuality(): ZennoRioVideoQualityInfo? = gameOperator.getVideoQuality()
    /**
     * Resets only the operator; prepared and engineEnabled keep their values.
     */
    override fun releaseEngine() = gameOperator.reset()

    // Text input is ignored by this engine.
    override fun sendText(text: String) {}
}

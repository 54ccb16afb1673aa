/*
 * Adapts the ZennoRioPlayer interface onto the XfSdkWrapper singleton. Most calls pass straight
 * through, and many input and settings calls have empty bodies. initSdk only stores the key as
 * appId. prepareGame reads engine info from UserConfigService, sets up the wrapper SDK on the
 * first call and starts prepare with a JSON parameter string. attachView checks auth through
 * CGGameCommonService before starting the game. initSdk should run before prepareGame so that
 * appId is set, and prepareGame before attachView.
 */
package com.zennorio.paas.engine.xf

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.AppContextProvider
import com.zennorio.paas.CGServiceLocator
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.LiveLinkGameEngine
import com.zennorio.paas.UserConfigService
import com.zennorio.paas.engine.xf.wrapper.XfSdkWrapper
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGLiveLinkLoginListener
import com.zennorio.paas.model.CGLiveLinkLoginConfig
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.toJson

/**
 * Cloud game engine adapter that forwards the ZennoRioPlayer calls to XfSdkWrapper.
 */
class XfCGGameOperator : ZennoRioPlayer {

    /**
     * Empty until prepareGame stores a bid from engine info. After a non-empty bid is stored, it
     * never changes, and isInitialized depends on it.
     */
    private var engineBid: String = ""
    /**
     * Set only by initSdk and sent as "appId" inside the prepare JSON. It stays empty if initSdk
     * is never called.
     */
    private var appId: String = ""

    override fun isPlaying(): Boolean =
        XfSdkWrapper.instance.isSupported()

    override fun getRegion(): String =
        XfSdkWrapper.instance.getToken()

    override fun getVideoQuality(): ZennoRioVideoQualityInfo? =
        XfSdkWrapper.instance.getCurrentQuality()?.let { ZennoRioVideoQualityInfo(it.first, it.second) }

    override fun initSdk(context: Context, key: String, secret: String) {
        appId = key
    }

    /**
     * True only once prepareGame has stored a non-empty bid.
     */
    val isInitialized: Boolean
        get() = engineBid.isNotEmpty()

    override fun prepareGame(config: ZennoRioConfig, listener: OnCGGamePrepareListener) {
        // If the service is not registered or has no engine info, both gameId and bid fall back to
        // empty strings.
        val uc = CGServiceLocator.get(UserConfigService::class.java)
        val gameId = uc?.getEngineInfo()?.gameId ?: ""
        val bid = uc?.getEngineInfo()?.bid ?: ""

        // The SDK is initialised once, with the first non-empty engine bid
        if (engineBid.isEmpty()) {
            engineBid = bid
            val ctx = AppContextProvider.getApp()
            XfSdkWrapper.instance.initSdk(ctx, bid)
        }

        // This is reached with an empty engineBid only when no non-empty bid has been stored. The
        // gameParamError pair is then reported as code and message, and prepare is never called.
        if (engineBid.isEmpty()) {
            val errorCodes = ErrorCodes.EngineErrorCodes.instance
            listener.onError(errorCodes.gameParamError.first, errorCodes.gameParamError.second)
            return
        }

        // Account fields from config are mixed with the stored appId. userLevel is sent as text,
        // so a level of 3 becomes "3".
        val paras = HashMap<String, Any?>().apply {
            put("uid", config.accountId)
            put("token", config.accountToken)
            put("gid", config.gameId)
            put("userLevel", config.accountLevel.toString())
            put("appId", appId)
            put("ext", config.param)
        }
        // The gameId argument comes from engine info, while "gid" inside the JSON comes from
        // config.gameId, so the wrapper receives both values.
        launch(config.accountId, config.accountToken, gameId, paras.toJson(), listener)
    }

    private fun launch(uid: String, token: String, gameId: String, ext: String, listener: OnCGGamePrepareListener) {
        XfSdkWrapper.instance.prepare(uid, token, gameId, ext, listener)
    }

    override fun cancelPrepare() {
        XfSdkWrapper.instance.cancelAllocate()
    }

    override fun loadGame(gameId: String) {}

    override fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        // If CGGameCommonService is not registered, the safe call skips everything, so no game
        // starts and no error is reported.
        CGServiceLocator.get(CGGameCommonService::class.java)?.verifyAuth { valid, code, info ->
            if (valid) {
                XfSdkWrapper.instance.startGame(
                        context,
                        contentView,
                        !isPortrait,
                        XfSdkWrapper.instance.getToken(),
                        LiveLinkGameEngine.listenerHub.listener,
                )
            } else {
                // A failed auth check is sent to the shared listener hub with the code and info
                // from verifyAuth.
                LiveLinkGameEngine.listenerHub.reportError(code, info)
            }
        }
    }

    fun loginLive(context: Context, config: CGLiveLinkLoginConfig, listener: OnCGLiveLinkLoginListener) {
        // Every field of config is passed positionally, so the argument order must match the
        // wrapper's liveLinkLogin signature.
        XfSdkWrapper.instance.liveLinkLogin(
                context,
                config.livePlatId,
                config.actId,
                config.pkgName,
                config.gameId,
                config.type,
                config.gameIcon,
                config.gameName,
                config.uid,
                config.avatar,
                config.nickName,
                config.appQQConnectId,
                config.secKey,
                config.sigKey,
                listener,
        )
    }

    override fun startGame(activity: Activity, appId: String, pkgName: String, url: String) {
        // The appId passed in here is used, not the one stored by initSdk.
        XfSdkWrapper.instance.startFaceRecognition(activity, appId, pkgName, url)
    }

    override fun stopGame(release: Boolean) {
        // The release flag is not read, and each call both stops the game and destroys the wrapper
        // session, in that order.
        XfSdkWrapper.instance.let {
            it.stopGame()
            it.onDestroy()
        }
    }

    override fun recycle() {}

    override fun onStart() {
        XfSdkWrapper.instance.onStart()
    }

    override fun onStop() {
        XfSdkWrapper.instance.onStop()
    }

    override fun pause() {
        XfSdkWrapper.instance.onPause()
    }

    override fun resume() {
        XfSdkWrapper.instance.onResume()
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        XfSdkWrapper.instance.onKeyDown(keyCode, event)
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        XfSdkWrapper.instance.onKeyUp(keyCode, event)
    }

    /**
     * These input, audio, language, login and override methods have empty bodies, so their calls
     * are dropped.
     */
    override fun handleTouchEvent(event: MotionEvent) {}

    override fun handleGenericMotionEvent(event: MotionEvent) {}
    override fun sendTouchEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {}
    override fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {}
    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {}

    override fun setVideoSizeType(context: Context, size: Int) {}

    override fun setAudio(context: Context, mute: Boolean) {}

    override fun sendMessage(data: String) {}

    override fun setLanguageCode(words: String) {}

    override fun login(accountId: String, accountToken: String) {}

    override fun setOverrideParams(bundle: HashMap<String, String>) {}

    /**
     * Always returns an empty string, unlike the no-argument getRegion.
     */
    override fun getRegion(ch: Boolean): String = ""

    override fun reconnect() {
        XfSdkWrapper.instance.reconnect()
    }

    override fun restartGame() {
        XfSdkWrapper.instance.restartGame()
    }

    override fun setBufferSize(context: Context, size: Int) {}

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        // Only the id is forwarded to the wrapper.
        XfSdkWrapper.instance.setVideoQuality(videoInfo.id)
    }

    override fun getVideoQualityList(): List<ZennoRioVideoQualityInfo> =
            XfSdkWrapper.instance.getQualityOptions().map { ZennoRioVideoQualityInfo(it.first, it.second) }

    override fun takeSnapShot(scale: Float) {
        XfSdkWrapper.instance.takeScreenShot(scale)
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        // Only the audio-recording and coarse-location permissions are handled. Any other
        // permission string is ignored.
        when (permission) {
            "android.permission.RECORD_AUDIO" -> XfSdkWrapper.instance.setVoiceEnabled(isAllowed)
            "android.permission.ACCESS_COARSE_LOCATION" -> XfSdkWrapper.instance.setGpsEnabled(isAllowed)
        }
    }

    /**
     * Returns a new empty map on every call.
     */
    override fun getStreamParams(): HashMap<Int, Int> = HashMap()
}

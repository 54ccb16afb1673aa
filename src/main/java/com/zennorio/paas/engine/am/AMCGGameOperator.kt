/*
 * Adapts a cloud game streaming SDK, built from PlayMCISdkManager and its MCISdkView, to the
 * ZennoRioPlayer interface. Call initSdk first, because it sets the SDK up once for the whole app.
 * Then attachView checks authorization through CGGameCommonService. Only if that succeeds does
 * startPlayer build the view and manager from the current session's game and engine info and start
 * the stream. Progress and failures go back through the shared AMCGGameEngine dispatcher as
 * loading stages 1 and 2 or as composite error codes. Later pause, resume, mute, back-key and
 * video-level calls go straight to the manager until stopGame tears it down.
 */
package com.zennorio.paas.engine.am

import com.zennorio.paas.config
import com.zennorio.paas.engineInfo
import com.zennorio.paas.gameInfo
import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.ErrorCodes.EngineErrorCodes
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.utils.LogUtils
import com.nortetec.commonplaysdk.PlayMCISdkManager
import com.nortetec.play.MCISdkView
import kotlin.math.abs

/**
 * Holds at most one manager and view pair at a time. Both are null before startPlayer and after
 * stopGame, and every forwarding call uses a safe call, so at those times it does nothing.
 */
class AMCGGameOperator: ZennoRioPlayer {

    companion object {
    private const val BASE_URL = "http://paas.armvm.com"
        const val APP_LIST_URL = "${BASE_URL}/distribute/apps/getAppList.html"
        const val CONNECT_URL = "${BASE_URL}/auth/device/connect.html"
        const val DISCONNECT_URL = "${BASE_URL}/auth/device/disconnect.html"
        const val AUTH_VER = "2"
        /**
         * Passed unchanged to setParams in startPlayer, together with the tokens and the view.
         */
        const val SDK_MODE = 2
        const val SDK_FLAG = 0
    }

    private var sdkManager: PlayMCISdkManager? = null
    private var sdkView: MCISdkView? = null
    /**
     * The dispatcher of this singleton is the only channel by which this class reports loading
     * stages, errors and SDK callbacks.
     */
    private val engine = AMCGGameEngine.instance
    @get:JvmName("inputEventMapValue")
    private val inputEventMap by lazy { HashMap<Int, Int>() }
    /**
     * Copied from the manager only after setParams returns 0, so it stays empty when the
     * parameters are rejected.
     */
    private var padCode: String = ""

    override fun initSdk(context: Context, key: String, secret: String) {
        // The context must be an Application instance or the cast throws. The level argument is 3
        // when debugging is enabled and 1 otherwise.
        PlayMCISdkManager.init(context as Application, null, if (AndroidUtils.debugEnabled) 3 else 1, false, null)
        engine.isInitialized = true
    }

    override fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        // If no CGGameCommonService is registered, the safe call skips verification and no event
        // of any kind is dispatched.
        ObjectRegistry.get(CGGameCommonService::class.java)?.verifyAuth { status: Boolean, errorCode: String, errorMsg: String ->
            if (status) {
                // Stage 1 means authorization passed, before any view or manager exists.
                AMCGGameEngine.instance.dispatcher.dispatchLoadingEvent(1)
                startPlayer(context, contentView)
            } else {
                engine.dispatcher.dispatchServerCheckErrorEvent(errorCode, errorMsg)
            }
        }
    }

    private fun startPlayer(context: Context, frameLayout: FrameLayout) {
        sdkView = MCISdkView(context)
        // Clearing the frame first leaves the SDK view as its only child, filling it in both
        // directions.
        frameLayout.removeAllViews()
        frameLayout.addView(sdkView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        val session = ObjectRegistry[CurrentGameSession::class.java]
        session?.config
        val gameInfo = ObjectRegistry[CurrentGameSession::class.java]?.gameInfo
        val engineInfo = ObjectRegistry[CurrentGameSession::class.java]?.engineInfo
        sdkManager = PlayMCISdkManager(null, false)
        sdkManager?.setSdkCallback(engine.dispatcher.getPlayerListener())
        // Without a session both tokens fall back: the connect token becomes null and the access
        // token becomes an empty string.
        val connectToken = engineInfo?.remark
        val accessToken: String = gameInfo?.gamePackage ?: ""

        // Any nonzero result dispatches a code shaped like
        // "<engineException>-<engineStartParamError>" and returns before start is called. The view
        // stays attached to the frame.
        if (sdkManager?.setParams(connectToken, accessToken, SDK_MODE, SDK_FLAG, sdkView, engine.dispatcher.getPlayerListener()) != 0) {
            this.engine.dispatcher.dispatchErrorEvent(
                "${ErrorCodes.instance.engineException.first}-${EngineErrorCodes.instance.engineStartParamError.first}",
                EngineErrorCodes.instance.engineStartParamError.second)
            return
        }
        LogUtils.log(AMCGGameEngine.instance.logTag(), "setParams")
        padCode = sdkManager?.padCode ?: ""
        // 0 from start moves loading to stage 2, and anything else dispatches the start-failed
        // code. The "start" log line is written in both cases.
        if (sdkManager?.start() == 0) {
            this.engine.dispatcher.dispatchLoadingEvent(2)
        } else {
            this.engine.dispatcher.dispatchErrorEvent(
                "${ErrorCodes.instance.engineException.first}-${EngineErrorCodes.instance.engineStartFailed.first}",
                EngineErrorCodes.instance.engineStartFailed.second)
        }
        LogUtils.log(AMCGGameEngine.instance.logTag(), "start")
    }


    override fun stopGame(release: Boolean) {
        // The callback is cleared first so that the listener gets no events triggered by stop or
        // release.
        sdkManager?.setSdkCallback(null)
        sdkManager?.stop()
        sdkManager?.release()
        // This removes every child of the view's parent, not only the SDK view.
        val pf = sdkView?.parent as? FrameLayout
        pf?.removeAllViews()
        sdkView = null
        sdkManager = null
    }

    override fun setMute(context: Context, mute: Boolean) {
        // The mute flag is passed as the pause flag, so true pauses the audio and false resumes
        // it.
        sdkManager?.audioPauseOrResume(mute)
    }

    override fun pause() {
        sdkManager?.pause()
    }

    override fun resume() {
        sdkManager?.resume()
    }

    override fun handleTouchEvent(event: MotionEvent) {
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        // Only the back key is forwarded, with its action taken from the event. The up and down
        // handlers together send both halves of a press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkManager?.sendKeyEvent(event.action, keyCode)
        }
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sdkManager?.sendKeyEvent(event.action, keyCode)
        }
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
    }

    override fun sendInputEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    override fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    override fun refresh() {
    }

    override fun setSize(context: Context, size: Int) {
    }

    override fun adjustSize(context: Context, size: Int) {
    }

    override fun sendData(data: String) {
    }

    override fun setAccount(accountId: String, accountToken: String) {
    }

    override fun setExtraParams(bundle: HashMap<String, String>) {
    }

    override fun getStatusText(ch: Boolean): String {
        return ""
    }

    override fun sendText(words: String) {
    }

    override fun setGameId(gameId: String) {
    }

    override fun isInputEnabled(): Boolean {
        return false
    }

    // The SDK's video levels run in reverse order to the quality ids.
    override fun getVideoQuality(): ZennoRioVideoQualityInfo? {
        // A level of 0 or below counts as no level, so the method returns null.
        val videoLevel = sdkManager?.videoLevel?.let { if (it > 0) it else null }
        // For example, SDK level 1 gives id 2, level 2 gives id 1 and level 3 gives id 0.
        return if (videoLevel != null) ZennoRioVideoQualityInfo(abs(3 - videoLevel), getVideoQualityName(abs(3 - videoLevel))) else null
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        // This is the inverse mapping: id 0 sets level 3, id 1 sets level 2 and id 2 sets level 1.
        sdkManager?.videoLevel = abs(3 - videoInfo.id)
    }

    /**
     * Ids 0 to 2 match the range produced by getVideoQuality, and each is labelled by
     * getVideoQualityName.
     */
    override fun getVideoQualityList(): List<ZennoRioVideoQualityInfo> {
        return ArrayList<ZennoRioVideoQualityInfo>().apply {
            add(ZennoRioVideoQualityInfo(0, getVideoQualityName(0)))
            add(ZennoRioVideoQualityInfo(1, getVideoQualityName(1)))
            add(ZennoRioVideoQualityInfo(2, getVideoQualityName(2)))
        }
    }

    /**
     * Reads the pad code live from the manager, so it is empty before startPlayer and after
     * stopGame.
     */
    override fun getRegion(): String {
        return sdkManager?.padCode ?: ""
    }

    private fun getVideoQualityName(videoLevel: Int): String {
        // Any id other than 1 or 2, including 0, gets the default label.
        return when (videoLevel) {
            1 -> "标清"
            2 -> "高清"
            else -> "流畅"
        }
    }

    private fun getInputEventMap(): HashMap<Int, Int> {
        return inputEventMap
    }

    /**
     * The key, secret and DES key come from the arguments, the URLs and auth version come from the
     * companion constants, and the device list URL is empty.
     */
    private fun createHttpSign(appKey: String, appSecret: String, desKey: String): PlayMCISdkManager.HttpSign {
        return object : PlayMCISdkManager.HttpSign {
            override fun getAppListURL(): String {
                return APP_LIST_URL
            }

            override fun getAppKey(): String {
                return appKey
            }

            override fun getAppSecret(): String {
                return appSecret
            }

            override fun getDesKey(): String {
                return desKey
            }

            override fun getAuthVer(): String {
                return AUTH_VER
            }

            override fun getConnectURL(): String {
                return CONNECT_URL
            }

            override fun getDevicesListURL(): String {
                return ""
            }

            override fun getDisconnectURL(): String {
                return DISCONNECT_URL
            }
        }
    }


    /**
     * Returns the same lazily created map on every call.
     */
    override fun getStats(): HashMap<Int, Int> {
        return getInputEventMap()
    }

}

/*
 * Adapts the cloud-game player interface to an ILightPlay engine instance held in the player
 * field. attachView first has CGGameCommonService verify auth; on success it signals loading stage
 * 1 and initAndPrepare builds the engine from the CurrentGameSession in ObjectRegistry, configures
 * it and prepares it. When the engine reports it is prepared, a LightPlayView is added to the
 * content view and play starts. Stopping clears resources and releases the engine, either at once
 * or after a server game-state check that may first request a hang. Many interface methods are
 * no-ops or defer to the interface defaults, and quality ids 0 to 3 map to bit-rate values and
 * display labels.
 */
package com.zennorio.paas.engine.wr

import com.zennorio.paas.accountId
import com.zennorio.paas.accountToken
import com.zennorio.paas.config
import com.zennorio.paas.engineInfo
import com.zennorio.paas.gameId
import com.zennorio.paas.gameInfo
import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.zennorio.paas.ZennoRioFacade
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.RequestSigner
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioUserInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.toJson2
import com.controller.manager.ResourceManager
import com.draletro.core.api.APIFactory
import com.draletro.core.api.ILightPlay
import com.draletro.play.api.GameAction
import com.draletro.play.api.LightPlayView
import com.draletro.play.api.OnPlayPreparedListener
import com.draletro.play.api.OnRestartGameCallBack
import com.draletro.play.api.PlayBitRate
import com.draletro.play.api.PlayQualityLevel
import com.draletro.play.api.PlayStreamFitType
import java.util.HashMap

class WrCGGameOperator : ZennoRioPlayer {
    /**
     * Null until attachView's auth succeeds and again after stopGame, so every use goes through a
     * safe call and silently does nothing without an engine.
     */
    private var player: ILightPlay? = null
    /**
     * Holds the IME mode last applied by setLocalMode; stopGame resets it to false, and queryReady
     * switches from it.
     */
    private var useLocalIme = false
    /**
     * Nothing in this class writes to this map; getStats hands out this same instance on each
     * call.
     */
    private val inputMap by lazy { HashMap<Int, Int>() }
    /**
     * Derived from the orientation passed to attachView; when true, the stream is fitted to
     * landscape during setup.
     */
    var landscape = true
    /**
     * Creates and configures a fresh engine and runs only from the verifyAuth success callback.
     * Missing session values fall back to empty strings, and a missing account level falls back to
     * 1.
     */
    private fun initAndPrepare(
        context: Context,
        isPortrait: Boolean,
        contentView: FrameLayout
    ) {
        landscape = !isPortrait
        player = APIFactory.createILightPlay()
        // The config and engineInfo both come from CurrentGameSession, so without a session every
        // credential below becomes an empty string rather than causing a failure.
        val gameInfo = ObjectRegistry.get(CurrentGameSession::class.java)
        val config = gameInfo?.config
        val engineInfo = ObjectRegistry.get(CurrentGameSession::class.java)?.engineInfo
        val appId = engineInfo?.appId ?: ""
        val bizId = engineInfo?.bizId ?: ""
        val accessKey = engineInfo?.wrAccessKey ?: ""
        val accessKeySecret = engineInfo?.accessKeySecret ?: ""
        val accountId = config?.accountId ?: ""
        player?.apply {
            DebugLogger.log(
                "WrOperator",
                "init,appId:$appId, accessKey:$accessKey, bizId:$bizId"
            )
            // The account id comes from the session config, while the access key pair comes from
            // the engine info.
            initSDK(
                context.applicationContext,
                accountId,
                accessKey,
                accessKeySecret
            )
            setQuality(PlayQualityLevel.P1080)
            val gameId = engineInfo?.gameId ?: ""
            DebugLogger.log("WrOperator", "prepare:$gameId")
            // The user info is serialized to JSON and passed to prepare together with the engine
            // info's game id, which is separate from the config game id inside the JSON.
            val userInfo = ZennoRioUserInfo(
                config?.accountId ?: "",
                config?.gameId ?: "",
                config?.accountToken ?: "",
                ObjectRegistry.get(RequestSigner::class.java)?.appKey ?: "",
                config?.accountLevel ?: 1,
                engineInfo?.cid ?: "",
            )
            prepare(gameId, JSON.toJSONString(userInfo))
            if (landscape) {
                setStreamFitType(PlayStreamFitType.Fix_LandScape)
            }
            enableAutoRequestPermission(false)
            setGameType(2)
            engineInfo?.cid?.let {
                DebugLogger.log("WrOperator", "setSessionId:$it")
                setSessionId(it)
            }
            setFullScreenMode(true)
            // Play starts only if the session still has gameInfo when this callback runs. The
            // context is cast to Activity for startPlay, so a non-Activity context passed to
            // attachView would throw here.
            setOnPreparedListener(object : OnPlayPreparedListener {
                override fun onPrepared() {
                    if (ObjectRegistry.get(CurrentGameSession::class.java)?.gameInfo != null) {
                        // Stage 2 follows the stage 1 event that attachView sends after auth
                        // succeeds.
                        ZennoRioFacade.instance.eventDispatcher.dispatchLoadingEvent(2)
                        val playView = LightPlayView(context)
                        contentView.addView(playView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                        startPlay(playView, context as Activity)
                    }
                }
            })
            // Error, status, stream-parameter, file-transfer and permission callbacks all go to
            // the shared facade dispatcher.
            val facade = ZennoRioFacade.instance
            setOnErrorListener(facade.eventDispatcher.errorListener)
            setOnStatusListener(facade.eventDispatcher.statusListener)
            setOnStreamParamsListener(facade.eventDispatcher.mStreamParamsListener)
            setFileTransferAction(facade.eventDispatcher.fileTransferAction)
            setOnPermissionCallback(facade.eventDispatcher.createPermissionListener())
        }
    }

    override fun init2(context: Context, config: ZennoRioInitialConfig) {
        super.init2(context, config)
    }

    override fun startGame(activity: Activity, appId: String, pkgName: String, url: String) {
        super.startGame(activity, appId, pkgName, url)
    }

    /**
     * Exiting the activity releases the engine immediately; otherwise release waits on a server
     * state check. The field is nulled at once either way, so later calls become no-ops while the
     * captured instance is still being released.
     */
    override fun stopGame(isExitActivity: Boolean) {
        useLocalIme = false
        ResourceManager.clear()
        if (isExitActivity) {
            releasePlayer(player)
        } else {
            checkStateThenRelease()
        }
        player = null
    }

    override fun startPrepare(gameId: String, userId: String?, token: String?) {
        super.startPrepare(gameId, userId, token)
    }

    override fun stopPrepare(uid: String, gid: String, token: String) {
        super.stopPrepare(uid, gid, token)
    }

    override fun login(accountId: String, accountToken: String) {
        // do nothing.
    }

    override fun loadGame(gameId: String) {
        // do nothing.
    }

    override fun sendMessage(data: String) {
        // do nothing.
    }

    override fun setExtras(bundle: HashMap<String, String>) {
        player?.sendGameActionData(GameAction.ACTIVITY_EXTRA, bundle.toJson2())
    }

    override fun cancelPrepare() {
        super.cancelPrepare()
    }

    override fun pause2() {
        super.pause2()
    }

    override fun resume2() {
        super.resume2()
    }

    /**
     * Auth decides the path: success starts the engine, and failure forwards the error code and
     * message to the dispatcher without creating an engine.
     */
    override fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        val service = ObjectRegistry.get(CGGameCommonService::class.java)
        service?.verifyAuth { success, errorCode, errorMsg ->
            if (success) {
                ZennoRioFacade.instance.eventDispatcher.dispatchLoadingEvent(1)
                initAndPrepare(context, isPortrait, contentView)
            } else {
                ZennoRioFacade.instance.eventDispatcher.onFailure(errorCode, errorMsg)
            }
        }
    }

    override fun setLoadingVisibility(boolean: Boolean) {
        super.setLoadingVisibility(boolean)
    }

    override fun setVolume(volume: Int) {
        super.setVolume(volume)
    }

    /**
     * The engine is captured here, before stopGame nulls the field, so the asynchronous callbacks
     * release the right instance.
     */
    private fun checkStateThenRelease() {
        val play = player
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        if (session != null) {
            val accountId = session.accountId ?: ""
            val accountToken = session.accountToken ?: ""
            val gameId = session.gameId ?: ""
            ZennoRioManager.requestGameState(
                accountId,
                accountToken,
                object : OnCGGameInfoListener<ZennoRioStateInfo> {
                    override fun onResponse(info: ZennoRioStateInfo) {
                        // If handRemain is positive, the engine is released right away. Otherwise
                        // the server is asked to hang the game with the value 270, and the engine
                        // is released whether that call succeeds or fails.
                        if (info.handRemain > 0) {
                            releasePlayer(play)
                        } else {
                            ZennoRioManager.setHangGame(
                                accountId,
                                gameId,
                                270,
                                object : OnCGGameInfoListener<String> {
                                    override fun onResponse(info: String) {
                                        releasePlayer(play)
                                    }

                                    override fun onError(errorCode: String, errorMsg: String) {
                                        releasePlayer(play)
                                    }

                                }
                            )
                        }
                    }

                    // A failed state query still releases the engine, so an error does not keep it
                    // alive.
                    override fun onError(errorCode: String, errorMsg: String) {
                        releasePlayer(play)
                    }

                }
            )
        } else {
            // Without a session there is nothing to query, so release happens directly. The field
            // still holds the engine here because stopGame nulls it only after this method
            // returns.
            releasePlayer(player)
        }
    }

    /**
     * release runs before uninit, and a null argument does nothing.
     */
    private fun releasePlayer(play: ILightPlay?) {
        play?.apply {
            release()
            uninit()
        }
    }

    override fun setMute(context: Context, mute: Boolean) {
        player?.setAudioMute(mute)
    }

    override fun prepareGame(config: ZennoRioConfig, listener: OnCGGamePrepareListener) {
        super.prepareGame(config, listener)
    }

    override fun queryReady(callback: OnCGGameInfoListener<Boolean>) {
        // setLocalMode stores the new value, so each call flips between the local and SDK IME. The
        // first call after a stop picks local.
        setLocalMode(!useLocalIme)
    }

    override fun restartGame() {
        player?.restartGame(object : OnRestartGameCallBack {
            override fun onSuccess() {
                // do nothing.
            }

            override fun onFailed(errorMessage: String?) {
                // do nothing.
            }

        })
    }

    /**
     * Resumes the engine and marks the dispatcher resumed. The dispatcher is marked even when no
     * engine exists.
     */
    override fun recycle() {
        player?.onResume()
        ZennoRioFacade.instance.eventDispatcher.setResumed(true)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun reset() {
        player?.setActiveState()
    }

    override fun onStop() {
        player?.onStop()
    }

    override fun getTouchPoint(
        eventCode: Int,
        motionEvent: Int,
        x: Int,
        y: Int
    ): IntArray? {
        return super.getTouchPoint(eventCode, motionEvent, x, y)
    }

    override fun sendTouchEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        // do nothing.
    }

    override fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
        // do nothing.
    }

    override fun setRenderScale(value: Float) {
        super.setRenderScale(value)
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
        // do nothing.
    }

    override fun sendInputEvent(eventType: Int, inputType: Int) {
        super.sendInputEvent(eventType, inputType)
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // do nothing.
    }

    override fun setPlayerIndex(index: Int) {
        super.setPlayerIndex(index)
    }

    override fun setVideoSize(context: Context, size: Int) {
        // do nothing.
    }

    /**
     * The native IME follows the flag, while the SDK input UI is always switched on. The flag is
     * stored even without an engine, so the next queryReady still switches from it.
     */
    override fun setLocalMode(useLocal: Boolean) {
        DebugLogger.log("WrOperator", "switchIME,useLocal:$useLocal")
        player?.enableNativeIME(useLocal)
        player?.useSDKInputUi(true)
        this.useLocalIme = useLocal
    }

    override fun pause() {
        // do nothing.
    }

    override fun sendText(words: String) {
        // do nothing.
    }

    override fun getAreaCode(ch: Boolean) = ""

    override fun setBufferSize(context: Context, size: Int) {
        // do nothing.
    }

    override fun exitGame() {
        super.exitGame()
    }

    /**
     * Returns the same cid that initAndPrepare passes to setSessionId, or an empty string when
     * there is no session or no cid.
     */
    override fun getRegion(): String {
        return ObjectRegistry.get(CurrentGameSession::class.java)?.let {
            it.engineInfo?.cid
        } ?: ""
    }

    /**
     * Returns an empty string when there is no engine or the engine reports no server IP.
     */
    fun getServiceIp(): String {
        return player?.engineServerIp ?: ""
    }

    fun getChargeId(): String {
        return player?.chargeId ?: ""
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        // do nothing.
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        // do nothing.
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        // do nothing.
    }

    override fun setArchiveDeletable(isDeletable: Boolean) {
        super.setArchiveDeletable(isDeletable)
    }

    override fun currentArchiveDeletable(): Boolean {
        return super.currentArchiveDeletable()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun enableHighFrameRate(isEnable: Boolean) {
        super.enableHighFrameRate(isEnable)
    }

    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        ZennoRioFacade.instance.eventDispatcher.handlePermissionResult(permission, isAllowed)
    }

    override fun getStats(): HashMap<Int, Int> {
        return inputMap
    }

    override fun initSdk(context: Context, key: String, secret: String) {
        // do nothing.
    }

    // True when the engine SDK classes can be loaded.
    override fun isPlaying(): Boolean {
        // runCatching catches any Throwable, including class-loading errors, so a missing SDK
        // gives false instead of a crash.
        return runCatching {
            APIFactory()
        }.isSuccess
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        // Ids 0 to 3 map to LOW through UltraHigh. Any other id leaves the current bit rate
        // unchanged.
        when (videoInfo.id) {
            3 -> {
                player?.setBitRateEnum(PlayBitRate.UltraHigh)
            }

            2 -> {
                player?.setBitRateEnum(PlayBitRate.HIGH)
            }

            1 -> {
                player?.setBitRateEnum(PlayBitRate.MIDDLE)
            }

            0 -> {
                player?.setBitRateEnum(PlayBitRate.LOW)
            }
        }
    }

    override fun getVideoQuality(): ZennoRioVideoQualityInfo? {
        // The id is the bit rate's enum ordinal, so it matches setVideoQuality only if PlayBitRate
        // declares LOW, MIDDLE, HIGH and UltraHigh in that order. For example, ordinal 2 gives id
        // 2 and the third label. Having no engine, or any other ordinal, returns null.
        val id = when (player?.bitRate?.ordinal) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return null
        }
        val name = getQualityLabel(id)
        return ZennoRioVideoQualityInfo(id, name)
    }

    /**
     * Always offers four entries, ids 0 to 3, whatever the engine supports or its current state.
     */
    override fun getVideoQualityList(): MutableList<ZennoRioVideoQualityInfo> {
        return arrayListOf(
            ZennoRioVideoQualityInfo(
                0,
                getQualityLabel(0),
            ),
            ZennoRioVideoQualityInfo(
                1,
                getQualityLabel(1)
            ),
            ZennoRioVideoQualityInfo(
                2,
                getQualityLabel(2)
            ),
            ZennoRioVideoQualityInfo(
                3,
                getQualityLabel(3)
            )
        )
    }

    /**
     * Only the first item is sent to the remote clipboard, and an empty list sends nothing.
     */
    override fun setOptions(items: List<String>) {
        if (items.isNotEmpty()) {
            player?.sendDataToClipBoard(items[0])
        }
    }

    /**
     * Any level other than 0, 1 or 2 gets the top label, which covers 3 and also out-of-range
     * values such as negatives.
     */
    private fun getQualityLabel(videoLevel: Int): String {
        return when (videoLevel) {
            0 -> {
                "流畅"
            }

            1 -> {
                "标清"
            }

            2 -> {
                "高清"
            }

            else -> {
                "超高清"
            }
        }
    }
}

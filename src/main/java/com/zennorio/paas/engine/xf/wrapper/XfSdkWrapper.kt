/*
 * Wraps the GmCg cloud-gaming SDK in one process-wide object that takes a session from SDK setup
 * through login, device allocation, play and teardown. The usual call order is initSdk, then
 * prepare, then startGame, then the lifecycle and input forwards, then stopGame and onDestroy.
 * prepare logs in and then allocates a device, and the device info it stores is what startGame
 * later launches on. All methods share mutable fields for the allocator, the device, the play
 * session, the listener and the quality list, so a new prepare or launch replaces the previous
 * references. Live-link login, screenshots and quality switching act on whatever play session is
 * current and do nothing when there is none.
 */
package com.zennorio.paas.engine.xf.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.ZennoRioCallback
import com.zennorio.paas.config
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.XfGamePlayingListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.listener.OnCGLiveLinkLoginListener
import com.zennorio.paas.model.ZennoRioPrepareInfo
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.toJson2
import com.zennorio.paas.utils.LivelinkHelper
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgCallBack
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncher
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncherListener
import com.tencent.gamematrix.gmcg.api.GmCgLiveLinkParamsRefreshListener
import com.tencent.gamematrix.gmcg.api.GmCgLogger
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherResult
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgLiveLinkLoginCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gmcg.sdk.download.GmCgDownloadSpeedStrategy
import java.io.FileOutputStream
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

object XfSdkWrapper {
    /** The callers reach this object through instance. */
    val instance get() = this

    /**
     * Paired with currentUid so that loginSdk can skip a repeat login for the same openId. Only a
     * successful login sets it, and nothing here resets it.
     */
    private var loggedIn = false
    private var playAllocator: GmCgPlayAllocator? = null
    /**
     * Set when the allocator reports state 3 and read by startGame. cancelAllocate and onDestroy
     * clear it, which makes the next startGame fall back to queryDevice.
     */
    private var deviceInfo: GmCgDeviceInfo? = null
    private var playSession: GmCgPlaySession? = null
    /**
     * The listener for the current launch. The screenshot and speed callbacks reach the caller
     * through it.
     */
    private var playListener: XfGamePlayingListener? = null
    /**
     * Chosen from the received configs or by setVideoQuality, and applied again by restoreQuality.
     * It is always an element of qualityConfigs or null.
     */
    private var currentQuality: GmCgGameStreamQualityCfg? = null
    private val qualityConfigs = ArrayList<GmCgGameStreamQualityCfg>()

    /**
     * Opened lazily by logMessage and appended to. A failed write sets it back to null so the next
     * message opens a fresh file.
     */
    private var logStream: FileOutputStream? = null

    private var fileLogEnabled = false
    private var logcatEnabled = false

    /**
     * Stored by initSdk and passed to the SDK login by prepare, so initSdk must run first.
     */
    private var bizId = ""
    private var currentUid = ""
    /**
     * After allocation this holds the allocated device ID rather than the login token, and
     * getToken returns that ID.
     */
    private var currentToken = ""

    private var gameLauncher: GmCgGameLauncher? = null

    /**
     * Set to true by launchSession and cleared by the first restoreQuality that follows. That
     * first call therefore does not push a quality, and later calls do.
     */
    private var qualityPending = false
    /**
     * A singleton callback for takeScreenShot. It drops null bitmaps and passes the rest to
     * whichever playListener is current, which is none after onDestroy.
     */
    private object ScreenShotListener : GmCgSdkScreenShotListener {
        override fun onScreenShotResult(bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }
            playListener?.saveScreenshot(bitmap)
        }

    }

    /**
     * Prefixes the tag with XfCGGameEngine. When obj is given, its toJson2 form is appended after
     * a dash, so log("call", "x", obj) logs "x-" followed by the JSON.
     */
    fun log(tag: String, msg: String, obj: Any? = null) {
        if (obj == null) {
            DebugLogger.log("XfCGGameEngine.$tag", msg)
        } else {
            DebugLogger.log("XfCGGameEngine.$tag", msg + "-" + obj.toJson2())
        }
    }

    /**
     * Passed to GmCgSdk.init as the SDK type argument.
     */
    const val sdkType = "Lite"

    fun setFileLogEnabled(enable: Boolean) {
        fileLogEnabled = enable
    }

    fun isFileLogEnabled() = fileLogEnabled

    fun setLogcatEnabled(enable: Boolean) {
        logcatEnabled = enable
    }

    fun isLogcatEnabled() = logcatEnabled

    /**
     * Records bizId and installs a logger that sends every SDK log level both to logcat, when that
     * is enabled, and to the file through logMessage. Null tags and messages become empty strings.
     * SSO is switched on only after init has been called.
     */
    fun initSdk(context: Context, bizId: String) {
        this.bizId = bizId
        GmCgSdk.init(context, true, object : GmCgLogger {
            override fun d(p0: String?, p1: String?) {
                if (isLogcatEnabled()) {
                    Log.d(p0 ?: "", p1 ?: "")
                }
                logMessage("d", p0 ?: "", p1 ?: "")
            }

            override fun e(p0: String?, p1: String?) {
                if (isLogcatEnabled()) {
                    Log.e(p0 ?: "", p1 ?: "")
                }
                logMessage("e", p0 ?: "", p1 ?: "")
            }

            override fun i(p0: String?, p1: String?) {
                if (isLogcatEnabled()) {
                    Log.i(p0 ?: "", p1 ?: "")
                }
                logMessage("i", p0 ?: "", p1 ?: "")
            }

            override fun v(p0: String?, p1: String?) {
                if (isLogcatEnabled()) {
                    Log.v(p0 ?: "", p1 ?: "")
                }
                logMessage("v", p0 ?: "", p1 ?: "")
            }

            override fun w(p0: String?, p1: String?) {
                if (isLogcatEnabled()) {
                    Log.w(p0 ?: "", p1 ?: "")
                }
                logMessage("w", p0 ?: "", p1 ?: "")
            }

        }, 102, sdkType)
        GmCgSdk.enableCgSSO(true)
    }

    /**
     * Does nothing unless file logging is enabled. On first use it opens a file under the app's
     * external files directory whose name carries the current timestamp.
     */
    private fun logMessage(logLevel: String, tag: String, msg: String) {
        if (!fileLogEnabled){
            return
        }
        // If that directory is null or the open fails, the stream stays null, this message is
        // skipped, and the next call tries again.
        if (logStream == null){
            try {
                val files = AndroidUtils.getApp().getExternalFilesDir(null)
                if (files != null){
                    val path = files.absolutePath + "/CGLog_" + SimpleDateFormat("yyyyMMdd-HHmmss").format(Date())
                    logStream = FileOutputStream(path, true)
                }
            }catch (e: Exception){
            }
        }

        try {
            // Each entry is the time, the level and the tag, then the message on its own line,
            // then a blank line. For example, a warning from tag T with message m becomes "<time>
            // w   T:", then "m", then an empty line.
            val time = SimpleDateFormat("yyyy-MMdd HH:mm:ss.SSS").format(Date())
            val text = StringBuilder().append(time).append("   ").append(logLevel).append("   ").append(tag).append(":\n").append(msg).append("\n\n")
            logStream?.write(text.toString().toByteArray())
            logStream?.flush()
        }catch (e: Exception){
            // A failed write drops the stream, so the next call creates a new timestamped file
            // rather than reusing a broken one.
            runCatching { logStream?.close() }
            logStream = null
        }

    }

    fun getToken(): String {
        return currentToken
    }

    /**
     * Reports the result through callback as a success flag and an error message. A match on
     * openId alone is enough to skip the SDK call, so a changed token is not sent again for the
     * same user.
     */
    private fun loginSdk(bizId: String, openId: String, token: String, callback: (Boolean, String) -> Unit) {
        log("call", "login:$bizId, $openId, ***")
        if (loggedIn && openId == currentUid) {
            callback(true, "")
            return
        }
        val callInfo = GmCgSdkLoginCfg(bizId, openId, token)
        // Only a successful result records loggedIn and currentUid. A failure passes the SDK's
        // errorMsg to the callback and leaves the earlier login state as it was.
        callInfo.setServerType(0)
        GmCgSdk.login(callInfo, object : GmCgSdkLoginListener {
            override fun onGmCgSdkLoginResult(result: GmCgError) {
                log("login", "result:${result.errorCode}-${result.errorMsg}-${result.detailErrorMsg}")
                if (GmCgError.isOK(result)) {
                    loggedIn = true
                    currentUid = openId
                    callback(true, "")
                } else {
                    callback(false, result.errorMsg)
                }
            }
        })
        // Runs straight after the login request is issued, without waiting for the login result.
        GmCgSdk.setPrivacyDeviceInfo(
            "", openId, token, "", "",
            "", Build.MODEL, Build.BRAND, Build.MANUFACTURER, Build.HARDWARE, Build.BOARD
        )
    }

    /**
     * Chains the login and device allocation. A login failure goes to callback.onError with the
     * prepareError code, and success continues in createAllocator, which reports progress and the
     * result through the same callback.
     */
    fun prepare(
        openId: String,
        token: String,
        gameID: String,
        bizExtInfo: String,
        callback: OnCGGamePrepareListener
    ) {
        log("prepare", "uid:$openId, token:***, gameId:$gameID, ext:$bizExtInfo")
        loginSdk(bizId, openId, token) { isSuccess, msg ->
            if (isSuccess) {
                createAllocator(gameID, bizExtInfo, callback)
            } else {
                callback.onError(ErrorCodes.instance.prepareError().first, msg)
            }
        }
    }

    /**
     * Builds the allocator config for gameID and replaces playAllocator. Allocator errors and null
     * device info both end in onError with the prepareError code.
     */
    private fun createAllocator(gameID: String, bizExtInfo: String, callback: OnCGGamePrepareListener) {
        log("call","prepare")

        val builder = GmCgAllocatorCfg.Builder(gameID, 0L)
        builder.setQueueConfig(true, 0)
        builder.setGamePlayType(0)
        builder.needNewDevice(false)
        builder.needColdStartDevice(true)
        builder.skipVipRefresh(true)
        builder.setBizExtraInfo(bizExtInfo)
        builder.skipNetDetect(true)

        builder.setIdentityProfileType(0)
        playAllocator = GmCgSdk.createPlayAllocator(builder.build())
        playAllocator?.setPlayAllocatorListener(object : GmCgPlayAllocatorListener {
            override fun onGmCgAllocatorError(p0: GmCgError) {
                val msg = p0.errorMsg
                callback.onError(ErrorCodes.instance.prepareError().first, msg)
            }

            override fun onGmCgAllocatorUpdate(
                allocateDeviceState: Int,
                firstUpdate: Boolean,
                allocateDeviceInfo: GmCgAllocateDeviceInfo?
            ) {
                if (null == allocateDeviceInfo) {
                    callback.onError(ErrorCodes.instance.prepareError().first, "AllocateDeviceError")
                    return
                }

                // States 1 and 2 both report ZennoRioPrepareInfo(1, 0, 0) as progress. State 3
                // finishes preparation, and every other state is ignored.
                when (allocateDeviceState){
                    1 -> {
                        val queueInfo: GmCgPlayQueueInfo? = allocateDeviceInfo.mCgPlayQueueInfo
                        val preparedInfo = ZennoRioPrepareInfo(1, 0, 0)
                        callback.onPreparing(preparedInfo)
                    }
                    2 -> {
                        val preparedInfo = ZennoRioPrepareInfo(1, 0, 0)
                        callback.onPreparing(preparedInfo)
                    }
                    3 -> {
                        // Stores the device for startGame, reports its ID to analytics and keeps
                        // that ID as the token before it signals onPrepared. A null device ID
                        // becomes an empty string.
                        this@XfSdkWrapper.deviceInfo = allocateDeviceInfo.mCgDeviceInfo
                        val deviceID = this@XfSdkWrapper.deviceInfo?.deviceID ?: ""
                        ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportGameInstanceId(deviceID)
                        this@XfSdkWrapper.currentToken = deviceID
                        callback.onPrepared()
                    }
                }
            }
        })
        // Starts allocation only after the listener is attached, so the listener receives every
        // update.
        playAllocator?.startAllocate()
    }

    /**
     * Drops the allocator reference without stopping it. A device stored by prepare is used
     * directly, and otherwise deviceId is looked up among the user's devices first.
     */
    fun startGame(
        activity: Context,
        viewContainer: FrameLayout,
        isLandscape: Boolean,
        deviceId: String?,
        gameCallback: ZennoRioCallback
    ) {
        playAllocator = null
        // The local copy allows a smart cast, because the property is a mutable var.
        val deviceInfo = deviceInfo
        if (deviceInfo != null) {
            launchSession(activity, viewContainer, isLandscape, deviceInfo, gameCallback)
        } else {
            queryDevice(deviceId) { device, error ->
                if (error != null) {
                    gameCallback.onError(error.errorCode, error.errorMsg, error.detailErrorMsg)
                    return@queryDevice
                }
                // A lookup that ends with neither a device nor an error, because the ID was empty
                // or did not match, is reported as error code 1.
                if (device == null) {
                    gameCallback.onError(1, "没有查询到在线设备", "")
                    return@queryDevice
                }
                launchSession(activity, viewContainer, isLandscape, device, gameCallback)
            }
        }
    }

    /**
     * An empty or null deviceId answers (null, null) at once, with no SDK call. Otherwise the
     * callback gets the first device whose deviceID equals deviceId exactly, (null, error) when
     * the lookup fails, or (null, null) when nothing matches or the list is null.
     */
    private fun queryDevice(deviceId: String?, callback: (GmCgDeviceInfo?, GmCgError?) -> Unit) {
        if (TextUtils.isEmpty(deviceId)) {
            callback(null, null)
            return
        }
        GmCgSdk.createApiService().getMyDevices(object : GmCgApiService.GetMyDevicesResultListener {
            override fun onGotFail(error: GmCgError?) {
                callback(null, error)
            }

            override fun onGotMyDevices(deviceList: List<GmCgDeviceInfo>?) {
                deviceList?.forEach { device ->
                    if (device.deviceID == deviceId) {
                        callback(device, null)
                        // A non-local return from onGotMyDevices, so the final callback(null,
                        // null) does not run after a match.
                        return
                    }
                }
                callback(null, null)
            }
        })
    }

    private fun launchSession(
        activity: Context,
        viewContainer: FrameLayout,
        isLandscape: Boolean,
        deviceInfo: GmCgDeviceInfo,
        gameCallback: ZennoRioCallback
    ) {
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        // The localInput flag of the current game session chooses the IME feature value, 1 when it
        // is true and 2 otherwise, including when there is no session.
        val useLocalInput = session?.config?.localInput == true

        val callInfo = GmCgSessionCfg.Builder()
            .enablePinchFace(true)
            .setGameScreenOrientation(if (isLandscape) 2 else 1)
            .enableAdaptiveStreamQuality(true)
            .setDefaultLoadingPortraitResId(0)
            .setDefaultLoadingLandscapeResId(0)
            .setLoadingScaleType(ImageView.ScaleType.CENTER_CROP)
            .setFeatSwitchForLocalImeInput(if (useLocalInput) 1 else 2)
            .enableKeepSession(true)
            .enableClipboard(false)
            .setNoTouchEventTimeSeconds(1)
            .enableViewConfigCallback(false)
            .useV2ZennoRioLogin(true)
            .setEnableDownloadSpeedTransfer(true)
            .useCustomLoadingView(true)
            .build()
        // A new listener is made for each launch, and qualityPending is raised so that the first
        // restoreQuality after this launch does not send a quality.
        val playListener = XfGamePlayingListener(gameCallback)
        qualityPending = true
        this.playListener = playListener
        // activity must be an Activity, because the cast throws for any other Context.
        playSession = GmCgSdk.createPlaySessionFromDevice(activity as Activity, deviceInfo, callInfo, viewContainer)

        playSession?.setPlaySceneInfo("pioneer-lite|Lite|Pioneer-Lite")
        // The same listener object receives status, performance, data-channel, push and
        // download-speed events.
        playSession?.setPlayStatusListener(playListener)
        playSession?.setPlayPerfListener(playListener)
        playSession?.setPlayDcEventListener(playListener)
        playSession?.setPlayPushEventListener(playListener)
        playSession?.startPlay()

        GmCgDownloadSpeedStrategy.getInstance().setSpeedListener(playListener)
    }

    /**
     * Cancels the queue, stops the allocation and forgets both the allocator and the device, so
     * the next startGame has to query by ID.
     */
    fun cancelAllocate() {
        playAllocator?.cancelQueue()
        playAllocator?.stopAllocate(true)
        playAllocator = null
        deviceInfo = null
    }

    /**
     * Releases the play session but keeps the reference. onDestroy is what clears it and the rest
     * of the shared state.
     */
    fun stopGame() {
        log("call","stopGame")
        playSession?.stopWebRtc()
        playSession?.onPageDestroy()
        playSession?.releasePlay()
    }

    fun reconnect() {
        log("call","reconnect")
        playSession?.restartPlay()
    }

    fun restartGame() {
        playSession?.sendRestartGameReq()
    }

    /**
     * Clears the per-game state and detaches the speed listener and the caller's callback.
     * loggedIn, currentUid and the log file are kept, so a later prepare for the same user skips
     * the login.
     */
    fun onDestroy() {
        log("call","onDestroy")
        playSession = null
        playAllocator = null
        gameLauncher = null
        deviceInfo = null
        GmCgDownloadSpeedStrategy.getInstance().setSpeedListener(null)
        playListener?.clearCallback()
        playListener = null
        qualityConfigs.clear()
        currentQuality = null
    }



    fun onPause() {
        log("call","onPause")
        playSession?.onPagePause()
    }

    fun onStop() {
        log("call","onStop")
        // onStop stops play, and onResume starts it again through startPlay.
        playSession?.stopPlay()
    }

    fun onStart() {
        log("call","onStart")
        playSession?.onPageStart()
    }

    fun onResume() {
        log("call","onResume:" + playSession)
        playSession?.startPlay()
        // Also forwards the resume to a launcher created by liveLinkLogin, if one exists.
        gameLauncher?.onActivityResume()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return playSession?.onKeyDown(keyCode, event) ?: false
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return playSession?.onKeyUp(keyCode, event) ?: false
    }

    /**
     * Each option's Int is its position in qualityConfigs, which is the index that setVideoQuality
     * expects.
     */
    fun getQualityOptions(): List<Pair<Int, String>> {
        val result = ArrayList<Pair<Int, String>>()
        qualityConfigs.forEachIndexed { index, config ->
            result.add(Pair(index, config.pName))
        }
        log("call","getVideoQualityConfig:" + result.toJson2())
        return result
    }

    fun getCurrentQuality(): Pair<Int, String>? {
        return currentQuality?.let {
            // Returns the same index form as getQualityOptions. It returns null until a default or
            // a chosen quality exists.
            Pair(qualityConfigs.indexOf(it), it.pName)
        }
    }

    fun setVideoQuality(index: Int) {
        log("call","setVideoQuality:$index")
        // An index out of range is ignored and leaves the current quality unchanged.
        qualityConfigs.getOrNull(index)?.let {
            currentQuality = it
            playSession?.setPlayStreamQuality(it.pId)
        }
    }

    /**
     * After a launch, the first call only clears qualityPending, and every later call pushes
     * currentQuality to the session again. For example, launch, restoreQuality, restoreQuality
     * sends the quality only on the second call.
     */
    fun restoreQuality() {
        if (!qualityPending) {
            currentQuality?.let {
                playSession?.setPlayStreamQuality(it.pId)
            }
        }
        qualityPending = false
    }

    fun setVoiceEnabled(enable: Boolean) {
        log("call","setVoiceEnable:" + enable)
        playSession?.switchOnVoice(enable)
    }

    fun setGpsEnabled(enable: Boolean) {
        log("call","setGpsEnable:" + enable)
        playSession?.switchOnGps(enable)
    }

    fun takeScreenShot(scale: Float) {
        // The bitmap arrives asynchronously through ScreenShotListener. The call does nothing when
        // there is no session.
        playSession?.screenShotPlaySessionView(ScreenShotListener)
    }

    /**
     * Builds the live-link config first. If that throws, the error goes to callback.onError with
     * code "-1" and nothing else happens, because loginCfg stays null.
     */
    fun liveLinkLogin(
            context: Context,
            platFormId: String,
            actId: String,
            pkgName: String,
            gameId: String,
            gameChannel: Int,
            gameIcon: String,
            gameName: String,
            openId: String,
            avatar: String,
            nickName: String,
            appQQConnectId: String,
            secKey: String,
            sigKey: String,
            callback: OnCGLiveLinkLoginListener
    ) {
        log(
                "call",
                "liveLinkLogin:$context, $platFormId, $gameId, $gameChannel, $gameIcon, $gameName, $openId, $avatar, $nickName, $appQQConnectId"
        )
        var loginCfg: GmCgLiveLinkLoginCfg? = null
        try {
            loginCfg = LivelinkHelper.buildLoginConfig(
                    platFormId, actId, gameId, openId, avatar, nickName, pkgName, appQQConnectId, secKey, sigKey
            )
        } catch (e: Exception) {
            if (e is LivelinkHelper.LiveLinkParamException) {
                callback.onError("-1", e.msg ?: "参数错误")
            } else {
                callback.onError("-1", e.toString())
            }
        }
        loginCfg?.let { cfg ->
            val gameLauncherCfg = GmCgGameLauncherCfg.Builder()
                    .setGameId(gameId)
                    .setChannelType(gameChannel)
                    .setGameIcon(gameIcon)
                    .setGameName(gameName)
                    .build()
            val launcher = GmCgSdk.createGameLauncher(gameLauncherCfg)
            // Kept so that onResume can forward activity resumes to the launcher.
            gameLauncher = launcher
            launcher?.setGameLauncherListener(object : GmCgGameLauncherListener {
                override fun onGameLauncherError(error: GmCgError) {
                    ObjectRegistry.get(CGGameAnalyticService::class.java)
                        ?.reportKeyValue("loginError", error.errorCode.toString() + ":" + error.errorMsg)
                    log(
                        "liveLinkLogin.onGameLauncherError",
                        "errorCode:${error.errorCode}, errorMsg:${error.errorMsg}, detailErrorMsg:${error.detailErrorMsg}"
                    )
                    callback.onError(error.errorCode.toString(), error.errorMsg)
                }

                override fun onGameLauncherSuccess(result: GmCgGameLauncherResult?) {
                    log("liveLinkLogin.onGameLauncherSuccess", "channelType:${result?.mChannelType}")
                    // Runs against the play session that is current when the launcher succeeds,
                    // and does nothing if there is none. A failure is reported to analytics under
                    // loginError and is not passed to callback.
                    playSession?.loginLiveLink(cfg, object : GmCgApiService.ActionResultListener {
                        override fun onActionResult(error: GmCgError?) {
                            ObjectRegistry.get(CGGameAnalyticService::class.java)
                                ?.reportKeyValue("loginError", error?.errorCode.toString() + ":" + error?.errorMsg)
                            log("loginLiveLink", "onActionResult")
                        }

                        override fun onActionSucceed() {
                            ObjectRegistry.get(CGGameAnalyticService::class.java)
                                ?.reportKeyValue("loginSuccess", result?.mChannelType.toString())
                            log("loginLiveLink", "onActionSucceed")

                        }
                    })
                }

                override fun onJumpToMiniProgram(
                    channelType: Int,
                    qqAppIdOrWxUserName: String,
                    miniProgramType: Int,
                    path: String
                ) {
                    ObjectRegistry.get(CGGameAnalyticService::class.java)
                        ?.reportKeyValue("gotoLogin", "$channelType, $qqAppIdOrWxUserName")
                    logMessage(
                        "i", "onJumpToMiniProgram",
                        "channelType:$channelType , qqAppIdOrWxUserName:$qqAppIdOrWxUserName , miniProgramType:$miniProgramType , path:$path"
                    )
                    log(
                        "liveLinkLogin.onJumpToMiniProgram",
                        "channelType:$channelType , qqAppIdOrWxUserName:$qqAppIdOrWxUserName , miniProgramType:$miniProgramType , path:$path"
                    )
                    // For channel type 2, miniProgramType 1 maps to develop, 2 to trial and any
                    // other value to release. Every other channel gets the raw path and type.
                    if (channelType == 2) {
                        val version = when (miniProgramType) {
                            1 -> "develop"
                            2 -> "trial"
                            else -> "release"
                        }
                        // 对路径中的头像和昵称进行URL编码
                        var newPath = path.replace(avatar, URLEncoder.encode(avatar))
                        // Each occurrence of the avatar and nickname text in the path is swapped
                        // for its URL-encoded form. For example, the nickname "a b" becomes "a+b".
                        newPath = newPath.replace(nickName, URLEncoder.encode(nickName))
                        callback.jumpToQqMiniProgram(qqAppIdOrWxUserName, newPath, version)
                    } else {
                        callback.jumpToWxMiniProgram(qqAppIdOrWxUserName, path, miniProgramType)
                    }
                }

            })
            launcher?.setLiveLinkParamsRefreshListener(object : GmCgLiveLinkParamsRefreshListener {
                override fun refreshLiveLinkLoginCfg(callBack: GmCgCallBack<GmCgLiveLinkLoginCfg>) {
                    // Every refresh request is answered with the config built at the start of this
                    // call.
                    callBack.onSuccess(cfg)
                }
            })
            launcher?.startGameLauncher()
        }
    }

    fun startFaceRecognition(activity: Activity, appId: String, pkgName: String, url: String) {
        log(
                "call",
                "faceRecognition:$activity, $appId, $pkgName, $url"
        )
        // Does nothing when no play session exists.
        playSession?.startZennoRioFaceRecognition(activity, appId, pkgName, url)
    }

    fun onQualityConfigReceived(configs: List<GmCgGameStreamQualityCfg>) {
        log("call", "onGetVideoQualityConfig:" + configs.toJson2())
        // The default is the first config whose pIsDefault is true, or null if there is none. The
        // list is then replaced completely, so old indexes become invalid.
        currentQuality = configs.find { it.pIsDefault }
        qualityConfigs.clear()
        qualityConfigs.addAll(configs)
    }

    fun isSupported(): Boolean {
        // Always reports support, without any check.
        return true
    }

}

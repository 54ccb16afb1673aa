/*
 * Drives a cloud-game session through the HmcpManager SDK and its HmcpVideoView, behind the
 * ZennoRioPlayer interface. attachView verifies authorization, then startHmGame creates the view,
 * initializes the SDK with the session's engine keys, and either starts a new stream (startPlay)
 * or joins one by pin code (controlGame). While the stream runs, a one-second timer pushes latency
 * stats to the engine's event dispatcher, and quality, clipboard, screenshot and message calls go
 * to the live view. The view and the resolution list are shared state. stopGame cancels the timer,
 * releases or hangs the game, and clears both, so later calls do nothing until the next
 * attachView.
 */
package com.zennorio.paas.engine.hm

import com.zennorio.paas.accountId
import com.zennorio.paas.accountToken
import com.zennorio.paas.config
import com.zennorio.paas.engineInfo
import com.zennorio.paas.gameId
import com.zennorio.paas.gameInfo
import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.RequestSigner
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioUserInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.toJson2
import com.zennorio.paas.utils.LogUtils
import com.privilin.hmcp.HmcpManager
import com.privilin.hmcp.beans.CapScreenData
import com.privilin.hmcp.beans.CheckCloudServiceResult
import com.privilin.hmcp.beans.ClipBoardData
import com.privilin.hmcp.beans.ClipBoardItemData
import com.privilin.hmcp.beans.CloudFile
import com.privilin.hmcp.beans.Control
import com.privilin.hmcp.beans.ResolutionInfo
import com.privilin.hmcp.beans.UserInfo
import com.privilin.hmcp.beans.UserInfo2
import com.privilin.hmcp.enums.CloudOperation
import com.privilin.hmcp.enums.ScreenOrientation
import com.privilin.hmcp.enums.WsMessageType
import com.privilin.hmcp.listeners.CloudOperationListener
import com.privilin.hmcp.listeners.GetCloudIMECallback
import com.privilin.hmcp.listeners.OnGameIsAliveListener
import com.privilin.hmcp.listeners.OnInitCallBackListener
import com.privilin.hmcp.listeners.OnRelaunchGameListener
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener
import com.privilin.hmcp.listeners.OnSendWsMessageListener
import com.privilin.hmcp.listeners.SwitchIMECallback
import com.privilin.hmcp.utils.CryptoUtils
import com.privilin.hmcp.widgets.HmcpVideoView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class HmCGGameOperator : ZennoRioPlayer {

    /**
     * Created by startHmGame and cleared by stopGame. Every method reaches the stream through it
     * with safe calls, so while it is null they do nothing.
     */
    private var videoView: HmcpVideoView? = null
    /**
     * Cached resolution list from the SDK. Its positions are the ids handed out in
     * ZennoRioVideoQualityInfo, so setVideoQuality and getVideoQuality index into it. stopGame
     * resets it to null.
     */
    private var resolutions: List<ResolutionInfo>? = null
    /**
     * Handle of the latency timer, stored in doOnSubscribe so that disposeSubscription can cancel
     * it.
     */
    private var subscription: Disposable? = null
    /**
     * Set by destroyPlayer and consumed by recycle, which posts one more reconnection call after
     * resuming and then clears the flag.
     */
    private var pendingReconnect: Boolean = false
    /**
     * getStats returns this map as-is, so callers receive the live map, not a copy.
     */
    private val mInputEventMap: HashMap<Int, Int> by lazy { HashMap<Int, Int>() }

    /**
     * Period of the latency timer, in seconds.
     */
    private val intervalSeconds = 1L
    /**
     * Bound to the main looper, so posted view calls run on the UI thread whatever thread the
     * caller is on.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * STATE_ONE is the loading state that attachView dispatches once authorization succeeds.
     */
    companion object {
        const val STATE_ONE = 1
        const val STATE_TWO = 2
    }

    /**
     * 查询游戏状态后释放实例，无剩余挂起时长时先设置挂起
     *
     */
    private fun checkGameStateAndRelease() {
        // Captured in a local because stopGame nulls the field right after calling this method.
        // The async callbacks still destroy the view that was current at the time of the call.
        val videoView = videoView
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        if (session != null) {
            val accountId = session.accountId
            val accountToken = session.accountToken
            val gameId = session.gameId
            // Missing credentials are sent as empty strings rather than skipping the query. Each
            // branch below ends in onDestroy, so the view is destroyed once, whatever the answer
            // or error.
            ZennoRioManager.requestGameState(accountId ?: "", accountToken ?: "", object :
                OnCGGameInfoListener<ZennoRioStateInfo> {
                override fun onError(errorCode: String, errorMsg: String) {
                    videoView?.onDestroy()
                }

                override fun onResponse(data: ZennoRioStateInfo) {
                    // With a positive remaining hang time, no hang call is made and the view is
                    // destroyed at once. At zero or below, the game is hung first, and the view is
                    // destroyed when that call returns, on success or error.
                    if (data.handRemain > 0) {
                        videoView?.onDestroy()
                    } else {
                        // 直接挂起
                        ZennoRioManager.setHangGame(
                            accountId ?: "", gameId ?: "",
                            270, object : OnCGGameInfoListener<String> {
                                override fun onResponse(info: String) {
                                    videoView?.onDestroy()
                                }

                                override fun onError(errorCode: String, errorMsg: String) {
                                    videoView?.onDestroy()
                                }
                            }
                        )
                    }
                }
            })
        } else {
            // With no registered session there is nothing to query, so the view is destroyed
            // immediately.
            videoView?.onDestroy()
        }
    }

    override fun enableHighFrameRate(value: Boolean) {
        super.enableHighFrameRate(value)
    }

    override fun exitGame() {
        videoView?.reconnection()
    }

    override fun setVideoQuality(videoInfo: ZennoRioVideoQualityInfo) {
        val list = resolutions
        // The bound check treats the id as a list position. With three resolutions, id 2 switches
        // to list[2], while id 3 does nothing. Nothing happens before getVideoQualityList has
        // filled the list.
        if (!list.isNullOrEmpty() && list.size > videoInfo.id) {
            HmCGGameEngine.getEventDispatcher().setResolutionPending(true)
            val info = list[videoInfo.id]
            videoView?.onSwitchResolution(0, info, 0)
        }
    }

    /**
     * Returns the position of the first resolution whose id equals the given one. An empty id, an
     * empty or unloaded list, and an id with no match all return 0. Since 0 is also the position
     * of the first entry, the result alone cannot tell a miss from a hit.
     */
    fun indexOfResolution(id: String): Int {
        val zero = 0
        val list = resolutions
        if (list.isNullOrEmpty() || id.isEmpty()) {
            return zero
        }
        var result = zero
        for (info in list) {
            if (info.id == id) {
                result = list.indexOf(info)
                break
            }
        }
        return result
    }

    /**
     * 获取视频分辨率
     */
    override fun getVideoQualityList(): List<ZennoRioVideoQualityInfo> {
        val result = mutableListOf<ZennoRioVideoQualityInfo>()
        // Loaded from the SDK only on the first call after a start. Later calls reuse the cache
        // until stopGame clears it.
        if (resolutions == null) {
            resolutions = HmcpManager.getInstance().getResolutionDatas()
        }
        resolutions?.apply {
            // The ids are list positions, not the SDK's resolution ids. A list of three yields ids
            // 0, 1 and 2, each with its SDK name.
            forEachIndexed { index: Int, item: ResolutionInfo ->
                DebugLogger.log("HMOperator", "resolutionInfo:${item.toJson2()}")
                result.add(ZennoRioVideoQualityInfo().apply {
                    id = index
                    name = item.name
                })
            }
        }
        // The built list is reported as JSON when an analytics service is registered. Without one,
        // the list is still returned.
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.let {
            val params = hashMapOf<String, Any>()
            params["getResolution"] = result.toJson2()
            it.reportParams(params)
        }
        return result
    }

    override fun recycle() {
        videoView?.onResume()
        // Pairs with destroyPlayer. The view is resumed first, then the reconnection is posted to
        // the main thread. The flag is cleared even when it was not set.
        if (pendingReconnect) {
            mainHandler.post { videoView?.reconnection() }
        }
        pendingReconnect = false
    }

    /**
     * HmcpManager 是否可用
     *
     * @return Boolean
     */
    override fun isPlaying(): Boolean {
        // Returns false only when getInstance throws. It does not look at the view or the stream.
        var playing = true
        try {
            HmcpManager.getInstance()
        } catch (e: Throwable) {
            playing = false
        }
        return playing
    }

    /**
     * 获取当前视频清晰度
     */
    override fun getVideoQuality(): ZennoRioVideoQualityInfo? {
        val list = resolutions
        if (list.isNullOrEmpty()) return null
        // Matches the view's current resolution by id and returns its list position with its name.
        // Returns null when the list is empty, no view exists, or no entry matches.
        for ((index, item) in list.withIndex()) {
            if (videoView?.getCurResolution()?.id == item.id) {
                return ZennoRioVideoQualityInfo(index, item.name)
            }
        }
        return null
    }

    override fun getStats(): HashMap<Int, Int> {
        return mInputEventMap
    }

    fun getVideoLatency(): Int {
        // Returns 0 when no view exists.
        return videoView?.getVideoLatency() ?: 0
    }

    fun playVideo() {
        // The latency timer starts right after play, so stats begin with the first tick.
        videoView?.play()
        startLatencyTimer()
    }

    /**
     * 权限结果处理
     * @param permission String
     * @param isAllowed Boolean
     * @return Unit
     */
    override fun onPermissionResult(permission: String, isAllowed: Boolean) {
        videoView?.handlePermissionResult(permission, isAllowed)
        // Every result is passed to the view first, but recording starts only for a granted
        // RECORD_AUDIO result.
        if (permission == Manifest.permission.RECORD_AUDIO && isAllowed) {
            videoView?.startRecord()
        }
    }

    override fun onStart() {
        videoView?.onStart()
    }

    override fun onStop() {
        videoView?.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun pause() {
        videoView?.onPause()
    }

    fun startLatencyTimer() {
        // Cancels any earlier timer, so repeated calls keep only one running.
        disposeSubscription()
        // The analytics service is looked up once here, not on every tick.
        val analy = ObjectRegistry.get(CGGameAnalyticService::class.java)
        // The first tick fires at once, then one fires every intervalSeconds.
        Observable.interval(0L, intervalSeconds, TimeUnit.SECONDS)
            .compose(ioMainTransformer())
            .doOnSubscribe { subscription = it }
            .subscribe({
                // Ticks with no latency info from the view are skipped, including every tick after
                // the view is gone.
                videoView?.getClockDiffVideoLatencyInfo()?.let {
                    // The cloud id is reported until the service holds an instance id. When no
                    // service is registered, the id is still read and logged on every tick that
                    // has data.
                    if (analy == null || !analy.hasGameInstanceId()) {
                        val cid = HmCGGameEngine.getOperator().getRegion()
                        analy?.reportGameInstanceId(cid)
                        DebugLogger.log("HmCGGameEngine", "cid:$cid")
                    }
                    // Each available sample is forwarded to the dispatcher.
                    HmCGGameEngine.getEventDispatcher().updateStats(it)
                }
            }, {})
    }

    /**
     * 重启游戏
     *
     * @receiver HmCGGameOperator
     */
    override fun restartGame() {
        // Both outcomes are ignored, so callers get no result from a relaunch.
        videoView?.relaunchGame(object : OnRelaunchGameListener {
            override fun fail(p0: String?) {
            }

            override fun success(p0: Boolean) {
            }
        })
    }

    override fun setArchiveDeletable(value: Boolean) {
        super.setArchiveDeletable(value)
    }

    override fun setPlayerIndex(index: Int) {
        super.setPlayerIndex(index)
    }

    override fun setVolume(percent: Int) {
        super.setVolume(percent)
    }

    /**
     * Downloads the named file into the app's internal files directory. On success, it hands the
     * located local file to the dispatcher as a screenshot.
     */
    fun downloadFile(fileName: String) {
        videoView?.apply {
            // Only success has an effect; the other callbacks just log.
            setCloudOperationListener(object : CloudOperationListener {
                override fun onCancel(p0: CloudOperation?) {
                    DebugLogger.log("HMOperator", "download.onCancel:$p0")
                }

                override fun onError(p0: CloudOperation?, p1: String?) {
                    DebugLogger.log("HMOperator", "download.onError:$p0,$p1")
                }

                override fun onFinish(p0: CloudOperation?) {
                    DebugLogger.log("HMOperator", "download.onFinish:$p0")
                }

                override fun onStop(p0: CloudOperation?, p1: String?) {
                    DebugLogger.log("HMOperator", "download.onStop:$p0,$p1")
                }

                override fun onSuccess(p0: CloudOperation?, p1: CloudFile?) {
                    DebugLogger.log("HMOperator", "download.onSuccess:$p0,$p1")
                    p1?.apply {
                        // The local file is looked up under the returned path and name through
                        // findDownloadedFile. If the path is null or no file is found, nothing is
                        // saved.
                        path?.let { root ->
                            val downloadedName = name
                            findDownloadedFile(root, downloadedName)?.let {
                                HmCGGameEngine.getEventDispatcher().saveScreenshot(it.absolutePath)
                            }
                        }
                    }
                }
            })
            val cloudFile = CloudFile()
            cloudFile.name = fileName
            cloudFile.path = context.filesDir.absolutePath
            download(cloudFile)
        }
    }

    override fun getTouchPoint(
        eventCode: Int,
        motionEvent: Int,
        x: Int,
        y: Int
    ): IntArray? {
        return super.getTouchPoint(eventCode, motionEvent, x, y)
    }

    override fun destroyPlayer() {
        // The reconnection runs on the main thread, and the flag makes the next recycle call post
        // it once more after resuming.
        mainHandler.post { videoView?.reconnection() }
        pendingReconnect = true
    }

    override fun loadGame(gameId: String) {
    }

    override fun sendMouseEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    /**
     * Asks the stream for a screen capture at the given scale by sending a CAP_SCREEN_TYPE
     * message; no result is returned here. setRenderScale routes to this method.
     */
    fun captureScreen(scalePercent: Float) {
        val capScreenData = CapScreenData()
        capScreenData.scalePercent = scalePercent
        sendWsMessage(capScreenData.toJson2(), WsMessageType.CAP_SCREEN_TYPE)
    }

    override fun setRenderScale(scale: Float) {
        captureScreen(scale)
    }

    /**
     * 依次查找原文件名、带 CP_ 前缀的文件名，以及目录下以该文件名结尾的文件
     */
    private fun findDownloadedFile(root: String, name: String): File? {
        // The lookup order is the exact name, then "CP_" + name, then the first directory entry
        // ending with name. Names are resolved as children of the root directory. File.list gives
        // no defined order, so with several suffix matches the pick is arbitrary. The result is
        // null if the directory cannot be listed.
        val directFile = File(root, name)
        // Example for the name "a.png": root/a.png is tried first, then root/CP_a.png, then any
        // listed entry such as "x_a.png".
        if (!directFile.exists()) {
            val cpFile = File(root, "CP_" + name)
            if (!cpFile.exists()) {
                val list = File(root).list()
                list?.forEach {
                    if (it.endsWith(name)) {
                        return File(root, it)
                    }
                }
            } else {
                return cpFile
            }
        } else {
            return directFile
        }
        return null
    }

    override fun getRegion(): String {
        // Read from the SDK on each call. The latency timer reports this value as the game
        // instance id.
        return HmcpManager.getInstance().cloudId
    }

    /**
     * Sends a typed message through the view. Success and failure are only logged, so callers
     * never learn the outcome. With no view, the message is logged and dropped.
     */
    private fun sendWsMessage(data: String, type: WsMessageType) {
        DebugLogger.log("sendWsMessage", "type:$type , data:$data")
        videoView?.sendWsMessage(data, type, object : OnSendWsMessageListener {
            override fun sendWsMessageFail(p0: String?) {
                DebugLogger.log("sendWsMessage", "fail,data:$data,type:$type")
            }

            override fun sendWsMessageSuccess() {
                DebugLogger.log("sendWsMessage", "success,data:$data,type:$type")
            }
        })
    }

    /**
     * Checks whether the user already has a running cloud game and releases it before continuing.
     * next runs exactly once on every path: after a failed check, after an empty result, or after
     * the release call ends either way.
     */
    private fun checkPlayingGame2(
        accountId: String,
        accountToken: String,
        cToken: String,
        next: () -> Unit
    ) {
        val userInfo = UserInfo()
        userInfo.userId = accountId
        userInfo.userToken = accountToken
        HmcpManager.getInstance().checkPlayingGame(userInfo, object : OnGameIsAliveListener {
            override fun fail(p0: String?) {
                DebugLogger.log("HMOperator", "checkPlayingGame fail:$p0")
                next()
            }

            override fun success(p0: MutableList<CheckCloudServiceResult.ChannelInfo?>?) {
                DebugLogger.log("HMOperator", "checkPlayingGame success:$p0")
                if (p0.isNullOrEmpty()) {
                    next()
                } else {
                    // 释放
                    DebugLogger.log("HMOperator", "releaseGame:${p0[0]?.cid}")
                    // Only the first channel in the result is released, using its package, cid and
                    // app channel together with the caller's cToken.
                    val pkgName = p0[0]?.pkgName
                    val cid = p0[0]?.cid
                    val bid = p0[0]?.appChannel
                    HmcpManager.getInstance().setReleaseCid(
                        pkgName,
                        cid,
                        cToken,
                        bid,
                        UserInfo2().apply {
                            userId = accountId
                            userToken = accountToken
                        },
                        object : OnSaveGameCallBackListener {
                            override fun fail(p0: String?) {
                                DebugLogger.log("HMOperator", "releaseGame:$p0")
                                next()
                            }

                            override fun success(p0: Boolean) {
                                DebugLogger.log("HMOperator", "releaseGame:$p0")
                                next()
                            }
                        })
                }
            }
        })
    }

    /**
     * 使用 pinCode 控制游戏
     *
     * @receiver HmCGGameOperator
     * @param session CurrentGameSession?
     */
    private fun controlGame(session: CurrentGameSession?, portrait: Boolean) {
        val signHelper = ObjectRegistry.get(RequestSigner::class.java)
        val gameInfo = session?.gameInfo
        val config = session?.config
        val engineInfo = session?.engineInfo
        // The target stream is identified by the cid, bid and pin code from the session's engine
        // info; null values are passed through.
        val control = Control().apply {
            cid = engineInfo?.cid
            accessKeyID = engineInfo?.bid
            pinCode = engineInfo?.pinCode
        }
        DebugLogger.log("HmEngine", "controlGame:${control.toJson2()}")
        // The listener, user info and IP callback are all set on the view before contronPlay is
        // called.
        videoView?.setHmcpPlayerListener(HmCGGameEngine.getEventDispatcher().playerListener)
        videoView?.setUserInfo(UserInfo().apply {
            userId = session?.accountId ?: ""
            userToken = session?.accountToken ?: ""
        })
        videoView?.setHmStreamerIPCallback(HmCGGameEngine.getEventDispatcher().ipCallback)
        videoView?.contronPlay(1, control, HmCGGameEngine.getEventDispatcher().contronListener)
    }

    /**
     * Reports true only when the switchIME result code is 0. With no view, the callback is never
     * called.
     */
    override fun queryReady(callback: OnCGGameInfoListener<Boolean>) {
        DebugLogger.log("HMOperator", "switchIME")
        videoView?.switchIME(object : SwitchIMECallback {
            override fun onSwitchIMEResult(p0: Int, p1: String?) {
                callback.onResponse(p0 == 0)
            }
        })

    }

    override fun setVideoSize2(context: Context, size: Int) {
    }

    override fun login(accountId: String, accountToken: String) {
    }

    override fun sendInputEvent(keyCode: Int, action: Int) {
        super.sendInputEvent(keyCode, action)
    }

    /**
     * Initializes the SDK with the given key and channel and records the outcome in
     * HmCGGameEngine's initialized flag. A failure is also logged under the engine's tag.
     */
    override fun initSdk(context: Context, key: String, channel: String) {
        val hmcpManager = HmcpManager.getInstance()
        val bundle = Bundle()
        bundle.putString(
            HmcpManager.ACCESS_KEY_ID,
            key
        )
        bundle.putString(HmcpManager.CHANNEL_ID, channel)
        hmcpManager.init(bundle, context, object : OnInitCallBackListener {
            override fun fail(p0: String) {
                HmCGGameEngine.setInitialized(false)
                LogUtils.error(
                    HmCGGameEngine.getLogTag(),
                    p0
                )
            }

            override fun success() {
                HmCGGameEngine.setInitialized(true)
            }
        })
    }

    override fun sendTouchEvent(eventCode: Int, motionEvent: Int, x: Int, y: Int) {
    }

    override fun attachView(context: Context, isPortrait: Boolean, contentView: FrameLayout) {
        // If no CGGameCommonService is registered, neither branch runs and no stream is started.
        ObjectRegistry.get(CGGameCommonService::class.java)?.verifyAuth { success,
                                                                          errorCode,
                                                                          errorMsg ->
            if (success) {
                // The loading state is dispatched before the game start begins.
                HmCGGameEngine.getEventDispatcher().dispatchLoadingEvent(STATE_ONE)
                startHmGame(context, isPortrait, contentView)
            } else {
                HmCGGameEngine.getEventDispatcher().onFailure(errorCode, errorMsg)
            }
        }
    }

    override fun sendMessage(data: String) {
        // Raw data goes out as an INTENT_TYPE message. setExtras serializes its map to JSON and
        // sends it the same way.
        sendWsMessage(data, WsMessageType.INTENT_TYPE)
    }

    override fun setExtras(bundle: HashMap<String, String>) {
        sendMessage(bundle.toJson2())
    }

    /**
     * Each string becomes one text/plain item, and the whole list is sent as a single paste
     * clipboard message. An empty list still sends a message with no items; without a view,
     * nothing is sent.
     */
    override fun setOptions(items: List<String>) {
        if (videoView != null) {
            val itemDatas = mutableListOf<ClipBoardItemData>()
            items.forEach {
                itemDatas.add(ClipBoardItemData().apply {
                    itemType = "text/plain"
                    itemData = it
                })
            }
            val clipBoardData = ClipBoardData().apply {
                data = itemDatas
                dataType = 0
                code = "paste"
            }
            sendWsMessage(clipBoardData.toJson2(), WsMessageType.CLIPBOARD_TYPE)
        }
    }

    override fun resume2() {
        videoView?.onRestart(Int.MAX_VALUE)
    }

    override fun setLocalMode(local: Boolean) {
        // Queries the cloud IME type and switches only when it differs from the request, so
        // repeated calls with the same value don't toggle back. For example, local true with p1 0
        // switches, while local true with p1 1 does nothing. Nothing happens unless p0 is 1.
        videoView?.let { view ->
            view.getCloudIMEType(object : GetCloudIMECallback {
                override fun getCloudImeResult(p0: Int, p1: Int) {
                    val isLoadLocalMode = p1 == 1
                    if (p0 == 1) {
                        if (local != isLoadLocalMode) {
                            view.switchIME(null)
                        }
                    }
                }
            })
        }
    }

    /**
     * Starts a new stream. User info and the listener are set, a pin code is requested through the
     * dispatcher's control listener, and the launch parameters are built into a Bundle that is
     * passed to play.
     */
    private fun startPlay(session: CurrentGameSession?, portrait: Boolean) {
        val signHelper = ObjectRegistry.get(RequestSigner::class.java)
        val gameInfo = session?.gameInfo
        val config = session?.config
        val engineInfo = session?.engineInfo
        videoView?.setUserInfo(UserInfo().apply {
            userId = session?.accountId ?: ""
            userToken = session?.accountToken ?: ""
        })
        videoView?.setHmcpPlayerListener(HmCGGameEngine.getEventDispatcher().playerListener)
        videoView?.getPinCode(HmCGGameEngine.getEventDispatcher().contronListener)
        val camera = Bundle()
        // The cToken is derived from the game package, the account credentials, and the engine's
        // bid, app channel and access key. Here it is only stored in the Bundle.
        val cToken = CryptoUtils.generateCToken(
            gameInfo?.gamePackage,
            session?.accountId ?: "",
            session?.accountToken ?: "",
            engineInfo?.bid,
            engineInfo?.appchannel,
            engineInfo?.accessKey
        )
        camera.putLong("playTime", Long.MAX_VALUE)
        // protoData carries the user info from the session config as JSON. Missing fields become
        // empty strings, and the user level defaults to 1.
        camera.putString(
            "protoData",
            JSON.toJSONString(
                ZennoRioUserInfo(
                    uid = config?.accountId ?: "",
                    gid = config?.gameId ?: "",
                    token = config?.accountToken ?: "",
                    appId = signHelper?.appKey ?: "",
                    userLevel = config?.accountLevel ?: 1
                )
            )
        )
        camera.putInt("priority", 0)
        camera.putString("appName", gameInfo?.gamePackage)
        camera.putString("appChannel", engineInfo?.appchannel)
        camera.putString("cToken", cToken)
        camera.putString("extraId", "")
        camera.putInt("streamType", 1)
        camera.putInt("imeType", if (config?.localInput == true) 1 else 0) // 0:云端输入法，1:本地输入法
        camera.putSerializable(
            "orientation",
            if (portrait) ScreenOrientation.PORTRAIT else ScreenOrientation.LANDSCAPE
        )
        // Without archive info from the engine, the flag is false.
        camera.putBoolean("archived", engineInfo?.archive ?: false)
        val cid = engineInfo?.cid
        // With no cid, cleanCacheCid is set instead of cid; with a cid, only cid is set.
        if (cid.isNullOrEmpty() || TextUtils.isEmpty(cid)) {
            camera.putInt("cleanCacheCid", 1)
        } else {
            camera.putString("cid", cid)
        }
        DebugLogger.log("HmEngine", "startPlay:$camera")
        videoView?.setHmStreamerIPCallback(HmCGGameEngine.getEventDispatcher().ipCallback)
        videoView?.play(camera)
    }

    override fun getCurrentRegion(ch: Boolean): String {
        return ""
    }

    override fun setBufferSize(context: Context, size: Int) {
    }

    override fun setLanguage(words: String) {
    }

    override fun sendKeyboardEvent(eventCode: Int, motionEvent: Int) {
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
    }

    override fun handleTouchEvent(event: MotionEvent) {
    }

    override fun currentArchiveDeletable(): Boolean {
        return super.currentArchiveDeletable()
    }

    override fun setLoadingVisible(visible: Boolean) {
        super.setLoadingVisible(visible)
    }

    override fun dispose() {
        super.dispose()
    }

    private fun disposeSubscription() {
        subscription?.dispose()
    }

    /**
     * Cancels the latency timer, then either destroys the view at once (release true) or lets
     * checkGameStateAndRelease destroy it asynchronously.
     */
    override fun stopGame(release: Boolean) {
        DebugLogger.log("HMOperator", "stopGame,release:$release")
        disposeSubscription()
        if (release) {
            videoView?.onDestroy()
        } else {
            checkGameStateAndRelease()
        }
        (videoView?.parent as? FrameLayout)?.removeAllViews()
        // Clearing these fields makes later view calls no-ops and forces getVideoQualityList to
        // reload the resolutions for the next game.
        videoView = null
        resolutions = null
    }

    override fun setMute(context: Context, mute: Boolean) {
        videoView?.setAudioMute(mute)
    }

    override fun reset() {
        videoView?.resetInputTimer()
    }

    /**
     * 初始化 HmcpManager 并开始游戏
     *
     */
    private fun startHmGame(context: Context, portrait: Boolean, container: FrameLayout) {
        // The field is set before SDK init, so the init callbacks and other calls reach this view.
        val videoView = HmcpVideoView(context)
        this.videoView = videoView
        // 添加视频视图
        container.removeAllViews()
        container.addView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val session = ObjectRegistry.get(CurrentGameSession::class.java)
        val engineInfo = session?.engineInfo
        val accessKeyId = engineInfo?.bid ?: ""
        val appChannel = engineInfo?.appchannel ?: ""
        // Both keys must be non-empty. Otherwise a parameter error is dispatched and init is
        // skipped, leaving the new, empty view in the container.
        if (appChannel.isEmpty() || accessKeyId.isEmpty()) {
            val code = ErrorCodes.EngineErrorCodes.instance.gameParamError
            HmCGGameEngine.getEventDispatcher().onGamingError(code.first, code.second)
            return
        }
        val hmcpManager = HmcpManager.getInstance()
        val bundle = Bundle()
        bundle.putString(HmcpManager.ACCESS_KEY_ID, accessKeyId)
        bundle.putString(HmcpManager.CHANNEL_ID, appChannel)
        hmcpManager.init(bundle, context, object : OnInitCallBackListener {
            override fun fail(message: String?) {
                DebugLogger.log("HMOperator", "init fail:$message")
                // The failure is tracked when analytics is present, reported to the dispatcher,
                // and raised as a gaming error. A null message falls back to the engineInitFailed
                // text.
                ObjectRegistry.get(CGGameAnalyticService::class.java)?.let {
                    it.trackError(
                        code = 5,
                        message = message ?: ErrorCodes.instance.engineInitFailed.second
                    )
                }
                HmCGGameEngine.getEventDispatcher().reportError(message ?: "init fail")
                HmCGGameEngine.getEventDispatcher()
                    .onGamingError(ErrorCodes.instance.engineInitFailed.first, message
                        ?: ErrorCodes.instance.engineInitFailed.second)
            }

            override fun success() {
                val current = ObjectRegistry.get(CurrentGameSession::class.java)
                // The session is looked up again when init succeeds, and nothing starts if it has
                // no game info. The start itself still uses the session and engine info read
                // before init. An empty pin code starts a new stream through startPlay; otherwise
                // controlGame joins by pin code.
                if (current?.gameInfo != null) {
                    if (TextUtils.isEmpty(engineInfo?.pinCode)) {
                        startPlay(session, portrait)
                    } else {
                        controlGame(session, portrait)
                    }
                }
            }
        })
    }
}

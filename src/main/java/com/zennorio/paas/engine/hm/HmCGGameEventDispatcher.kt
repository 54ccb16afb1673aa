/*
 * Receives callbacks from the cloud-streaming player SDK and turns them into gamingListener calls,
 * analytics reports and error codes. It exposes three listener objects. ipCallback reports the
 * instance IP. contronListener handles control grant and loss. playerListener parses JSON status
 * messages, stream stats, intercepted intents and cloud device events. The connected and
 * disconnected flags, together with the base class's gaming state, track a session across status
 * callbacks so that first load, disconnect and reconnect are told apart. resolutionPending is
 * raised by callers and consumed by the next in-game status 20. Failures are reported through
 * reportError and then sent to gamingListener.onError via onFailure.
 */
package com.zennorio.paas.engine.hm

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.CGServiceLocator
import com.zennorio.paas.ConnectionWatchdog
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.parseFloat
import com.zennorio.paas.parseLong
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.privilin.hmcp.beans.ControlInfo
import com.privilin.hmcp.beans.VideoDelayInfo
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus
import com.privilin.hmcp.enums.ErrorType
import com.privilin.hmcp.enums.NetWorkState
import com.privilin.hmcp.listeners.HmStreamerIPCallback
import com.privilin.hmcp.listeners.HmcpPlayerListener
import com.privilin.hmcp.listeners.OnContronListener
import com.privilin.hmcp.utils.StatusCallbackUtil
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 事件分发信息
 */
class HmCGGameEventDispatcher : BaseCGGameEventDispatcher() {

    /**
     * True from a status 102 until the next in-game status 8. It gates the disconnect callbacks,
     * so repeated 8s fire them only once.
     */
    private var connected = false
    /**
     * Set by status 8 whenever gaming, even if not connected. The next 102 then calls
     * onReconnected and clears it.
     */
    private var disconnected = false

    /**
     * Only the status 20 path reads this flag. It clears the flag after reporting the new
     * resolution index.
     */
    private var resolutionPending = false

    /** Set once the control result, a lost control or a status arrives. */
    private var notifyState = false
    internal fun setResolutionPending(pending: Boolean) {
        resolutionPending = pending
    }

    internal fun isResolutionPending(): Boolean {
        return resolutionPending
    }


    /**
     * Failure paths below send the raw SDK message here before calling onFailure. Analytics get
     * the original text while the listener gets a mapped error code.
     */
    fun reportError(message: String) {
        analyticService?.reportCGGameEventApi(eventType = 5, message = message)
    }


    internal val ipCallback = object : HmStreamerIPCallback {
        override fun onConnectionIPChanged(jsonObject: JSONObject?) {
            DebugLogger.log("HmEngine", "ipCallback:$jsonObject")
            try {
                val jsonArray: JSONArray? = jsonObject?.optJSONArray("ipList")
                jsonArray?.getJSONObject(0)?.optString("ip")?.let {
                    val instanceIP = it.split(":")[0]
                    analyticService?.reportInstanceIp(instanceIP)
                }
            } catch (e: Exception) {
                //do nothing
            }
        }
    }


    /**
     * Only control success and loss are acted on. The PIN, distribution and query callbacks are
     * left empty.
     */
    internal val contronListener = object : OnContronListener {
        override fun pinCodeResult(isSuccess: Boolean, msg: String?, error: String?, type: String?) {
        }

        override fun contronResult(isSuccess: Boolean, msg: String?) {
            DebugLogger.log("HmCGGameEngine", "controlResult,success:${isSuccess},msg:${msg}")
            // A granted control starts the operator's latency timer. A refused one is handled like
            // a lost control and gets the same lostControl code.
            if (isSuccess) {
                HmCGGameEngine.gameOperator().startLatencyTimer()
            } else {
                notifyState = true

                reportError("contronResult:false , msg:${msg}")

                onFailure(
                    ErrorCodes.lostControl.first,
                    ErrorCodes.lostControl.second
                )
            }
        }

        override fun controlDistribute(isSuccess: Boolean, controlInfos: MutableList<ControlInfo>?, msg: String?) {
        }

        override fun controlQuery(isSuccess: Boolean, controlInfos: MutableList<ControlInfo>?, msg: String?) {
        }

        // Uses the same error code as a failed control result, so the listener can't tell the two
        // apart by code; only the reported analytics message differs.
        override fun contronLost() {
            notifyState = true

            DebugLogger.log("HmCGGameEngine", "controlLost")

            reportError("contronLost")

            onFailure(
                ErrorCodes.lostControl.first,
                ErrorCodes.lostControl.second
            )


        }
    }

    internal val playerListener = object : HmcpPlayerListener {

        // Prefix match on payment app deep links. Matching URIs go to onDispatchPay untouched
        // instead of being parsed as JSON.
        private fun isPayScheme(uri: String): Boolean {
            return uri.startsWith("weixin://wap/pay?")
                    || uri.startsWith("alipays://platformapi")
                    || uri.startsWith("mqqwallet://open_pay")
                    || uri.startsWith("weixin://dl/business")
        }

        @Suppress("SpellCheckingInspection")
        override fun HmcpPlayerStatusCallback(message: String?) {
            DebugLogger.log("HmCGGameEngine", "HmcpPlayerStatusCallback:\n" + message)

            val json: JSONObject
            val code: Int
            var data = ""

            // A null message is parsed as "" and throws like any malformed text. A message without
            // a status field is dropped after the stack trace.
            try {
                json = JSONObject(message ?: "")
                code = json.getInt(StatusCallbackUtil.STATUS)
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            LogUtils.debugTag(HmCGGameEngine.logTag(), message)

            // This first pass handles side effects per status. Codes handled only in the second
            // pass still need an empty branch here, because any unlisted code returns at else and
            // skips the second when.
            when (code) {
                1 -> {
                    HmCGGameEngine.gameOperator().playVideo()
                }

                2 -> {
                    dispatchLoadingEvent(2)
                }

                // Only acts while gaming. It marks the session disconnected and, if it was
                // connected, notifies the watchdog and the listener once, then clears connected so
                // later 8s don't repeat this.
                8 -> {
                    if (isGaming()) {
                        disconnected = true
                        if (connected) {
                            CGServiceLocator.get(ConnectionWatchdog::class.java)?.onDisconnect()
                            gamingListener?.onDisconnect()
                            gamingListener?.onReconnecting()
                            connected = false
                        } else {
                            // do nothing
                        }
                    } else {
                        // do nothing
                    }
                }

                9 -> {
                }

                // The idleTimeout number is turned into a string by the template before it reaches
                // onError.
                11 -> {
                    reportError(message ?: "HmcpPlayerStatusCallback:null")
                    onFailure(
                        "${ErrorCodes.idleTimeout.first}",
                        ErrorCodes.idleTimeout.second
                    )
                }

                15,
                26,
                29 -> {
                }

                42 -> {
                }

                // Arrives on each stream start. The first one, before gaming, reports region and
                // gameLoaded and then switches gaming on so later 102s skip that. A later one
                // after an in-game 8 reports the reconnection. In both cases connected is restored
                // and onConnected and the watchdog's onReconnect fire.
                102 -> {
                    dispatchLoadingEvent(3)

                    if (!isGaming()) {
                        // The operator's region value is reported as the game instance id and
                        // logged as cid.
                        val region = HmCGGameEngine.gameOperator().getRegion()
                        val service = CGServiceLocator.get(CGGameAnalyticService::class.java)
                        service?.apply {
                            reportGameInstanceId(region)
                            reportKeyValue("gameLoaded", "true")
                        }
                        DebugLogger.log("HmCGGameEngine", "cid:$region")
                        setGaming(true)
                    } else if (isGaming() && disconnected) {
                        gamingListener?.onReconnected()
                        disconnected = false
                    }
                    connected = true
                    gamingListener?.onConnected()

                    CGServiceLocator.get(ConnectionWatchdog::class.java)?.onReconnect()
                }

                // Outside a game the resolution status is dropped entirely. In game, data starts
                // as "0", which stays as the fallback if defaultChoiceId can't be read.
                20 -> {
                    data = if (isGaming()) "0" else {
                        return
                    }
                }
                // The listener gets 300 for the advance notice and 0 for ongoing maintenance, each
                // with a fixed message.
                17 -> {
                    // 服务器即将维护
                    gamingListener?.onMaintenanceMessage(300, "服务器即将维护")
                }

                18,
                19 -> {
                    // 服务器维护中
                    gamingListener?.onMaintenanceMessage(0, "服务器维护中")
                }

                22,
                23,
                24 -> {
                }

                // Unlike code 11 and the player errors, a null message is not reported here, but
                // onFailure still fires with remoteLogin.
                401 -> {
                    notifyState = true
                    message?.let { reportError(it) }
                    onFailure(
                        "${ErrorCodes.remoteLogin.first}",
                        ErrorCodes.remoteLogin.second
                    )
                }

                else -> {
                    return
                }
            }

            when (code) {
                // 只在 20 的情况下查询分辨率数据
                20 -> {
                    // The data field holds a JSON string inside the status object, so it is parsed
                    // a second time. For example, {"defaultChoiceId":"2"} makes data "2".
                    try {
                        data = JSONObject(json.getString("data")).getString("defaultChoiceId")
                    } catch (ignore: Exception) {
                        // do nothing
                    }

                    try {
                        // The operator maps the choice id to a list index before the listener is
                        // told. The flag is cleared only after that call succeeds.
                        if (isResolutionPending()) {
                            gamingListener?.onResolutionChanged(
                                HmCGGameEngine.gameOperator().indexOfResolution(
                                    data
                                )
                            )
                            setResolutionPending(false)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // The error code is the playerError code with the status appended, so status 15
                // gives "<playerError code>-15". The message comes from data.errorMessage when it
                // can be read, else the default playerError text.
                9, 15, 22, 23, 24, 26, 29, 42 -> {
                    var errorMessage: String? = null
                    try {
                        errorMessage = JSONObject(json.getString("data")).getString("errorMessage")
                    } catch (ignore: Exception) {
                        // do nothing
                    }
                    reportError(message ?: "HmcpPlayerStatusCallback:null")
                    onFailure(
                        "${ErrorCodes.playerError.first}-$code",
                        errorMessage ?: ErrorCodes.playerError.second
                    )
                }
            }
        }

        // Only logged; it does not reach the listener.
        override fun onError(type: ErrorType?, error: String?) {
            DebugLogger.log("HmCGGameEngine", "onError:" + type + ":" + error)
        }

        override fun onPlayerError(type: String?, message: String?) {
            DebugLogger.log("HmCGGameEngine", "onPlayerError:" + type + ":" + message)
            LogUtils.errorTag(HmCGGameEngine.logTag(), type)
        }

        override fun onExitQueue() {
        }

        override fun onMessage(message: String?) {
        }

        override fun onMiscResponse(msg: String?) {
        }

        override fun onAccProxyConnectStateChange(state: Int) {
            DebugLogger.log("HmCGGameEngine", "onAccProxyConnectStateChange:" + state)
        }

        override fun onCloudPlayerKeyboardStatusChanged(status: CloudPlayerKeyboardStatus?) {
            DebugLogger.log("HmCGGameEngine", "onCloudPlayerKeyboardStatusChanged:" + status)
        }

        // Values not above zero count as 0 and are not forwarded, so the listener only sees
        // positive readings. Packet loss goes to analytics as 0 because this callback carries
        // none.
        override fun onPlayStatus(eventType: Int, fps: Long, bitrate: String?) {

            val fpsValue = fps.toLong().takeIf { it > 0 }?.also {
                gamingListener?.onFpsUpdate("$it")
            }?.toInt() ?: 0

            // Bitrate arrives as a string. onNetworkSpeedChanged gets it after integer division by
            // 1000, so "4500" gives 4.
            val bitrateValue = bitrate.parseLong().takeIf { it > 0 }?.also {
                gamingListener?.apply {
                    onBitrateUpdate("$it")
                    onNetworkSpeedChanged(max(it / 1000, 0L))
                }
            }?.toInt() ?: 0

            // Latency is not part of this callback, so it is read from the game operator on each
            // call.
            val latency = HmCGGameEngine.gameOperator().getVideoLatency().toInt().takeIf { it > 0 }?.also {
                gamingListener?.onLatencyUpdate(it.toString())
            } ?: 0

            analyticService?.apply {
                reportNetworkQuality(
                    fpsValue,
                    latency,
                    bitrateValue,
                    0
                )
            }


        }

        override fun onSceneChanged(scene: String?) {
            DebugLogger.log("HmCGGameEngine", "onSceneChanged:" + scene)
        }

        override fun onInputDevice(hasDeviceId: Int, code: Int) {

        }

        override fun onInputMessage(message: String?) {
            DebugLogger.log("HmCGGameEngine", "onInputMessage:" + message)
        }

        // Non-payment URIs are read as JSON in one of two layouts: first data.extra with
        // data.action, then extras with componentName. If neither parses, action stays null and
        // the last branch reads the whole URI as a flat map.
        override fun onInterceptIntent(uri: String?) {

            uri?.let {
                if (isPayScheme(it)) {
                    gamingListener?.onDispatchPay(it)
                } else {
                    DebugLogger.log("HmCGGameEngine", "onInterceptIntent:$it")
                    var extra: String? = null
                    var map: HashMap<String, String>? = null

                    var action: String? = null
                    try {
                        val jsonData = JSONObject(it).getJSONObject("data")
                        extra = jsonData.getJSONObject("extra").toString()
                        action = jsonData.getString("action")
                    } catch (e: Exception) {
                        //do nothing
                        try {
                            val jsonData = JSONObject(it)
                            extra = jsonData.getJSONObject("extras").toString()
                            action = jsonData.getString("componentName")
                        } catch (e: Exception) {
                            //do nothing
                        }
                    }
                    // For the splash action, only an extra whose gamedetail_sdk_quest equals
                    // gamedetail_from_paysdk is dispatched as a mobile pay. Any other extra is
                    // dropped.
                    if (action != null && action.contains(
                            "com.ixvozo.hykb.app.ui.splash.SplashActivity"
                        )
                    ) {
                        if (extra != null) {
                            try {
                                map = Gson().fromJson(extra, SplashMapToken().type)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            } catch (e: JsonIOException) {
                                e.printStackTrace()
                            }
                        }
                        if (map != null && map["gamedetail_sdk_quest"] == "gamedetail_from_paysdk") {
                            val service = CGServiceLocator.get(CGGameAnalyticService::class.java)
                            service?.reportKeyValue("dispatch", "mobilePay")
                            gamingListener?.onMobilePay(map)
                        }
                    } else if (action != null && action == "PayForCloud.ACTION_CLOUD_PAY") {
                        // For the cloud pay action, any extra that parses goes to onMobilePay with
                        // no key check.
                        if (extra != null) {
                            try {
                                map = Gson().fromJson(extra, CloudPayMapToken().type)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            } catch (e: JsonIOException) {
                                e.printStackTrace()
                            }
                        }
                        if (map != null) {
                            val service = CGServiceLocator.get(CGGameAnalyticService::class.java)
                            service?.reportKeyValue("dispatch", "mobilePay")
                            gamingListener?.onMobilePay(map)
                        }
                    } else if (action != null && action.contains(
                            "com.ixvozo.hykb.app.ui.mine.PaySdkVerifyActivity"
                        )
                    ) {
                        // For the verify activity action, the parsed extra is dispatched as a
                        // login.
                        if (extra != null) {
                            try {
                                map = Gson().fromJson(extra, PaySdkVerifyMapToken().type)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                            } catch (e: JsonIOException) {
                                e.printStackTrace()
                            }
                        }
                        if (map != null) {
                            val analyticService = CGServiceLocator.get(CGGameAnalyticService::class.java)
                            analyticService?.reportKeyValue("dispatch", "login")
                            gamingListener?.onDispatchLogin(map)
                        }
                    } else {
                        // With no known action, the whole URI is parsed as a String map. A parse
                        // failure leaves map null and nothing is dispatched. A map marked
                        // gamedetail_from_paysdk is a mobile pay, and any other map is a login.
                        try {
                            map = Gson().fromJson(it, DefaultMapToken().type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        } catch (e: JsonIOException) {
                            e.printStackTrace()
                        }
                        if (map != null) {
                            if (map["gamedetail_sdk_quest"] == "gamedetail_from_paysdk") {
                                val analyticService = CGServiceLocator.get(CGGameAnalyticService::class.java)
                                analyticService?.reportKeyValue("dispatch", "mobilePay")
                                gamingListener?.onMobilePay(map)
                            } else {//默认为登录
                                val analyticService = CGServiceLocator.get(CGGameAnalyticService::class.java)
                                analyticService?.reportKeyValue("dispatch", "login")
                                gamingListener?.onDispatchLogin(map)
                            }
                        }
                    }

                }
            }
        }

        override fun onNetworkChanged(state: NetWorkState?) {
        }

        override fun onSwitchConnectionCallback(fromType: Int, toType: Int) {
            DebugLogger.log("HmCGGameEngine", "onSwitchConnectionCallback:$fromType,$toType")
        }

        override fun onSuccess() {
        }

        override fun onPermissionNotGranted(permission: String?) {
            DebugLogger.log("HmCGGameEngine", "onPermissionNotGranted:$permission")
            // Null or empty permission names are logged but not forwarded.
            permission.takeIf { it?.isNotEmpty() == true }?.also {
                gamingListener?.onRequestPermission(it)
            }
        }


        // optString returns "" for a missing type, so unknown or absent types do nothing. A
        // missing image_name or data field throws, and the error is logged.
        override fun onCloudDeviceStatus(deviceStatus: String?) {
            deviceStatus?.let { msg ->
                DebugLogger.log("HmCGGameEngine", "onCloudDeviceStatus:$msg")
                try {
                    val json = JSONObject(msg)
                    json.optString("type")?.let { type ->
                        when (type) {
                            "screen_cap" -> {
                                // This type only names a file on the cloud device; the operator's
                                // downloadFile fetches it.
                                val fileName = json.getString("image_name")
                                HmCGGameEngine.gameOperator().downloadFile(fileName)
                            }
                            // 解码 base64 截图，保存到缓存目录后回调
                            "cap_screen" -> {
                                // Decoding and PNG writing run on a new thread. The file goes into
                                // the app cache dir, named by the current time. If the bytes don't
                                // decode to a bitmap, or compress returns false, no image is sent.
                                // Errors are caught inside the thread because the outer try has
                                // already returned.
                                Thread(Runnable {
                                    try {
                                    val data = json.getString("data")
                                    val decode =
                                        Base64.decode(data, Base64.DEFAULT)
                                    val saveFileResult =
                                        AndroidUtils.getApp().cacheDir.absolutePath + "/" + System.currentTimeMillis() + ".png"
                                    val bitmap = BitmapFactory.decodeByteArray(
                                        decode,
                                        0,
                                        decode.size
                                    )
                                    val compress = bitmap != null && FileOutputStream(saveFileResult).use { out ->
                                        bitmap.compress(
                                            Bitmap.CompressFormat.PNG,
                                            100,
                                            out
                                        )
                                    }
                                    if (compress) {
                                        saveScreenshot(saveFileResult)
                                    }
                                    } catch (e: Exception) {
                                        DebugLogger.log("HmCGGameEngine", Log.getStackTraceString(e))
                                    }
                                }).start()
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLogger.log("HmCGGameEngine", Log.getStackTraceString(e))
                }
            }
        }


    }

    /**
     * Works like onPlayStatus but reads a delay info object that also carries packet loss. The raw
     * loss value goes to the listener. Analytics get it through parseFloat and toInt, so 2.7
     * becomes 2.
     */
    internal fun updateStats(info: VideoDelayInfo) {
        val packageLossRate = info.packetsLostRate
        gamingListener?.onPackageLostChanged(packageLossRate)
        val fps = info.videoFps.toLong().takeIf { it > 0 }?.also {
            gamingListener?.onFpsUpdate("$it")
        }?.toInt() ?: 0
        val bitRate = info.bitRate.toLong().takeIf { it > 0 }?.also {
            gamingListener?.apply {
                onBitrateUpdate("$it")
                onNetworkSpeedChanged(max(it / 1000, 0L))
            }
        }?.toInt() ?: 0
        val latency = info.netDelay.toInt().takeIf { it > 0 }?.also {
            gamingListener?.onLatencyUpdate("$it")
        }?.toInt() ?: 0

        analyticService?.reportNetworkQuality(
            fps,
            latency,
            bitRate,
            packageLossRate.parseFloat(0f).toInt()
        )
    }

    /**
     * Posted to the operator's mainHandler, so onReceiveImage runs there rather than on the
     * decoding thread.
     */
    internal fun saveScreenshot(imgPath: String) {
        HmCGGameEngine.gameOperator().mainHandler.post {
            gamingListener?.onReceiveImage(File(imgPath))
        }
    }

    /**
     * Loading progress reaches the listener only until the session is marked gaming; later loading
     * events are dropped.
     */
    override fun dispatchLoadingEvent(state: Int, loadingEvent: Int) {
        if (!isGaming()) {
            gamingListener?.onGameLoading(state, loadingEvent)
        }
    }

    override fun onListenersChanged() {

    }

    /**
     * Both onFailure and onGamingError end in the same onError callback.
     */
    override fun onFailure(errCode: String, errMsg: String) {
        gamingListener?.onError(errCode, errMsg)
    }

    override fun onGamingError(errCode: String, errMsg: String) {
        gamingListener?.onError(errCode, errMsg)
    }

    /**
     * The Gson names match the status JSON keys data and status. toString prints the object under
     * the HMCallBackData label.
     */
    data class HmCallBackData(
        @SerializedName("data")
        var data: String?,
        @SerializedName("status")
        var status: Int?,
    ) {
        override fun toString(): String {
            return "HMCallBackData(data=$data, status=$status)"
        }
    }
}

/*
 * Receives raw event callbacks from the cloud-game SDK and turns them into calls on the prepare,
 * gaming, region and state listeners held by the base dispatcher. dispatchMessage converts the
 * payload to a string, then routes on the numeric type to handlers for game errors, queue and
 * region data, in-game messages, reconnection, device and loading events, and network statistics.
 * A main-thread timeout starts when a prepare listener is registered and is cancelled by many
 * incoming events; if it fires, a queue-timeout error is dispatched. Region, state and prepare
 * listeners are one-shot: each is cleared after it gets a result or an error.
 */
package com.zennorio.paas.engine.ali

import com.zennorio.paas.config
import android.Manifest
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.alibaba.cloudgame.ACGGamePaaSService
import com.alibaba.cloudgame.service.model.CGHid
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams
import com.alibaba.cloudgame.service.model.CGRegionObj
import com.alibaba.cloudgame.service.model.CGSlotObj
import com.alibaba.cloudgame.service.plugin_protocol.CGRemoteBusNotifyType
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.ZennoRioPlayer
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.ConnectionWatchdog
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodeTable
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.model.CGMaintenanceInfo
import com.zennorio.paas.model.CGRemoteIntent
import com.zennorio.paas.model.ZennoRioPrepareInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.parseFloat
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.nio.charset.Charset
import kotlin.math.max

/**
 * Holds per-session counters and flags shared by the handlers, so one instance should serve one
 * game session at a time.
 */
internal class AliCGGameEventDispatcher : BaseCGGameEventDispatcher() {

    /**
     * fps, latency and bitrate keep the latest values from network reports and are reset to 0 when
     * event 201010 arrives.
     */
    private var fps: Int = 0
    private var latency: Int = 0
    var bitrate: Int = 0
    /**
     * isReady decides whether errors 101040, 101080 and 101099 still reach the prepare listener in
     * dispatchErrorEvent.
     */
    var isReady: Boolean = false
    /**
     * Tracks the last pointer-lock state so that repeated lock events with the same value are
     * ignored.
     */
    var isMouseLocked: Boolean = false

    /**
     * A 20000 ms window: if no cancelling event arrives within it after startTimeout, the
     * queue-timeout error is dispatched.
     */
    private val timeoutMillis: Long = 20000
    /**
     * Bound to the main looper, so the timeout runnable always runs on the Android main thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A single lazily created runnable instance, so removeCallbacks in cancelTimeout can find and
     * remove the exact pending post.
     */
    private val mTimeoutRunnable by lazy {
        Runnable {
            dispatchErrorEvent(ErrorCodeTable.queueTimeout.first, ErrorCodeTable.queueTimeout.second)
        }
    }

    /**
     * Entry point for every engine event, with type and eventCode as numeric strings and msg as
     * the raw payload. Each branch below either handles the event inline or passes the decoded
     * string to a private handler.
     */
    override fun <T : ZennoRioPlayer> dispatchMessage(
        handlerId: String?,
        type: String?,
        eventCode: String?,
        msg: Any?,
        level: String?,
        mOperator: T
    ) {
        // type must be numeric text or null; a null type maps to 0, which matches no branch, and
        // non-numeric text makes toInt throw.
        val dispatchType = type?.toInt() ?: 0
        // Only event 403010 carries a byte array, which is decoded as UTF-8, and a non-array
        // payload there becomes an empty string. Any other payload uses toString, so a null msg
        // becomes the text "null".
        val msgStr = if (eventCode == "403010") (msg as? ByteArray)?.toString(Charset.forName("utf-8")).orEmpty() else msg.toString()
        // Network-statistics events (2809000) skip DebugLogger but are still written by the
        // LogUtils.debug call below.
        if (eventCode != "2809000") {
            DebugLogger.log("AliCGGameEventDispatcher", "dispatchEvent:$eventCode:$msgStr")
        }

        LogUtils.debug(AliCGGameEngine.TAG, "$eventCode  $msgStr")
        when (dispatchType) {
            // These seven types all go to handleGameEvent, which treats most of their codes as
            // errors.
            10,
            30,
            50,
            60,
            70,
            200,
            250 -> handleGameEvent(eventCode, msgStr)
            20 -> {
                // Event 201010 ends the prepare phase: stats are zeroed, the timeout is stopped
                // and the prepare listener gets onPrepared with the operator's current region.
                if (eventCode == "201010") {
                    fps = 0
                    latency = 0
                    bitrate = 0
                    cancelTimeout()
                    LogUtils.debug(AliCGGameEngine.TAG, AliCGGameEngine.getSessionId())
                    AliCGGameEngine.refreshLayout()
                    // mOperator.getCurrentRegion is called with false for the id and true for the
                    // display name.
                    notifyPrepareState(usersRemaining = 0, regionId = mOperator.getCurrentRegion(false), regionName = mOperator.getCurrentRegion(true), success = true)
                }
            }
            40 -> {
                when (eventCode) {
                    "401010" -> {
                        // A parse failure yields null, and an empty region list is then still
                        // delivered below, so the region listener is always answered.
                        val regionList = try {
                            Gson().fromJson<List<CGRegionObj>>(msgStr, object : TypeToken<List<CGRegionObj>>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            null
                        } catch (e: JsonIOException) {
                            e.printStackTrace()
                            null
                        }

                        // Each region is mapped into CGGameRegionInfo with regionId stored in
                        // province, name in city, and rtt widened to Long.
                        val result = ArrayList<CGGameRegionInfo>()
                        val service = ObjectRegistry.get(CGGameAnalyticService::class.java)
                        // The rtt of every region is reported to analytics before sorting, in the
                        // order the engine sent the regions.
                        regionList?.forEach {
                            service?.reportRtt(it.regionId, it.rtt)
                            result.add(CGGameRegionInfo().also { info ->
                                info.province = it.regionId
                                info.city = it.name
                                info.rtt = it.rtt.toLong()
                            })
                        }
                        service?.trackGameGiveUpEnter()
                        // Sorting puts the lowest rtt first. For example, regions with rtt 80, 35
                        // and 120 are delivered as 35, 80, 120.
                        if (result.size > 1) {
                            result.sortWith(RttComparator())
                        }
                        // notifyRegionList also clears the region listener, so a second 401010
                        // event reaches no one unless a listener is set again.
                        notifyRegionList(result)
                    }
                    "401020" -> {
                        // A queue-slot update counts as engine activity, so the timeout is
                        // cancelled even when the payload cannot be parsed.
                        cancelTimeout()
                        val slotObj: CGSlotObj? = try {
                            Gson().fromJson<CGSlotObj>(msgStr, object : TypeToken<CGSlotObj>() {}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            null
                        } catch (e: JsonIOException) {
                            e.printStackTrace()
                            null
                        }

                        slotObj?.let {
                            when (it.slotstate) {
                                // A dispatched slot makes the operator release its config. No
                                // prepare callback is sent here; onPrepared comes later with event
                                // 201010.
                                CGSlotObj.STATE_DISPATCHEDG -> {
                                    AliCGGameEngine.getOperator().releaseConfig()
                                }
                                // While waiting, the prepare listener gets the number of users
                                // ahead; a null count is reported as 1 by notifyPrepareState.
                                CGSlotObj.STATE_WAITING -> {
                                    notifyPrepareState(usersRemaining = it.usersBefore)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "401050" -> {
                    }
                    "403010" -> {
                        // notifyType stays null if the payload is not JSON or has no string
                        // "type", which sends the event on to the package-name or plain-message
                        // branches.
                        var notifyType: String? = null
                        try {
                            notifyType = JSONObject(msgStr).get("type") as? String
                        } catch (e: Exception) {
                        }
                        val config = ObjectRegistry.get(CurrentGameSession::class.java)?.config
                        // The package name used to recognise login intents comes from the
                        // session's dispatch config, with a fixed default when there is no config.
                        val pkg = config?.dispatchConfig?.packageName ?: "com.m4399.gamecenter"
                        val service = ObjectRegistry.get(CGGameAnalyticService::class.java)
                        // The whole raw message, not just a field, is passed to onDispatchPay.
                        if (notifyType == "intercept") {
                            service?.reportKeyValue("dispatch", "webPay")
                            gamingListener?.onDispatchPay(msgStr)
                        } else if (notifyType == "cloudPay") {
                            // Only the action string PayForCloud.ACTION_CLOUD_PAY is handled. A
                            // missing data, action or extra field throws and is silently dropped,
                            // and so is an extra that is not a flat string map.
                            try {
                                val jObj = JSONObject(msgStr).getJSONObject("data")
                                val actionType = jObj.getString("action")
                                if (actionType == "PayForCloud.ACTION_CLOUD_PAY") {
                                    var extraJson = jObj.getJSONObject("extra").toString()
                                    var extra: HashMap<String, String>? = null
                                    try {
                                        extra = Gson().fromJson(extraJson, object: TypeToken<HashMap<String, String>>(){}.type)
                                    } catch (e: JsonSyntaxException) {
                                        e.printStackTrace()
                                    } catch (e: JsonIOException) {
                                        e.printStackTrace()
                                    }
                                    extra?.let {
                                        service?.reportKeyValue("dispatch", "mobilePay")
                                        gamingListener?.onMobilePay(it)
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        } else if (msgStr.contains(pkg)) {
                            // Reached only when the message text contains the package name
                            // anywhere in it, which is a substring test rather than a field match.
                            val intent: CGRemoteIntent? = try {
                                Gson().fromJson<CGRemoteIntent>(msgStr, object: TypeToken<CGRemoteIntent>(){}.type)
                            } catch (e: JsonSyntaxException) {
                                e.printStackTrace()
                                null
                            } catch (e: JsonIOException) {
                                e.printStackTrace()
                                null
                            }
                            // The engine's stored remote intent is replaced even when parsing
                            // failed, so a bad payload sets it to null.
                            AliCGGameEngine.setRemoteIntent(intent)
                            intent?.extra?.let {
                                service?.reportKeyValue("dispatch", "login")
                                gamingListener?.onDispatchLogin(it)
                            }
                        } else {
                            // Anything not matched above is forwarded unchanged as a generic
                            // message.
                            gamingListener?.onReceiveMessage(msgStr)
                        }
                    }
                }
            }
            // Type 220 covers connection-loss and maintenance notices.
            220 -> {
                when (eventCode) {
                    "2201010" -> {
                        gamingListener?.onReconnecting()
                    }
                    "2201012" -> {
                        // The watchdog is told first, then the listener gets onDisconnect followed
                        // at once by onReconnecting.
                        ObjectRegistry.get(ConnectionWatchdog::class.java)?.onDisconnect()
                        gamingListener?.onDisconnect()
                        gamingListener?.onReconnecting()
                    }
                    "2201013" -> {
                        reportContainerIp(msgStr)
                    }
                    "2201030" -> {
                        // If parsing fails, the listener still gets onMaintenanceMessage, with 0
                        // and an empty message.
                        val maintenanceInfo: CGMaintenanceInfo? = try {
                            Gson().fromJson<CGMaintenanceInfo>(msgStr, object: TypeToken<CGMaintenanceInfo>(){}.type)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            null
                        } catch (e: JsonIOException) {
                            e.printStackTrace()
                            null
                        }
                        // getRemainTime is narrowed with toInt, so a value larger than Int would
                        // not be carried over intact.
                        gamingListener?.onMaintenanceMessage(maintenanceInfo?.getRemainTime()?.toInt() ?: 0, maintenanceInfo?.msg ?: "")
                    }
                }
            }
            // Type 230, event 2301010, marks a completed reconnection.
            230 -> {
                when (eventCode) {
                    "2301010" -> {
                        reportContainerIp(msgStr)
                        // Setting running to true makes the next network report in
                        // handleNetworkStats call onConnected once more and then clear the flag.
                        AliCGGameEngine.setRunning(true)
                        ObjectRegistry.get(ConnectionWatchdog::class.java)?.onReconnect()
                        gamingListener?.onReconnected()
                        gamingListener?.onConnected()
                    }
                }
            }
            // Device events carry loading progress, input state, and remote notify or permission
            // requests.
            270 -> {
                handleDeviceEvent(eventCode, msgStr)
            }
            280 -> {
                handleNetworkStats(eventCode, msgStr)
            }
        }
    }

    /**
     * Routes device events by code; codes that are not listed are ignored.
     */
    private fun handleDeviceEvent(eventCode: String?, msgStr: String) {
        when (eventCode) {
            "2701010" -> reportLoading(1, 3)
            "2701011" -> reportLoading(2, 3)
            "2701040" -> {
                // The final loading step must be reported before setGaming(true), because
                // reportLoading stays silent once gaming is set.
                reportLoading(3, 3)
                reportContainerIp(msgStr)

                // On game load, touch HID input is enabled and virtual HID input is disabled
                // before gaming starts.
                ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_TOUCH.desc, true)
                ACGGamePaaSService.getControllerManager().setHidConfig(CGHid.HID_VIRTUAL.desc, false)
                setGaming(true)
                // Local input mode is switched on only when the session config asks for it; with
                // no session or config nothing changes.
                ObjectRegistry.get(CurrentGameSession::class.java)?.config?.let {
                    if (it.localInput) {
                        AliCGGameEngine.getOperator().setLocalMode(true)
                    }
                }
                ObjectRegistry.get(CGGameAnalyticService::class.java)?.reportKeyValue("gameLoaded", "true")
            }
            "2702060" -> {
                // Only the exact payload "2" counts as locked; any other text, including an empty
                // string, counts as unlocked.
                val newState = msgStr == "2"
                // Operator and listener are updated only on a real change, so a repeated state is
                // ignored.
                if (isMouseLocked != newState) {
                    isMouseLocked = newState
                    AliCGGameEngine.getOperator().setPointerLock(newState)
                    gamingListener?.onMouseLockStatusChanged(newState)
                }
            }
            "2702020" -> gamingListener?.onInputFocus(msgStr)
            "2703010" -> {
                // Malformed JSON is swallowed; a missing notifyType becomes an empty string, which
                // matches no known type.
                try {
                    val json = JSONObject(msgStr)
                    val type = json.optString("notifyType")
                    handleNotifyStatus(type, json)
                } catch (e: Exception) {
                }
            }
            "2703020" -> {
                try {
                    val json = JSONObject(msgStr)
                    val type = json.optString("notifyType")
                    handlePermissionNotify(type, json)
                } catch (e: Exception) {
                }
            }
            else -> {
            }
        }
    }

    /**
     * Matches the notify type against the SDK's notify-type descriptors; only the first match is
     * taken.
     */
    private fun handleNotifyStatus(type: String, json: JSONObject) {
        when {
            type == CGRemoteBusNotifyType.TYPE_MIC.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_SAVE_PIC.desc -> {
                val status = json.optInt("status")
            }
            type == CGRemoteBusNotifyType.TYPE_SAVE_VIDEO.desc -> {
                when (json.optInt("status")) {
                    1 -> {
                        val message = json.optString("message")
                    }
                    2 -> {
                        val code = json.optInt("code")
                        val message = json.optString("message")
                    }
                    3 -> {
                        val message = json.optString("message")
                    }
                    4 -> {
                        val message = json.optString("message")
                    }
                }
            }
            type == CGRemoteBusNotifyType.TYPE_GPS.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_GSENSOR.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_CLIPBOARD.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_CAMERA.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_OPEN_SETTING.desc -> {
                val message = json.optString("message")
            }
            type == CGRemoteBusNotifyType.TYPE_UPLOAD_PIC.desc -> {
                when (json.optInt("status")) {
                    1 -> {
                        val code = json.optInt("code")
                        val message = json.optString("message")
                    }
                    2 -> {
                        val code = json.optInt("code")
                        val message = json.optString("message")
                    }
                    3 -> {
                        val code = json.optInt("code")
                        val message = json.optString("message")
                    }
                    else -> {
                    }
                }
            }
            type == CGRemoteBusNotifyType.TYPE_REMOTE_LOG.desc -> {
            }
            else -> {
            }
        }
    }

    /**
     * Answers remote permission requests. Microphone and camera are passed to the host as Android
     * permission requests, and some other types are answered directly through the interact
     * manager.
     */
    private fun handlePermissionNotify(type: String, json: JSONObject) {
        when {
            type == CGRemoteBusNotifyType.TYPE_MIC.desc -> {
                gamingListener?.onRequestPermission(Manifest.permission.RECORD_AUDIO)
            }
            // Saving pictures, saving video and GPS are refused at once with enable = false,
            // without asking the host.
            type == CGRemoteBusNotifyType.TYPE_SAVE_PIC.desc -> {
                val interactManager = ACGGamePaaSService.getInteractManager()
                val res = CGNotifyActionResultParams()
                res.notifyType = type
                res.enable = false
                interactManager.notifyActionResult(res)
            }
            type == CGRemoteBusNotifyType.TYPE_SAVE_VIDEO.desc -> {
                val interactManager = ACGGamePaaSService.getInteractManager()
                val res = CGNotifyActionResultParams()
                res.notifyType = type
                res.enable = false
                interactManager.notifyActionResult(res)
            }
            type == CGRemoteBusNotifyType.TYPE_GPS.desc -> {
                val interactManager = ACGGamePaaSService.getInteractManager()
                val res = CGNotifyActionResultParams()
                res.notifyType = type
                res.enable = false
                interactManager.notifyActionResult(res)
            }
            type == CGRemoteBusNotifyType.TYPE_GSENSOR.desc -> {
                val interactManager = ACGGamePaaSService.getInteractManager()
                val res = CGNotifyActionResultParams()
                res.notifyType = type
                // The g-sensor request is the only one granted directly, with enable = true.
                res.enable = true
                interactManager.notifyActionResult(res)
            }
            type == CGRemoteBusNotifyType.TYPE_CAMERA.desc -> {
                gamingListener?.onRequestPermission(Manifest.permission.CAMERA)
            }
            type == CGRemoteBusNotifyType.TYPE_UPLOAD_PIC.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_UPLOAD_PIC_BY_CAMERA.desc -> {
            }
            type == CGRemoteBusNotifyType.TYPE_SYSTEM_GPS.desc -> {
            }
        }
    }

    /**
     * Loading progress is reported only before the game is marked as gaming. Steps 1 to 3 of 3
     * come from the device events 2701010, 2701011 and 2701040.
     */
    private fun reportLoading(step: Int, total: Int) {
        if (!isGaming()) {
            gamingListener?.onGameLoading(step, total)
        }
    }

    /**
     * Called for every type-280 event, but only code 2809000 carries the stats that are parsed
     * below.
     */
    private fun handleNetworkStats(eventCode: String?, msgStr: String) {
        if (AliCGGameEngine.isRunning()) { // restart之后的第一个网络上报成功，则认为网络成功
            gamingListener?.onConnected()
            AliCGGameEngine.setRunning(false)
        }
        // Any parse error drops the whole report, including the analytics call at the end.
        if (eventCode == "2809000") {
            try {
                val json = JSONObject(msgStr)
                // Each metric is stored even when it is 0, but a listener update is sent only for
                // non-zero values.
                bitrate = json.optInt("bitrate", 0)
                if (bitrate != 0) {
                    gamingListener?.onBitrateUpdate(bitrate.toString())
                    // Integer division by a Long gives a Long, for example 4000 becomes 500, and
                    // max clamps negative results to 0.
                    gamingListener?.onNetworkSpeedChanged(max(bitrate/8.toLong(), 0L))
                }
                fps = json.optInt("fps", 0)
                if (fps != 0) {
                    gamingListener?.onFpsUpdate(fps.toString())
                }
                latency = json.optInt("netWorkDelay", 0)
                if (latency != 0) {
                    gamingListener?.onLatencyUpdate(latency.toString())
                }
                val packetLoss = json.optString("packetLossRate", "0")
                gamingListener?.onPackageLostChanged(packetLoss)

                // The packet-loss text is converted with parseFloat using 0f, then truncated
                // toward zero; for example, "2.7" becomes 2.
                var kPacketLoss = packetLoss.parseFloat(0f).toInt()

                // Analytics get the values from this report, and a missing field counts as 0.
                analyticService?.reportNetworkQuality(fps, latency, bitrate, kPacketLoss)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Registering a prepare listener starts, or restarts, the queue timeout.
     */
    override fun registerPrepareListener(listener: OnCGGamePrepareListener) {
        super.registerPrepareListener(listener)
        startTimeout()
    }

    /**
     * Safe to call when nothing is pending; it removes only this dispatcher's timeout runnable.
     */
    fun cancelTimeout() {
        mHandler.removeCallbacks(mTimeoutRunnable)
    }

    /**
     * Cancelling first keeps at most one timeout pending, so each call restarts the full 20000 ms
     * window.
     */
    fun startTimeout() {
        cancelTimeout()
        mHandler.postDelayed(mTimeoutRunnable, timeoutMillis)
    }

    fun clearRegionInfoListener() {
        setRegionInfoListener(null)
    }

    /**
     * Server-check errors are tracked, then posted to the gaming listener only; the prepare,
     * region and state listeners are left untouched.
     */
    override fun dispatchServerCheckErrorEvent(errorCode: String, errorMessage: String) {
        analyticService?.trackGamePlaying(errorMsg=errorMessage)
        postCallback {
            gamingListener?.onError(errorCode, errorMessage)
        }
    }

    /**
     * If listeners change while the engine is not prepared, the layout is refreshed and an
     * engine-not-initialized error goes to every listener through dispatchErrorEvent.
     */
    override fun onListenersChanged() {
        if (!AliCGGameEngine.isPrepared()) {
            AliCGGameEngine.refreshLayout()
            dispatchErrorEvent(ErrorCodeTable.engineNotInitialized.first, ErrorCodeTable.engineNotInitialized.second)
        }
    }

    /**
     * The container IP is read from the SDK's util manager, and it is reported to analytics only
     * when it is non-empty.
     */
    private fun reportContainerIp(msgStr: String) {
        var ipstr: String? = ACGGamePaaSService.getUtilManager().containerIP
        if (!ipstr.isNullOrEmpty() && ipstr.isNotEmpty() && ipstr.length > 0) {
        } else {
            ipstr = null
        }
        ipstr?.let {
            analyticService?.reportInstanceIp(it)
        }
    }

    /**
     * The listener gets a single response and is then cleared, so a later list needs a newly set
     * listener.
     */
    private fun notifyRegionList(regionList: List<CGGameRegionInfo>) {
        regionInfoListener?.onResponse(regionList)
        setRegionInfoListener(null)
    }

    /**
     * Works the same way as notifyRegionList but for the state listener: one response, then it is
     * cleared.
     */
    private fun notifyStateInfo(info: ZennoRioStateInfo) {
        stateListener?.onResponse(info)
        setStateListener(null)
    }

    /**
     * On success, null region values become empty strings. Otherwise, onPreparing gets the users
     * remaining (defaulting to 1) and zeros for the other two fields.
     */
    private fun notifyPrepareState(usersRemaining: Int?, regionId: String? = null, regionName: String? = null, success: Boolean = false) {
        if (success) {
            prepareListener?.onPrepared(regionId ?: "", regionName ?: "")
        } else {
            prepareListener?.onPreparing(ZennoRioPrepareInfo(usersRemaining ?: 1, 0, 0))
        }
    }

    /**
     * Handles the game and error event types from dispatchMessage. Five codes are ignored
     * entirely, and every other code cancels the timeout, is logged as an error and is mapped to a
     * callback.
     */
    private fun handleGameEvent(eventCode: String?, msgStr: String) {
        // These codes neither cancel the timeout nor produce any callback.
        if (eventCode == "601010" || eventCode == "601020"
            || eventCode == "501010" || eventCode == "102030"
            || eventCode == "301020") {
        } else {
            // Any other event here stops the queue timeout before it is handled.
            cancelTimeout()
            LogUtils.error(AliCGGameEngine.TAG, msgStr)
            when (eventCode) {
                "2501010" -> {
                }
                "103010" -> {
                    // On successful initialisation, the temporary context is cleared before the
                    // engine is marked prepared and the init listener is told.
                    AliCGGameEngine.clearTempContext()
                    AliCGGameEngine.setPrepared(true)
                    ObjectRegistry.get(CGGameCommonService::class.java)?.initListener?.onInitSuccess()
                }
                "103030" -> {
                    AliCGGameEngine.refreshLayout()
                }
                // 排队后台退出，通知业务调用退出排队接口
                "501070" -> {
                    // Giving up the queue needs both the analytics user id and the token; if
                    // either is empty, only the error is dispatched.
                    val analyticService = ObjectRegistry.get(CGGameAnalyticService::class.java)
                    val aliUserId = analyticService?.userId ?: ""
                    val token = ObjectRegistry.get(CGGameAnalyticService::class.java)?.userToken ?: ""
                    if (aliUserId.length > 0 && token.length > 0) {
                        ZennoRioManager.giveUpEnterGame("", aliUserId, token)
                    }
                    // The error code is the engine-exception code joined by a hyphen to the event
                    // code, for example "<engineException code>-501070", and the raw message is
                    // passed as the text.
                    dispatchErrorEvent(ErrorCodeTable.engineException.first + "-" + eventCode, msgStr)
                }
                // 远程登录下线
                "2001013" -> {
                    // The three remote-login codes, 2001013, 2001090 and 601050, all call
                    // setPrepared(true) and then dispatch the same remoteLogin error.
                    setPrepared(true)
                    dispatchErrorEvent(ErrorCodeTable.remoteLogin.first, ErrorCodeTable.remoteLogin.second)
                }
                "2001090" -> {
                    setPrepared(true)
                    dispatchErrorEvent(ErrorCodeTable.remoteLogin.first, ErrorCodeTable.remoteLogin.second)
                }
                // 远程登录下线
                "601050" -> {
                    setPrepared(true)
                    dispatchErrorEvent(ErrorCodeTable.remoteLogin.first, ErrorCodeTable.remoteLogin.second)
                }
                "701099" -> {
                    // The payload's "code" field decides the error: 709002 maps to hostQuit, and
                    // any other value, a missing field or bad JSON maps to the composite
                    // engine-exception code.
                    try {
                        val json = JSONObject(msgStr)
                        when (json.getString("code")) {
                            "709002" -> {
                                dispatchErrorEvent(ErrorCodeTable.hostQuit.first, ErrorCodeTable.hostQuit.second)
                            }
                            else -> dispatchErrorEvent(ErrorCodeTable.engineException.first + "-" + eventCode, msgStr)
                        }
                    } catch (e: Exception) {
                        dispatchErrorEvent(ErrorCodeTable.engineException.first + "-" + eventCode, msgStr)
                    }
                }
                "701040" -> {
                    dispatchErrorEvent(ErrorCodeTable.hostQuit.first, ErrorCodeTable.hostQuit.second)
                }
                "701042" -> {
                    dispatchErrorEvent(ErrorCodeTable.hostQuit.first, ErrorCodeTable.hostQuit.second)
                }
                "701020" -> {
                    dispatchErrorEvent(ErrorCodeTable.idleTimeout.first, ErrorCodeTable.idleTimeout.second)
                }
                else -> {
                    dispatchErrorEvent(ErrorCodeTable.engineException.first + "-" + eventCode, msgStr)
                }
            }
        }
    }

    /**
     * Sends an error to every registered listener and clears the one-shot listeners. Codes 101040,
     * 101080 and 101099 reach the prepare listener only while isReady is false, and they never
     * reach the gaming listener.
     */
    override fun dispatchErrorEvent(eventCode: String, eventMessage: String) {
        if (eventCode == "101040"
            || eventCode == "101080"
            || eventCode == "101099") {
            // When isReady is true, these three codes are not sent to the prepare or gaming
            // listeners at all, but the region and state listeners below still get them.
            if (!isReady) {
                AliCGGameEngine.refreshLayout()
                prepareListener?.onError(eventCode, eventMessage)
                setPrepareListener(null)
            }
        } else {
            // Every other code refreshes the layout, is tracked, and goes to both the gaming and
            // prepare listeners; the prepare listener is then cleared.
            AliCGGameEngine.refreshLayout()
            analyticService?.trackGamePlaying(errorMsg=eventMessage)
            gamingListener?.onError(eventCode, eventMessage)
            prepareListener?.onError(eventCode, eventMessage)
            setPrepareListener(null)
        }
        // The region and state listeners always get the error and are cleared, whichever branch
        // ran above.
        regionInfoListener?.onError(eventCode, eventMessage)
        setRegionInfoListener(null)
        stateListener?.onError(eventCode, eventMessage)
        setStateListener(null)
    }

    /**
     * Passes a raw mouse MotionEvent on to the gaming listener with coordinates already mapped
     * into the local view.
     */
    fun dispatchMouseEvent(event: MotionEvent, localX: Int, localY: Int) {
        gamingListener?.onMouseDeviceEvent(event, localX, localY)
    }

    /**
     * Orders regions by ascending rtt; every element must be a CGGameRegionInfo, or the cast
     * throws ClassCastException.
     */
    internal class RttComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as CGGameRegionInfo).rtt, (o2 as CGGameRegionInfo).rtt)
        }
    }

}

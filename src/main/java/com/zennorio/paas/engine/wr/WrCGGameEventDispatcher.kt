/*
 * Turns callbacks from the play SDK (errors, status, file transfers, stream parameters and
 * permissions) into calls on gamingListener and analytics reports. Error and status callbacks both
 * go through handleEventCode. It maps each code to an error report, a gaming-state change, a
 * reconnect notice, or an orientation or resolution update. Three pending flags set from outside
 * let the next stream-params update or 2610 event deliver a deferred notification, and that work
 * runs on the main thread through mainHandler. Permission requests are stored from the listener
 * made by createPermissionListener until handlePermissionResult grants or denies them.
 */
package com.zennorio.paas.engine.wr

import com.zennorio.paas.config
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.CGServiceLocator
import com.zennorio.paas.ZennoRioFacade
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.ConnectionWatchdog
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.EventListenerAdapter
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.service.CGGameAnalyticService
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.speed.HttpDownload
import com.zennorio.paas.toJson2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.draletro.play.api.ActionType
import com.draletro.play.api.FileTransferAction
import com.draletro.play.api.OnPermissionListener
import com.draletro.play.api.OnPlayErrorListener
import com.draletro.play.api.OnPlayStatusListener
import com.draletro.play.api.OnPlayStreamParamsListener
import com.draletro.play.api.PermissionRequest
import org.json.JSONObject
import java.io.File

internal class WrCGGameEventDispatcher : BaseCGGameEventDispatcher() {

    /**
     * Requests collected by the listener from createPermissionListener, held until
     * handlePermissionResult answers them, and cleared whenever a new listener is created.
     */
    private val permissionRequests = ArrayList<PermissionRequest>()

    // Set when a resolution change was requested; the next 2610 event reports it
    var resolutionPending = false

    // Set when onConnected should be reported with the next stream params update
    var connectedPending = false

    // Set when the local input mode should be applied with the next stream params update
    var localInputPending = false

    // Set when the player has been resumed
    private var resumed = false

    fun setResumed(value: Boolean) {
        resumed = value
    }

    /**
     * Bound to the main looper so that stream-params work and the pending-flag checks run on the
     * main thread, whatever thread the SDK calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Errors reach handleEventCode with a null value, so the branches that read value (2054, 2610)
     * fall back to 0 for them.
     */
    val errorListener: OnPlayErrorListener = object : OnPlayErrorListener {
        override fun onError(code: Int, reportCode: Int, message: String) {
            DebugLogger.log("WrOperator", "OnPlayErrorListener:$code , $reportCode , $message")
            handleEventCode(code, null, reportCode, message)
        }
    }

    /**
     * Status callbacks share handleEventCode with errors; exCode is only logged.
     */
    val statusListener: OnPlayStatusListener = object : OnPlayStatusListener {
        override fun onStatus(
            code: Int,
            value: Int,
            exCode: Int,
            reportCode: Int,
            message: String
        ) {
            DebugLogger.log("WrOperator", "OnPlayStatusListener:$code , $value , $exCode , $reportCode , $message")
            handleEventCode(code, value, reportCode, message)
        }
    }


    /**
     * Handles SDK file-transfer actions; the lambda returns true for every action type, including
     * the ones it ignores.
     */
    val fileTransferAction = FileTransferAction { type, obj ->
        DebugLogger.log("WrOperator", "FileTransferAction:$type , $obj")
        when (type) {
            ActionType.ACTION_SYNC_BITMAP_URL -> {
                val application = AndroidUtils.getApp()
                // The file is named by the current millisecond time, so successive images get
                // separate paths unless two arrive in the same millisecond.
                val path = application.filesDir.absolutePath + "/" + System.currentTimeMillis() + ".png"
                HttpDownload(obj.toString(), path, object: EventListenerAdapter() {
                    // onStat is treated as download completion and hands the saved file to
                    // gamingListener.onReceiveImage; progress and errors are only logged.
                    override fun onStat(id: String, costTime: Long) {
                        DebugLogger.log("WrOperator","HttpDownload.onSuccess:$id")
                        gamingListener?.onReceiveImage(File(path))
                        super.onStat(id, costTime)
                    }

                    override fun onProgress(current: Long, total: Long) {
                        DebugLogger.log("WrOperator","HttpDownload.onLoading:$current/$total")
                        super.onProgress(current, total)
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        DebugLogger.log("WrOperator","HttpDownload.onFailure:$errorCode,$errorMsg")
                        super.onError(errorCode, errorMsg)
                    }
                }).start()
            }
            // The login payload must be a JSON object of string values. If parsing throws or gives
            // null, nothing is reported and nothing is dispatched.
            ActionType.ACTION_DISPATCH_LOGIN -> {
                val obj = obj.toString()
                var params: HashMap<String, String>? = null
                try {
                    params = Gson().fromJson(obj, LoginParamsToken().type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: JsonIOException) {
                    e.printStackTrace()
                }
                if (params != null) {
                    val service = CGServiceLocator.get(CGGameAnalyticService::class.java)
                    service?.reportKeyValue("dispatch", "login")
                    gamingListener?.onDispatchLogin(params)
                }
            }
            // Same parse-then-dispatch flow as login, using its own token and the analytics value
            // "mobilePay".
            ActionType.ACTION_DISPATCH_MOBILE_PAY -> {
                val obj = obj.toString()
                var params: HashMap<String, String>? = null
                try {
                    params = Gson().fromJson(obj, MobilePayParamsToken().type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: JsonIOException) {
                    e.printStackTrace()
                }
                if (params != null) {
                    val service = CGServiceLocator.get(CGGameAnalyticService::class.java)
                    service?.reportKeyValue("dispatch", "mobilePay")
                    gamingListener?.onMobilePay(params)
                }
            }
            else -> {
            }
        }
        true
    }

    val mStreamParamsListener: OnPlayStreamParamsListener = object : OnPlayStreamParamsListener {
        override fun onParamsUpdate(s: String) {
            DebugLogger.log("WrOperator", "OnPlayStreamParamsListener:$s")
            mainHandler.post(object: Runnable {
                override fun run() {
                    // Local mode comes from the current session config and defaults to false when
                    // no session or config is registered. The flag is cleared so the mode is
                    // applied only once per request.
                    if (localInputPending) {
                        ZennoRioFacade.instance.operator.setLocalMode(CGServiceLocator.get(CurrentGameSession::class.java)?.config?.localInput ?: false)
                        localInputPending = false
                    }

                    // Connected is reported once, on the first update after connectedPending is
                    // set, and before that update's metrics are parsed.
                    if (connectedPending) {
                        gamingListener?.onConnected()
                        connectedPending = false
                    }

                    try {
                        // Missing keys read as 0 through optInt and optLong. Malformed JSON is
                        // caught below, which skips the metrics and the analytics report but not
                        // the pending-flag work above.
                        val json = JSONObject(s)
                        val latency = json.optInt("network_delay")
                        val bitrate = json.optInt("stream_bitrate")
                        val fps = json.optInt("recv_fps")
                        // Integer division: a loss_rate of 250 gives 2, and any value below 100
                        // gives 0.
                        val pkgLost = json.optInt("loss_rate") / 100
                        val speed = json.optLong("downloadSpeed")
                        gamingListener?.apply {
                            // The metric callbacks are posted again, so they run after this
                            // runnable finishes, while the analytics report below runs right away.
                            mainHandler.post(object: Runnable {
                                override fun run() {
                                    onPackageLostChanged(pkgLost.toString())
                                    onFpsUpdate(fps.toString())
                                    onBitrateUpdate(bitrate.toString())
                                    onLatencyUpdate(latency.toString())
                                    // Negative speeds are clamped, so -1 is reported as 0.
                                    onNetworkSpeedChanged(Math.max(speed, 0))
                                }
                            })
                        }
                        analyticService?.reportNetworkQuality(fps, latency, bitrate, pkgLost)
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }

    /**
     * Clearing here means any request not answered before a new listener is created is dropped
     * without a grant or deny.
     */
    fun createPermissionListener(): OnPermissionListener {
        permissionRequests.clear()
        return object : OnPermissionListener {

            override fun onRequest(request: PermissionRequest) {
                DebugLogger.log("WrOperator", "OnPermissionListener:${request.requestCode} , ${request.permissions}")
                permissionRequests.add(request)
                val permissions = request.permissions
                // Each non-empty permission is passed to the listener on its own, while the
                // request itself is later answered as a whole.
                for (permission in permissions) {
                    if (!TextUtils.isEmpty(permission)) {
                        gamingListener?.onRequestPermission(permission)
                    }
                }
            }
        }
    }

    /**
     * Both failure paths pass the error code and message unchanged to gamingListener.onError.
     */
    override fun onFailure(errorCode: String, errorMessage: String) {
        gamingListener?.onError(errorCode, errorMessage)
    }

    override fun onGamingError(errorCode: String, errorMessage: String) {
        gamingListener?.onError(errorCode, errorMessage)
    }

    /**
     * Loading progress is dropped once gaming has started.
     */
    override fun dispatchLoadingEvent(local: Int, current: Int) {
        if (isGaming()) {
            return
        }
        gamingListener?.onGameLoading(local, current)
    }

    /**
     * One result answers every stored request that contains the permission. It grants or denies
     * all of that request's permissions, not only the one named, and requests without the
     * permission stay stored.
     */
    fun handlePermissionResult(permission: String, grant: Boolean): Unit {
        val iterator = permissionRequests.iterator()
        while (iterator.hasNext()) {
            val request = iterator.next()
            val permissions = request.permissions
            if (permissions.contains(permission)) {
                DebugLogger.log("WrEngine", "onPermissionResult:${toJson2(permissions)},$grant")
                if (grant) {
                    request.grand(*permissions)
                } else {
                    request.deny(*permissions)
                }
                // Removing through the iterator keeps the loop valid, whereas removing from the
                // list directly would throw ConcurrentModificationException.
                iterator.remove()
            }
        }
    }

    /**
     * Codes not listed are ignored, and value is read only by 2054 and 2610.
     */
    private fun handleEventCode(code: Int, value: Int?, reportCode: Int, msg: String): Unit {
        when (code) {
            // Marks the engine prepared, reports the event, then raises the remoteLogin code and
            // message pair.
            2009 -> {
                setPrepared(true)
                analyticService?.reportErrorEvent(0, 5, "$code-$reportCode-$msg")
                onGamingError(ErrorCodes.instance.remoteLogin.first, ErrorCodes.instance.remoteLogin.second)
            }
            // Here the analytics message leaves out the code, while the listener gets the
            // engineException code with "-1005" appended plus the SDK message.
            1005 -> {
                analyticService?.reportErrorEvent(
                    0,
                    5,
                    "$reportCode-$msg"
                )
                onGamingError(ErrorCodes.instance.engineException.first + "-$code", msg)
            }
            // Every code listed here is reported and raised as engineException with its own code
            // appended; for example, 2020 becomes the engineException code followed by "-2020".
            2057,
            2022,
            2020,
            2032, 2033, 2034, 2035, 2036, 2037, 2038, 2039,
            2041,
            2042,
            2043,
            2044,
            2007,
            2013,
            2028,
            2029,
            2060,
            2061,
            1001 -> {
                analyticService?.reportErrorEvent(
                    0,
                    5,
                    "$code-$reportCode-$msg"
                )
                // Only this subset also calls startPrepare with empty strings before the error is
                // raised.
                if (code in intArrayOf(
                        1001,
                        2013,
                        2007,
                        2041,
                        2042,
                        2044
                    )
                ) {
                    CGServiceLocator.get(CGGameCommonService::class.java)?.startPrepare("", "", "")
                }
                onGamingError(ErrorCodes.instance.engineException.first + "-$code", msg)
            }
            2012 -> {
                onGamingError(ErrorCodes.instance.idleTimeout.first, ErrorCodes.instance.idleTimeout.second)
            }
            // Reports loading as 3 of 3 and then marks gaming, after which dispatchLoadingEvent
            // drops any further loading events.
            2040 -> {
                val operator = ZennoRioFacade.instance.operator
                val connected = 3
                // Called before setGaming(true) so that this final loading event still passes the
                // isGaming check.
                dispatchLoadingEvent(connected, 3)
                setGaming(true)
                val serverIp = operator.getServiceIp()
                DebugLogger.log("WrEngine", "serverIp:$serverIp")
                analyticService?.let {
                    it.reportChargeId(operator.getChargeId())
                    // A null server IP is reported as an empty string.
                    it.reportInstanceIp(serverIp ?: "")
                    it.reportKeyValue("gameLoaded", "true")
                }
            }
            2052 -> {
                // The watchdog is told first, then the listener gets onDisconnect followed by
                // onReconnecting.
                CGServiceLocator.get(ConnectionWatchdog::class.java)?.onDisconnect()
                gamingListener?.onDisconnect()
                gamingListener?.onReconnecting()
            }
            2053 -> {
                // Mirrors 2052: the watchdog is told first, then onReconnected and onConnected
                // fire in that order.
                CGServiceLocator.get(ConnectionWatchdog::class.java)?.onReconnect()
                gamingListener?.onReconnected()
                gamingListener?.onConnected()
            }
            2054 -> {
                // Orientation changes are forwarded only when the operator is not fixed to
                // landscape, and a missing value is sent as 0.
                if (!ZennoRioFacade.instance.operator.landscape) {
                    gamingListener?.onScreenOrientationChanged(value ?: 0)
                }
            }
            2610 -> {
                // Reported only when a change was requested, and only once per request, because
                // the flag is cleared right after.
                if (resolutionPending) {
                    gamingListener?.onResolutionChanged(value ?: 0)
                    resolutionPending = false
                }
            }
        }
    }
}

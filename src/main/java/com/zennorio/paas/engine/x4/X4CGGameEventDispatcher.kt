/*
 * Bridges a cloud-game player's callbacks to the app's gaming listener and analytics service for
 * the X4 engine. The lazily built playerListener receives connection, stream, error, keyboard,
 * statistics and in-game message events. It turns them into gamingListener calls, hands keyboard
 * and pointer work to X4CGGameEngine.operator, and reports metrics through the analytic service.
 * Two flags carry state between callbacks: reconnecting, set by onReconnecting and cleared by the
 * next onConnected, and mouseLocked, which the listener, setMouseLocked and the operator read or
 * write. Loading progress reaches the listener only until gaming starts, which
 * onFirstFrameReceived switches on.
 */
package com.zennorio.paas.engine.x4

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.CGGameRegionInfo
import com.zennorio.paas.config
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.CurrentGameSession
import com.zennorio.paas.ConnectionWatchdog
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.ErrorCodes
import com.zennorio.paas.ObjectRegistry
import com.zennorio.paas.api.ZennoRioApiHelper
import com.zennorio.paas.engine.BaseCGGameEventDispatcher
import com.zennorio.paas.ioMainTransformer
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.parseDouble
import com.zennorio.paas.parseInt
import com.zennorio.paas.service.CGGameAnalyticService
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jalsaro.listener.OnGamePlayerListener
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File
import kotlin.math.max

/**
 * Event sink for the X4 engine; the base class supplies gamingListener, analyticService,
 * regionInfoListener and the prepared and gaming flags used below.
 */
internal class X4CGGameEventDispatcher : BaseCGGameEventDispatcher() {

    /**
     * Created on first use and bound to the main looper, so keyboard changes and image
     * notifications posted through it run on the UI thread whatever thread calls in.
     */
    private val mainHandlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    private val mainHandler: Handler
        get() = mainHandlerLazy.value

    /**
     * True between onReconnecting and the next onConnected. Only when it is set does onConnected
     * also fire onReconnected and onConnected on the gaming listener, so the first connection
     * never reports them.
     */
    private var reconnecting = false

    /**
     * Last known pointer-lock state. onMouseLockStatusChanged compares against it to drop repeats,
     * and setMouseLocked changes it silently, so a later callback carrying the same value is then
     * ignored.
     */
    private var mouseLocked = false

    /**
     * Built once per dispatcher and exposed as playerListener; every callback reads gamingListener
     * at call time, so while it is null the event is simply dropped.
     */
    private val playerListenerLazy = lazy {
        object : OnGamePlayerListener {
            override fun onConnected() {
                // Loading stage 1; stages 2 and 3 come from onStreamConnected and
                // onFirstFrameReceived.
                dispatchLoadingEvent(1)

                // Pairs with the watchdog's onDisconnect in onReconnecting; it runs on every
                // connect, not only after a reconnect.
                ObjectRegistry.get<ConnectionWatchdog>()?.onReconnect()
                if (reconnecting) {
                    gamingListener?.let {
                        it.onReconnected()
                        it.onConnected()
                    }
                    reconnecting = false
                }
            }

            override fun onError(code: String, msg: String) {
                // The prepared flag is set to whether the code equals "20012" and read straight
                // back below, so that code reaches the listener as the ErrorCodes.remoteLogin pair
                // while any other code passes through raw.
                setPrepared("20012" == code)

                // Code and message are joined with no separator, so code "500" with msg "fail" is
                // reported as "500fail".
                analyticService?.reportError(type = 5, message = code + msg)

                if (isPrepared()) {
                    val remoteLogin = ErrorCodes.remoteLogin
                    gamingListener?.onError(remoteLogin.first, remoteLogin.second)
                } else {
                    gamingListener?.onError(code, msg)
                }
            }

            override fun onVideoQualityChanged(quality: Int) {
                DebugLogger.log("X4Engine", "onVideoQualityChanged,quality:$quality")
                gamingListener?.onResolutionChanged(quality)
            }

            override fun onMsgFromGameReceived(msg: String) {
                DebugLogger.log("X4Engine", "onMsgFromGameReceived:$msg")
                // 尝试分发指令
                val action = try {
                    // jsonObject.get throws when "type" is missing, and the cast gives null for a
                    // non-string value. Either way, as with malformed JSON, action ends up null
                    // and the message falls through to the else branch.
                    val jsonObject = JSONObject(msg)
                    jsonObject.get("type") as? String
                } catch (e: Exception) {
                    null
                }
                when (action) {
                    "mobileGameLogin" -> {
                        try {
                            // The "data" field holds a JSON string that is parsed a second time;
                            // the login payload sits at data.data.extra. A Gson failure only
                            // yields null and skips dispatch, while any other exception cancels
                            // the login.
                            val dataStr = JSONObject(msg).optString("data")
                            val dataData = JSONObject(dataStr).optJSONObject("data")
                            val extra = dataData?.optJSONObject("extra")
                            val extraStr = extra?.toString()
                            if (extraStr != null) {
                                val data = try {
                                    Gson().fromJson<HashMap<String, String>>(
                                        extraStr,
                                        object : TypeToken<HashMap<String, String>>() {}.type
                                    )
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                    null
                                } catch (e: JsonIOException) {
                                    e.printStackTrace()
                                    null
                                }
                                if (data != null) {
                                    ObjectRegistry.get<CGGameAnalyticService>()
                                        ?.reportKeyValue("dispatch", "login")
                                    gamingListener?.onDispatchLogin(data)
                                }
                            }
                        } catch (e: Exception) {
                            // Only this branch reacts to a parse failure; the pay and general-info
                            // branches swallow exceptions silently.
                            ZennoRioManager.cancelLogin()
                        }
                    }

                    "mobileGamePay" -> {
                        try {
                            val dataStr = JSONObject(msg).optString("data")
                            // Unlike login, the pay payload is read one level higher, at
                            // data.extra.
                            val extra = JSONObject(dataStr).optJSONObject("extra")
                            val extraStr = extra?.toString()
                            if (extraStr != null) {
                                val data = try {
                                    Gson().fromJson<HashMap<String, String>>(
                                        extraStr,
                                        object : TypeToken<HashMap<String, String>>() {}.type
                                    )
                                } catch (e: JsonSyntaxException) {
                                    e.printStackTrace()
                                    null
                                } catch (e: JsonIOException) {
                                    e.printStackTrace()
                                    null
                                }
                                if (data != null) {
                                    ObjectRegistry.get<CGGameAnalyticService>()
                                        ?.reportKeyValue("dispatch", "mobilePay")
                                    gamingListener?.onMobilePay(data)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    "intercept" -> {
                        // 请求支付中转
                        ObjectRegistry.get<CGGameAnalyticService>()
                            ?.reportKeyValue("dispatch", "webPay")
                        // The whole raw message is forwarded, not a parsed payload.
                        gamingListener?.onDispatchPay(msg)
                    }

                    "mobileGeneralInfo" -> {
                        try {
                            val dataStr = JSONObject(msg).optString("data")
                            val dataData = JSONObject(dataStr).optJSONObject("data")
                            // A missing inner "data" object returns from onMsgFromGameReceived
                            // entirely. A missing actName gives an empty string, which matches
                            // neither case below, so nothing is dispatched.
                            val actName = dataData?.optString("actName") ?: return
                            when (actName) {
                                "com.ixvozo.hykb.app.ui.splash.SplashActivity" -> {
                                    // This activity name leads to onMobilePay with the "mobilePay"
                                    // analytics key; the next one leads to onDispatchLogin with
                                    // "login". Both read the payload at data.data.extra.
                                    val extra = JSONObject(dataStr).optJSONObject("data")
                                        ?.optJSONObject("extra")
                                    val extraStr = extra?.toString()
                                    if (extraStr != null) {
                                        val data = try {
                                            Gson().fromJson<HashMap<String, String>>(
                                                extraStr,
                                                object :
                                                    TypeToken<HashMap<String, String>>() {}.type
                                            )
                                        } catch (e: JsonSyntaxException) {
                                            e.printStackTrace()
                                            null
                                        } catch (e: JsonIOException) {
                                            e.printStackTrace()
                                            null
                                        }
                                        if (data != null) {
                                            ObjectRegistry.get<CGGameAnalyticService>()
                                                ?.reportKeyValue("dispatch", "mobilePay")
                                            gamingListener?.onMobilePay(data)
                                        }
                                    }
                                }

                                "com.ixvozo.hykb.app.ui.mine.PaySdkVerifyActivity" -> {
                                    val extra = JSONObject(dataStr).optJSONObject("data")
                                        ?.optJSONObject("extra")
                                    val extraStr = extra?.toString()
                                    if (extraStr != null) {
                                        val data = try {
                                            Gson().fromJson<HashMap<String, String>>(
                                                extraStr,
                                                object :
                                                    TypeToken<HashMap<String, String>>() {}.type
                                            )
                                        } catch (e: JsonSyntaxException) {
                                            e.printStackTrace()
                                            null
                                        } catch (e: JsonIOException) {
                                            e.printStackTrace()
                                            null
                                        }
                                        if (data != null) {
                                            ObjectRegistry.get<CGGameAnalyticService>()
                                                ?.reportKeyValue("dispatch", "login")
                                            gamingListener?.onDispatchLogin(data)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }

                    else -> {
                        // Unknown types, and messages whose type could not be read, go to the
                        // listener unchanged.
                        gamingListener?.onReceiveMessage(msg)
                    }
                }
            }

            override fun onInputFocus() {
                gamingListener?.onInputFocus("")
            }

            override fun onImagesReceive(files: List<String>) {
                DebugLogger.log("X4Engine", "onImagesReceive:$files")
                // Only the first path is downloaded; later entries are ignored, and an empty list
                // does nothing.
                files.getOrNull(0)?.let {
                    X4CGGameEngine.operator.downloadFile(it)
                }
            }

            override fun onStreamStateChanged(streamState: Int) {
                DebugLogger.log("X4Engine", "onStreamStateChanged,streamState:$streamState")
            }

            override fun onIMEStateChanged(
                isShown: Boolean,
                inputType: Int?,
                imeOptions: Int?,
                callback: (editorInfo: Float) -> Unit
            ) {
                DebugLogger.log(
                    "X4Engine",
                    "onIMEStateChanged,isShown:$isShown,inputType:$inputType,imeOptions:$imeOptions"
                )
                // Show and hide always run on the main looper. The IME callback is passed to the
                // operator untouched, and when hiding it is never used.
                mainHandler.post {
                    if (isShown) {
                        X4CGGameEngine.operator.showSoftKeyboard(inputType, imeOptions, callback)
                    } else {
                        X4CGGameEngine.operator.hideSoftKeyboard()
                    }
                }
            }

            override fun onFrameReceive(bitmap: Bitmap) {
            }

            override fun onScreenRatioChanged(ratio: Int) {
                DebugLogger.log("X4Engine", "onScreenRatioChanged,ratio:$ratio")
            }

            override fun onIMESwitched(type: Int) {
                DebugLogger.log("X4Engine", "onIMESwitched,type:$type")
            }

            override fun onStreamConnected() {
                dispatchLoadingEvent(2)
            }

            override fun onStreamPrepared() {
            }

            override fun onReconnecting() {
                // The flag is set first, so the next onConnected knows it follows a reconnect. The
                // listener then gets onDisconnect before onReconnecting.
                reconnecting = true

                ObjectRegistry.get<ConnectionWatchdog>()?.onDisconnect()
                gamingListener?.onDisconnect()
                gamingListener?.onReconnecting()
            }

            override fun onFirstFrameReceived() {
                // Stage 3 is sent before setGaming(true). In the other order, dispatchLoadingEvent
                // would already see isGaming true and drop it.
                dispatchLoadingEvent(3)
                setGaming(true)
                ObjectRegistry.get<CGGameAnalyticService>()?.reportKeyValue("gameLoaded", "true")

                // Local input mode is applied only once frames are arriving.
                applyLocalInput()
            }

            override fun onPermissionRequest(permission: String) {
                if (TextUtils.isEmpty(permission)) {
                    return
                }
                gamingListener?.onRequestPermission(permission)
            }

            override fun onPlayStats(fps: String, ping: String, bitrate: String) {
                // After a resume, the first statistics tick reports onConnected once and clears
                // the engine's resumed flag.
                if (X4CGGameEngine.isResumed) {
                    gamingListener?.onConnected()
                    X4CGGameEngine.setResumed(false)
                }

                gamingListener?.onFpsUpdate(fps)
                // Values are truncated, not rounded: ping "23.7" becomes 23.7, then 23, then "23".
                // Network speed is also clamped at zero, so bitrate "-5.2" truncates to -5 and max
                // gives 0.
                gamingListener?.onLatencyUpdate(ping.parseDouble().toInt().toString())
                gamingListener?.onBitrateUpdate(bitrate.parseDouble().toInt().toString())
                gamingListener?.onNetworkSpeedChanged(max(bitrate.parseDouble().toLong(), 0L))

                val stats = X4CGGameEngine.operator.streamConnectionStats
                // Packet loss is 0 when the operator has no stats object, and the Long is narrowed
                // to Int for both the listener and the analytics call.
                val lostPac = stats?.packetsLost ?: 0L
                gamingListener?.onPackageLostChanged(lostPac.toInt().toString())

                analyticService?.reportNetworkQuality(
                    fps.parseInt(),
                    ping.parseInt(),
                    bitrate.parseInt(),
                    lostPac.toInt()
                )

                // With no stats every field falls back to zero or an empty string, except
                // resolution, which interpolates the nullable width and height and so becomes
                // "null*null".
                analyticService?.apply {
                    val totalConnectTime = (stats?.totalConnectTime ?: 0L).toInt()
                    val firstFrameReceiveTime = (stats?.firstFrameReceiveTime ?: 0L).toInt()
                    val frameWidth = stats?.frameWidth
                    val frameHeight = stats?.frameHeight
                    val resolution = "$frameWidth*$frameHeight"
                    val decoderName = stats?.codec ?: ""
                    val decoderImplementation = stats?.decoderImplementation ?: ""
                    val decDelay = (stats?.decDelay ?: 0.0).toInt()
                    val jitDelay = (stats?.jitNowDelay ?: 0.0).toInt()
                    val sdpIp = stats?.remoteIp ?: ""
                    val localIp = stats?.localIp ?: ""
                    val defaultIp = stats?.userWsIp ?: ""
                    val decodeFailed = stats?.framesFailed ?: 0L
                    val dropFrames = stats?.framesDropped ?: 0L
                    reportConnectionInfo(
                        totalConnectTime,
                        firstFrameReceiveTime,
                        resolution,
                        decoderName,
                        decoderImplementation,
                        decDelay,
                        jitDelay,
                        sdpIp,
                        localIp,
                        defaultIp,
                        decodeFailed,
                        dropFrames
                    )
                }
            }

            override fun onMouseLockStatusChanged(locked: Boolean) {
                // Repeated states are ignored. On a real change the operator's pointer lock is
                // updated before the listener is told.
                if (mouseLocked == locked) {
                    return
                }
                mouseLocked = locked
                X4CGGameEngine.operator.setPointerLock(locked)
                gamingListener?.onMouseLockStatusChanged(locked)
            }

            override fun onMaintenanceMessage(countDownTime: Int, msg: String) {
                gamingListener?.onMaintenanceMessage(countDownTime, msg)
            }

            override fun onWsFirstConnectFailed(signalUrl: String) {
                // The probe URL keeps only the signaling URL's host and swaps in http, port 4003
                // and the /networkSpeed path. A URL with no host interpolates as "null".
                val uri = Uri.parse(signalUrl)
                val netSpeedUrl = "http://${uri.host}:4003/networkSpeed"
                ZennoRioApiHelper.sendSignal(netSpeedUrl)
                    .compose(ioMainTransformer())
                    .subscribe(object : ResponseObserver<ResponseBody>() {
                        // Only failures are reported, as type-5 errors naming the probe URL; a
                        // successful response body is discarded.
                        override fun onError(errorCode: String, errorMsg: String) {
                            analyticService?.reportError(
                                type = 5,
                                message = "trace error $netSpeedUrl $errorMsg"
                            )
                        }

                        override fun onSuccess(response: ResponseBody) {
                        }
                    })
            }
        }
    }

    val playerListener by playerListenerLazy

    /**
     * Local mode is turned on only when a session is registered and its config flag is exactly
     * true; a missing session or a null config leaves the operator untouched.
     */
    private fun applyLocalInput() {
        val session = ObjectRegistry.get<CurrentGameSession>() ?: return
        if (session.config?.localInput == true) {
            X4CGGameEngine.operator.setLocalMode(true)
        }
    }

    /**
     * Changes the flag without calling the operator or the listener, unlike
     * onMouseLockStatusChanged.
     */
    fun setMouseLocked(locked: Boolean) {
        mouseLocked = locked
    }

    /**
     * Reads the same flag as isPointerLocked.
     */
    val isMouseLocked: Boolean get() = mouseLocked

    // The operator reads and clears the pending region request, and reads the lock state, under
    // these names.
    var infoListener: OnCGGameInfoListener<List<CGGameRegionInfo>>?
        get() = regionInfoListener
        set(value) {
            regionInfoListener = value
        }

    val isPointerLocked: Boolean get() = mouseLocked

    /**
     * Passes the failure straight through with no analytics report, unlike onGamingError.
     */
    override fun onFailure(errorCode: String, errorMessage: String) {
        gamingListener?.onError(errorCode, errorMessage)
    }

    fun notifyImageReceived(imagePath: String) {
        // The path is wrapped in a File on the main thread; the file's existence is not checked.
        mainHandler.post {
            gamingListener?.onReceiveImage(File(imagePath))
        }
    }

    override fun onGamingError(errorCode: String, errorMessage: String) {
        // Analytics gets code and message joined by a colon, e.g. "500:fail", before the listener
        // sees them.
        analyticService?.reportError(type = 5, message = "$errorCode:$errorMessage")
        gamingListener?.onError(errorCode, errorMessage)
    }

    fun dispatchMouseEvent(event: MotionEvent, x: Int, y: Int) {
        // The raw event and coordinates are forwarded unchanged.
        gamingListener?.onMouseDeviceEvent(event, x, y)
    }

    /**
     * Progress is forwarded only while not gaming, so once onFirstFrameReceived sets the gaming
     * flag, later loading calls are dropped.
     */
    override fun dispatchLoadingEvent(current: Int, total: Int) {
        if (!isGaming()) {
            gamingListener?.onGameLoading(current, total)
        }
    }
}

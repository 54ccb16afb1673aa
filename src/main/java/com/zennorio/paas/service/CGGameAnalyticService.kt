/*
 * Collects state from the streaming client and turns each tracked step of a cloud game session
 * into an encrypted analytics record. The report* setters only store values in fields. The track*
 * methods call buildEvent, which merges those fields, device facts and any extra parameters into
 * one map. serializeEvent then writes that map as JSON and encrypts it, and uploadRecord hands it
 * to CGEventManager, whose callback passes records to saveRecord for the local database. During
 * play, heartbeats skip the upload queue and go straight to the database, at most about once every
 * ten seconds. trackGameStop uploads its event first and then clears the per-session fields, while
 * user, game, instance and spec values stay until they are overwritten.
 */
package com.zennorio.paas.service

import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import com.zennorio.paas.ActivityTracker
import com.zennorio.paas.AesHelper
import com.zennorio.paas.AndroidUtils
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.DebugLogger
import com.zennorio.paas.DeviceInfoUtil
import com.zennorio.paas.PlayStatsListener
import com.zennorio.paas.SyncRecord
import com.zennorio.paas.TrackingReporter
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.strategy.analysis.CGEventManager
import com.zennorio.paas.strategy.analysis.db.AppDataBase
import com.zennorio.paas.strategy.analysis.entiny.CGAnalyticEvent
import com.zennorio.paas.toJson
import com.zennorio.paas.utils.TemperatureProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.math.min

/**
 * Implements both listener interfaces with one shared set of fields, so a value stored by any
 * report call appears in every event built afterwards, until resetState or a later report replaces
 * it.
 */
internal class CGGameAnalyticService : PlayStatsListener, TrackingReporter {

    /**
     * Sent under the userId key only after appId and channelId are appended to it in buildParams.
     */
    @Volatile
    var userId: String = ""
        private set

    @Volatile
    var userToken: String = ""
        private set

    @Volatile
    var userLevel: Int = 1
        private set

    @Volatile
    var gameId: String = ""
        private set

    @Volatile
    private var gameInstanceId: String = ""

    @Volatile
    var hostUid: String = ""
        private set

    // params
    private val packageName: String by lazy {
        AndroidUtils.getApp().packageName
    }

    private val appVersion: String by lazy {
        // Resolved once, on first use; a null versionName becomes an empty string, which
        // buildParams then leaves out.
        AndroidUtils.getApp().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    }

    //监控CPU温度
    private val cpuTempProvider: TemperatureProvider by lazy {
        TemperatureProvider(AndroidUtils.getApp())
    }

    private val sdkVersion: String by lazy {
        ZennoRioManager.getSdkVersion()
    }

    /**
     * fps, latency and bitrate hold the latest values from reportNetworkQuality and are zeroed by
     * resetState; a zero value means the key is left out of events.
     */
    @Volatile
    private var fps: Int = 0

    @Volatile
    private var latency: Int = 0

    @Volatile
    private var bitrate: Int = 0

    //建立连接时间
    private var totalConnectTime: Int = 0

    //解码时间
    private var firstFrameReceiveTime: Int = 0
    private var receiveResolution: String = ""
    private var codec: String = ""
    private var decoderImplementation: String = ""
    private var decoderDelay: Int = 0
    private var jitDelay: Int = 0

    private var instanceIp: String = ""
    private var clientIp: String = ""
    private var clientWsIp: String = ""
    private var framesFailed: Long = 0
    private var framesDropped: Long = 0

    private val throttleIntervalMs: Long = 10 * 1000 // 10sec
    /**
     * Starts at 0, so the first heartbeat always passes the throttle check in trackGamePlaying.
     */
    private var lastReportTime: Long = 0
    private var appId: String = ""

    @Volatile
    private var sid: Int = 0

    @Volatile
    private var specId: String = ""

    private var region: String = ""

    /**
     * Round-trip times keyed by name from reportRtt; sent as one serialized rtt value, and emptied
     * after trackGameRegionRtt and by resetState.
     */
    private val rttMap: HashMap<String, Int> = hashMapOf()

    //网络速度
    private var averageSpeed: Int = 0
    private var topSpeed: Int = 0
    private var lowestSpeed: Int = 0
    private var packetsLost: Int = 0;

    /**
     * Filled asynchronously by queryCpuTemp; it stays 0, and so absent from events, until a
     * reading is parsed.
     */
    private var cpuTemp: Int = 0

    private var gameType = ""

    private var position = 0

    private var chargeId = ""

    /**
     * Appended to the userId parameter and also sent as channelId when non-empty; resetState
     * leaves it unchanged.
     */
    private var channelId = ""

    override fun reportUserInfo(
        userId: String,
        userToken: String,
        userLevel: Int,
        gameId: String,
        hostUid: String
    ) {
        // These values stay until the next call; resetState clears none of them.
        this.userId = userId
        this.userToken = userToken
        this.userLevel = userLevel
        this.gameId = gameId
        this.hostUid = hostUid
    }

    override fun reportAppId(appId: String) {
        this.appId = appId;
    }

    override fun reportSpeedTest(topSpeed: Long, bottomSpeed: Long, averageSpeed: Long) {
        // Only positive values replace the stored ones, so a test that reports 0 for one figure
        // keeps the previous value for that figure.
        if (topSpeed > 0) {
            this.topSpeed = topSpeed.toInt()
        }
        if (bottomSpeed > 0) {
            this.lowestSpeed = bottomSpeed.toInt()
        }
        if (averageSpeed > 0) {
            this.averageSpeed = averageSpeed.toInt()
        }
    }

    fun reportInitialConfig(config: ZennoRioInitialConfig) {
        trackSdkInit(1, config)
    }

    override fun trackSdkInit(action: Int, config: ZennoRioInitialConfig) {
        val extraParams = hashMapOf<String, Any>()
        // yjSecret goes into the encrypted event but is removed from the copy of the parameters
        // that buildParams logs.
        extraParams["yjKey"] = config.yjKey
        extraParams["yjSecret"] = config.yjSecret
        val event = buildEvent(action, extraParams = extraParams)
        val serializedEvent = serializeEvent(event)
        uploadRecord(serializedEvent)
    }

    override fun trackGamePreparing(action: Int, errorMsg: String) {
        val event = buildEvent(action, errorMsg)
        val serializedEvent = serializeEvent(event)
        uploadRecord(serializedEvent)
    }


    override fun trackGamePrepareCancel(action: Int) {
        val event = buildEvent(action)
        val serializedEvent = serializeEvent(event)
        uploadRecord(serializedEvent)
    }

    override fun trackGamePrepare(action: Int, config: ZennoRioConfig) {
        val extraParams = hashMapOf<String, Any>()
        extraParams["prepareParam"] = config.param
        extraParams["cmdParam"] = config.cmdParam
        // preparePeriod and localInput are turned into strings because buildParams keeps only Int
        // and String values from extra parameters; values of any other type would be dropped.
        extraParams["preparePeriod"] = config.preparePeriod.toString()
        extraParams["dispatchLogin"] = config.dispatchLogin
        extraParams["localInput"] = config.localInput.toString()
        val displayMetrics = Resources.getSystem().displayMetrics
        // The smaller screen side is used, so the result is the same in portrait and landscape.
        val dpi = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val sysDpi = (displayMetrics.density / dpi).toString()
        extraParams["sysDpi"] = sysDpi
        val dispatchConfig = config.dispatchConfig
        if (dispatchConfig != null) {
            // Added only when present, as its JSON string.
            extraParams["dispatchConfig"] = dispatchConfig.toJson()
        }
        val event = buildEvent(action, extraParams = extraParams)
        val serializedEvent = serializeEvent(event)
        uploadRecord(serializedEvent)
    }

    override fun trackGamePrepared(action: Int) {
        val event = buildEvent(action)
        val serializedEvent = serializeEvent(event)
        uploadRecord(serializedEvent)
    }

    override fun reportGameType(gameType: String) {
        this.gameType = gameType
    }

    override fun trackGameStart(action: Int, event: Int, errorMsg: String) {
        val params = hashMapOf<String, Any>()
        val cpuModel = DeviceInfoUtil.cpuModel
        // cpuInfo is left out when the CPU model cannot be read.
        if (cpuModel != null) {
            params["cpuInfo"] = cpuModel
        }
        params["gpuInfo"] = DeviceInfoUtil.glRenderer
        val gameEvent = buildEvent(action, errorMsg, event, params)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    override fun trackGamePlaying(action: Int, event: Int, errorMsg: String) {
        // Errors bypass the throttle and go through the upload queue at once, with status 1000.
        if (errorMsg.isNotEmpty()) {
            reportError(action, event, errorMsg)
        } else {
            // 限频
            var currentTime = System.currentTimeMillis()
            // The check passes from 9,900 ms on, so calls that arrive slightly under ten seconds
            // apart still count. For example, a last report at 1,000,000 ms and a call at
            // 1,009,950 ms give 9,950, which is at least 9,900, so the call is recorded.
            if (currentTime - lastReportTime >= throttleIntervalMs - 100) {
                // Updated only when a record is written, so skipped calls do not push the next
                // window back.
                lastReportTime = currentTime
                // stored directly instead of going through the upload queue
                val syncRecord = SyncRecord()
                syncRecord.updatedAt = Date()
                val gameEvent = buildEvent(action, errorMsg, event)
                syncRecord.payload = serializeEvent(gameEvent)
                saveRecord(syncRecord)
            }
        }
    }

    override fun trackGameStop(action: Int, release: Boolean) {
        val extraParams = hashMapOf<String, Any>()
        val releaseStr = release.toString()
        extraParams["release"] = releaseStr
        // The event is built before resetState runs, so it still carries the session's connection,
        // quality and speed values.
        val event = buildEvent(action, extraParams = extraParams)
        val serializedEvent = serializeEvent(event)

        //清除字段
        uploadRecord(serializedEvent)
        // Clears per-session fields only; the user, game, instance, spec and app values are kept
        // for the next session.
        resetState();
    }

    override fun trackGameServerCheck(action: Int, event: Int, errorMsg: String) {
        val gameEvent = buildEvent(action, errorMsg, event)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    override fun trackException(action: Int, message: String) {
        val gameEvent = buildEvent(action, message)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    override fun trackSdkNetworkSpeed(action: Int) {
        val gameEvent = buildEvent(action)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)

        // Zeroed after the upload so that a later event does not carry this test's speeds;
        // reportSpeedTest fills them again.
        this.averageSpeed = 0;
        this.topSpeed = 0;
        this.lowestSpeed = 0;
    }

    override fun trackGameRegionRtt(action: Int) {
        // Nothing is uploaded when no round-trip times were reported, but the map is cleared in
        // either case.
        if (rttMap.isNotEmpty()) {
            val trackingEvent = buildEvent(action)
            val serializedEvent = serializeEvent(trackingEvent)
            uploadRecord(serializedEvent)
        }
        rttMap.clear()
    }

    override fun trackGameGiveUpEnter(action: Int) {
        val gameEvent = buildEvent(action)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }


    override fun reportGameInstanceId(gameInstanceId: String) {
        this.gameInstanceId = gameInstanceId;
    }

    override fun reportSpecSid(sid: Int, specId: String) {
        this.sid = sid;
        this.specId = specId;
    }

    override fun reportQueuePosition(position: Int) {
        this.position = position
    }

    override fun reportRegion(region: String) {
        this.region = region;
    }

    override fun reportRtt(name: String, rtt: Int) {
        this.rttMap[name] = rtt
    }

    override fun reportNetworkQuality(
        fps: Int,
        latency: Int,
        bitrate: Int,
        pkgLost: Int,
    ) {
        this.fps = fps
        this.latency = latency
        this.bitrate = bitrate
        this.packetsLost = pkgLost
        // Each quality report starts a new asynchronous temperature read; the value lands in
        // cpuTemp later and appears only in events built after that.
        queryCpuTemp()
    }

    fun reportParams(param: HashMap<String, Any>) {
        // Sent under action 7. buildParams keeps only the Int and String entries of param, and
        // those entries overwrite any base field with the same key.
        val gameEvent = buildEvent(7, extraParams = param)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    private fun queryCpuTemp() {
        //记录CPU温度
        cpuTempProvider.readTemperature()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doFinally { }
            .subscribe({
                // A reading that cannot be parsed sets cpuTemp to 0, which removes it from events;
                // a failed read leaves the previous value in place.
                val temp = cpuTempProvider.parseTemperature(it.rawValue())?.toInt()
                cpuTemp = temp ?: 0
            }, { })
    }

    override fun reportConnectionInfo(
        totalConnectTime: Int,
        firstFrameReceiveTime: Int,
        receiveResolution: String,
        codec: String,
        decoderImplementation: String,
        decoderDelay: Int,
        jitDelay: Int,
        instanceIp: String,
        clientIp: String,
        clientWsIp: String,
        framesFailed: Long,
        framesDropped: Long
    ) {
        // These values are kept until resetState; zero and empty values are left out of events.
        this.totalConnectTime = totalConnectTime
        this.firstFrameReceiveTime = firstFrameReceiveTime
        this.receiveResolution = receiveResolution
        this.codec = codec
        this.decoderImplementation = decoderImplementation
        this.decoderDelay = decoderDelay
        this.jitDelay = jitDelay
        this.instanceIp = instanceIp;
        this.clientIp = clientIp;
        this.clientWsIp = clientWsIp
        this.framesFailed = framesFailed;
        this.framesDropped = framesDropped;
    }

    fun reportKeyValue(key: String, value: String) {
        val params: HashMap<String, Any> = hashMapOf()
        params[key] = value
        val gameEvent = buildEvent(7, extraParams = params)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    fun hasGameInstanceId(): Boolean {
        // True only when a non-empty instance ID has been reported; resetState does not clear it,
        // so it stays true after a game stops.
        return !TextUtils.isEmpty(this.gameInstanceId)
    }

    override fun trackSignError(
        action: Int,
        url: String,
        localSign: String,
        serverSign: String
    ) {
        val params = hashMapOf<String, Any>()
        val methodChannel = 2
        params["url"] = url
        params["methodChannel"] = methodChannel
        params["sign"] = localSign
        params["serverSign"] = serverSign
        // Built directly instead of through buildEvent, so status is always 1 and no extraData is
        // added; the parameters still pass through the Int and String filter in buildParams.
        val event = CGAnalyticEvent(
            action,
            1,
            0,
            buildParams(params),
        )
        uploadRecord(serializeEvent(event))
    }

    override fun reportInstanceIp(instanceIp: String) {
        this.instanceIp = instanceIp;
    }

    override fun reportChargeId(chargeId: String) {
        this.chargeId = chargeId;
    }

    private fun buildEvent(
        action: Int,
        errorMsg: String = "",
        event: Int = 0,
        extraParams: HashMap<String, Any>? = null
    ): CGAnalyticEvent {
        // Base fields come first and extra parameters may overwrite them; extraData is set
        // afterwards, so it replaces any extraData among the extra parameters.
        val params: HashMap<String, Any> = buildParams(extraParams)
        var status: Int = 1;
        // A non-empty error message gives status 1000 and is carried as extraData; otherwise the
        // status stays 1.
        if (errorMsg.isNotEmpty()) {
            status = 1000;
            params["extraData"] = errorMsg
        }
        val event = CGAnalyticEvent(
            action,
            status,
            event,
            params
        )
        return event
    }

    private fun serializeEvent(event: CGAnalyticEvent): String {
        val eventJson = event.toJson()
        // When encryption returns null, the payload becomes an empty string, which is still
        // uploaded.
        return AesHelper.encrypt(eventJson).orEmpty()
    }

    private fun uploadRecord(serializedEvent: String) {
        val syncRecord = SyncRecord()
        syncRecord.updatedAt = Date()
        syncRecord.payload = serializedEvent
        // CGEventManager decides when to call back; the record it hands back is inserted into the
        // local database by saveRecord.
        CGEventManager.uploadEvent(syncRecord) {
            saveRecord(it)
        }
    }


    /**
     * Shares its name with the public two-argument reportError. That method goes through
     * trackGamePlaying and reaches this one whenever its message is non-empty.
     */
    private fun reportError(action: Int, event: Int, errorMsg: String) {
        val gameEvent = buildEvent(action, errorMsg, event)
        val serializedEvent = serializeEvent(gameEvent)
        uploadRecord(serializedEvent)
    }

    private val networkType: Int
        get() {
            // Any exception falls back to 7, which is non-zero and so is always sent as network.
            try {
                return AndroidUtils.getNetworkType()
            } catch (e: Exception) {
                return 7
            }
        }

    private fun buildParams(extraParams: HashMap<String, Any>? = null): HashMap<String, Any> {
        // 定义参数
        val params = hashMapOf<String, Any>()
        // 设备ID
        val deviceID = userId + appId + channelId
        // time, deviceName, deviceManufacturer, systemVersion, userLevel and os are always
        // present; every other base field is added only when it is non-empty or non-zero.
        params["time"] = currentTime
        params["deviceName"] = deviceName
        params["deviceManufacturer"] = Build.MANUFACTURER
        params["systemVersion"] = Build.VERSION.SDK_INT.toString()
        params["userLevel"] = userLevel
        params["os"] = "android"

        // deviceID is a plain concatenation with no separators. For example, userId "u1", appId
        // "a2" and an empty channelId give "u1a2", sent under the userId key.
        putIfNotEmpty(params, deviceID, "userId")
        putIfNotEmpty(params, hostUid, "hostUid")
        putIfNotEmpty(params, region, "region")
        putIfNotEmpty(params, appId, "appId")
        putIfNotEmpty(params, channelId, "channelId")
        putIfNotEmpty(params, userToken, "userToken")
        putIfNonZero(params, sid, "sid")
        putIfNotEmpty(params, gameId, "gameid")
        putIfNotEmpty(params, gameInstanceId, "gameInstanceId")
        putIfNonZero(params, networkType, "network")
        putIfNonZero(params, fps, "fps")
        putIfNonZero(params, latency, "latency")
        putIfNonZero(params, bitrate, "bitrate")
        putIfNonZero(params, packetsLost, "packetsLost")
        putIfNonZero(params, qualityId, "quality")
        putIfNotEmpty(params, packageName, "packageName")
        putIfNotEmpty(params, appVersion, "appVersion")
        putIfNotEmpty(params, sdkVersion, "sdkVersion")
        putIfNotEmpty(params, specId, "specId")
        putIfNonZero(params, totalConnectTime, "totalConnectTime")
        putIfNonZero(params, averageSpeed, "averageSpeed")
        putIfNonZero(params, topSpeed, "topSpeed")
        putIfNonZero(params, lowestSpeed, "lowestSpeed")
        putIfNonZero(params, cpuTemp, "cpuTemp")
        putIfNotEmpty(params, ActivityTracker.isResumed.toString(), "foreground")
        putIfNonZeroLong(params, framesFailed, "framesFailed")
        putIfNonZeroLong(params, framesDropped, "framesDropped")
        putIfNotEmpty(params, gameType, "gameType")
        putIfNonZero(params, firstFrameReceiveTime, "firstFrameReceiveTime")
        putIfNotEmpty(params, receiveResolution, "receiveResolution")
        putIfNotEmpty(params, codec, "codec")
        putIfNotEmpty(params, decoderImplementation, "decoderImplementation")
        putIfNonZero(params, decoderDelay, "decoderDelay")
        putIfNonZero(params, jitDelay, "jitDelay")
        putIfNotEmpty(params, instanceIp, "instanceIp")
        putIfNotEmpty(params, clientIp, "clientIp")
        putIfNotEmpty(params, clientWsIp, "clientWsIp")

        val map = HashMap<String, Int>()
        // The copy is serialized rather than rttMap itself, and the result is added under rtt
        // whenever the serialized string is non-empty.
        map.putAll(rttMap)
        putIfNotEmpty(params, map.toJson(), "rtt")
        putIfNonZero(params, position, "position")
        putIfNotEmpty(params, chargeId, "chargeId")

        // Only Int and String values are kept, under the same empty and zero rules; values of
        // other types, such as Long or Boolean, are dropped without notice.
        if (extraParams != null) {
            val extraParamsCopy = HashMap<String, Any>()
            extraParamsCopy.putAll(extraParams)
            for (entry in extraParamsCopy) {
                val key = entry.key
                val value = entry.value
                if (value is Int) {
                    putIfNonZero(params, value, key)
                } else if (value is String) {
                    putIfNotEmpty(params, value, key)
                }
            }
        }
        // credentials are left out of the debug log
        val loggedParams = HashMap(params)
        loggedParams.remove("userToken")
        loggedParams.remove("yjSecret")
        DebugLogger.log("Analytic params", loggedParams.toString())
        // The returned map still holds userToken and yjSecret; only the logged copy lacks them.
        return params
    }

    private val currentTime: Long
        get() {
            return System.currentTimeMillis()
        }

    private val deviceName: String
        get() {
            // A null model gives an empty name. Otherwise all whitespace is removed, so " Pixel 7
            // Pro " becomes "Pixel7Pro".
            val model = Build.MODEL ?: return ""
            return model.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
        }

    private val qualityId: Int
        get() {
            // Shifted up by one, so that no current quality (-1) becomes 0 and is left out, while
            // quality id 0 is sent as 1.
            var id: Int = ZennoRioManager.getCurrentVideoQuality()?.id ?: -1
            return ++id
        }

    /**
     * These helpers drop empty strings and zero numbers, so in an event a missing value and a real
     * zero look the same.
     */
    private fun putIfNotEmpty(params: HashMap<String, Any>, element: String, key: String) {
        if (element.isNotEmpty()) {
            params[key] = element
        }
    }

    private fun putIfNonZero(params: HashMap<String, Any>, element: Int, key: String) {
        if (element != 0) {
            params[key] = element
        }
    }

    private fun putIfNonZeroLong(params: HashMap<String, Any>, element: Long, key: String) {
        if (element != 0L) {
            params[key] = element
        }
    }

    private fun resetState() {
        //重置记录状态
        fps = 0
        latency = 0
        bitrate = 0
        packetsLost = 0

        //建立连接时间
        totalConnectTime = 0

        //解码时间
        firstFrameReceiveTime = 0
        receiveResolution = ""
        codec = ""
        decoderImplementation = ""
        decoderDelay = 0
        jitDelay = 0

        instanceIp = ""
        clientIp = ""

        region = ""
        //网络速度
        averageSpeed = 0
        topSpeed = 0
        lowestSpeed = 0

        rttMap.clear()
        cpuTemp = 0

        gameType = ""

        position = 0

        chargeId = ""

        clientWsIp = ""

        framesFailed = 0
        framesDropped = 0
    }

    fun startUpload() {
        CGEventManager.start()
    }

    fun stopUpload() {
        CGEventManager.stop()
    }

    fun initAnalytics() {
        // init database
        val application = AndroidUtils.getApp()
        AppDataBase.init(application)
        // Runs after AppDataBase.init, so the cleanup works on the initialized database.
        CGEventManager.cleanUpOldEvents()
    }

    fun saveRecord(syncRecord: SyncRecord) {
        val saveRecord = AppDataBase.eventDao.insertEvent(syncRecord)
        // The insert runs on the io scheduler; its result and any error are ignored, so a failed
        // insert loses the record without notice.
        saveRecord
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({

            }) {

            }

    }

    // The prepare, auth, heartbeat and engine code reports under these names; each is one of the
    // tracked actions above.
    fun reportEnterGameStart(config: ZennoRioConfig) = trackGamePrepare(config = config)

    /**
     * A non-empty message marks the preparing event with status 1000; an empty one still uploads
     * an ordinary preparing event.
     */
    fun reportPrepareResult(msg: String = "") = trackGamePreparing(errorMsg = msg)

    fun reportStopPrepare() = trackGamePrepareCancel()

    fun reportExitGameStart() = trackGameGiveUpEnter()

    /**
     * code becomes the event field, and msg, when non-empty, sets status 1000.
     */
    fun reportAuthResult(code: Int = 0, msg: String = "") = trackGameServerCheck(event = code, errorMsg = msg)

    /**
     * Goes through the heartbeat throttle in trackGamePlaying, because no message is passed.
     */
    fun reportHeartbeat() = trackGamePlaying()

    /**
     * With a non-empty message, this and the calls below bypass the throttle and upload at once;
     * with an empty message they count as throttled heartbeats and may be dropped.
     */
    fun reportGameLifecycle(reason: Int, message: String) = trackGamePlaying(event = reason, errorMsg = message)

    fun reportCGGameEventApi(eventType: Int, message: String) = trackGamePlaying(event = eventType, errorMsg = message)

    fun trackError(code: Int, message: String) = trackGamePlaying(event = code, errorMsg = message)

    fun reportError(type: Int, message: String) = trackGamePlaying(event = type, errorMsg = message)

    /** The first argument stands where the playing action's default goes; the action is always 7. */
    fun reportErrorEvent(@Suppress("UNUSED_PARAMETER") unused: Int, event: Int, message: String) =
        trackGamePlaying(event = event, errorMsg = message)
}

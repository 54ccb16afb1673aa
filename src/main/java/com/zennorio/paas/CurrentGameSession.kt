/*
 * Holds the state of one cloud game session: the ZennoRioConfig, the prepare info received for it,
 * a status number, a cached device string, a coordinate scale and a timeout. setConfig clears the
 * prepare info, so setPrepareInfo has to be called after it. Engine, perf-type, sid and mpId
 * values are all read through prepareInfo.gameInfo.engineInfo, and account, link-play and control
 * values are read from the config. The extension properties at the end expose the same getters in
 * property form.
 */
package com.zennorio.paas

import android.os.Build
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.service.entiny.CGGamePrepareInfo

/** Engine and api code looks this session up as UserConfigService. */
typealias UserConfigService = CurrentGameSession

class CurrentGameSession {
    private var config: ZennoRioConfig? = null
    private var prepareInfo: CGGamePrepareInfo? = null

    private var status = 0

    private var deviceInfo: String? = null

    /** 游戏里点击坐标的比例因子（乘上MotionEvent.x/y正确取值）*/
    private var coordinateScale = 1f

    /**
     * Defaults to 10 * 1000 = 10000 until setTimeout replaces it; clearSession does not reset it.
     */
    private var timeout = 10 * 1000L

    fun setStatus(status: Int) { this.status = status }

    /**
     * Compares the game id from the prepare info with the config's game id, so if neither has been
     * set both sides are null and the result is true.
     */
    fun isGameMatched(): Boolean = prepareInfo?.gameInfo?.gid == config?.gameId

    /**
     * Only config and prepareInfo are dropped; status, the cached device info, the coordinate
     * scale and the timeout keep their values.
     */
    fun clearSession() {
        prepareInfo = null
        config = null
    }

    fun getConfig(): ZennoRioConfig? = config

    fun setCoordinateScale(s: Float) { coordinateScale = s }

    /**
     * Dropping prepareInfo stops info prepared under an earlier config from being paired with the
     * new one.
     */
    fun setConfig(cfg: ZennoRioConfig) {
        config = cfg
        prepareInfo = null
    }

    fun setAccountToken(token: String) {
        // Builds a new config that copies every field except accountToken; if no config is set
        // yet, config stays null and the token is discarded.
        config = config?.let { it ->
            ZennoRioConfig (
            gameId          = it.gameId,
            accountId       = it.accountId,
            accountToken    = token,
            accountLevel    = it.accountLevel,
            regionId        = it.regionId,
            controllerId    =it.controllerId,
            gameSession     =it.gameSession,
            param           = it.param,
            enableCustomPad = it.enableCustomPad,
            cmdParam        = it.cmdParam,
            preparePeriod   = it.preparePeriod,
            dispatchLogin   = it.dispatchLogin,
            connectType     = it.connectType,
            linkPlayHostId = it.linkPlayHostId,
            controlUid      = it.controlUid,
            localInput      = it.localInput,
                dispatchConfig = it.dispatchConfig,
                startParam = it.startParam
            )
        }
    }
    fun setPrepareInfo(info: CGGamePrepareInfo) { prepareInfo = info }

    /**
     * Produces a semicolon-separated key=value string from the device model, SDK level, app
     * version name and SDK version.
     */
    private fun buildDeviceInfo(): String {
        var model = Build.MODEL // nullable
        if (model == null) model = ""
        else {
            val substr = model.trim { it <= ' ' }
            // Removes all whitespace, so a model of " Pixel 7 " becomes "Pixel7".
            model = substr.replace("\\s*".toRegex(), "")
        }

        val context = AppContextProvider.getApp()
        val pm = context.getPackageManager()
        // Reads the version name of the app's own package through the application context from
        // AppContextProvider.
        val pi = pm.getPackageInfo(context.getPackageName(), 0)
        val vc = pi.versionName

        return "android;deviceName=${model};systemVersion=${Build.VERSION.SDK_INT};appVersion=${vc};sdkVersion=${ZennoRioManager.getSdkVersion()};"
    }

    fun getDeviceInfo(): String {
        // The string is built on the first call and cached, and clearSession does not clear the
        // cache.
        return deviceInfo ?: buildDeviceInfo().also { deviceInfo = it }
    }

    fun getEngineInfo() = getGameInfo()?.engineInfo

    fun getPerType() = getEngineInfo()?.perType

    fun getSid() = getEngineInfo()?.sid

    fun getGameId() = config?.gameId

    fun getGameInfo() = prepareInfo?.gameInfo

    fun getLinkPlayHostId() = config?.linkPlayHostId

    fun getCoordinateScale() = coordinateScale

    fun getMpId(): String {
        // Returns an empty string when prepare info, game info, engine info, yjRemark or mpId is
        // missing.
        return getEngineInfo()?.yjRemark?.mpId ?: ""
    }

    fun getParam() = config?.param

    fun getStatus() = status

    fun getTimeout() = timeout

    fun getAccountId() = config?.accountId

    fun getUserLevel() = prepareInfo?.userLevel

    fun getAccountToken() = config?.accountToken

    fun isHighQuality(): Boolean {
        // highQuality is compared as text, so only "true" or "1" count; null or any other value
        // gives false.
        return getEngineInfo()?.highQuality == "true" || getEngineInfo()?.highQuality == "1"
    }

    fun hasLinkPlayHost(): Boolean {
        // Null and empty ids both give false.
        return getLinkPlayHostId()?.isNotEmpty() == true
    }

    fun isLinkPlayOwner(): Boolean {
        // With no config, both ids are null and this returns true.
        return getLinkPlayHostId() == getAccountId() // 队伍主机为自己
    }

    fun hasControlUid(): Boolean {
        return getControlUid()?.isNotEmpty() == true
    }

    fun getControlUid() = config?.controlUid

    fun setTimeout(to: Long) {
        timeout = to
    }
}

// Kotlin callers read the session's getters in property form.
val CurrentGameSession.config get() = getConfig()
val CurrentGameSession.engineInfo get() = getEngineInfo()
val CurrentGameSession.gameInfo get() = getGameInfo()
val CurrentGameSession.accountId get() = getAccountId()
val CurrentGameSession.accountToken get() = getAccountToken()
val CurrentGameSession.gameId get() = getGameId()
val CurrentGameSession.param get() = getParam()
val CurrentGameSession.linkPlayHostId get() = getLinkPlayHostId()
val CurrentGameSession.perType get() = getPerType()
val CurrentGameSession.mpId get() = getMpId()
val CurrentGameSession.controlUid get() = getControlUid()
val CurrentGameSession.timeout get() = getTimeout()
/** The player index that ZennoRioManager.setPlayerIndex stores as the session status. */
val CurrentGameSession.playerIndex2 get() = getStatus()

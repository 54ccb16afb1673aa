package com.torrera.zennorio

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.helper.IApplication
import com.torrera.zennorio.entity.CloudEntity
import com.zennorio.paas.ZennoRioManager
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioInitialConfig
import com.zennorio.paas.model.ZennoRioPrepareInfo
import com.zennorio.paas.model.ZennoRioQueueInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.model.ZennoRioVideoQualityInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's door to the cloud-game SDK. Each member hands on to ZennoRioManager, which sends game
 * calls to the engine that the session's sid picks. The first use initialises the SDK with the
 * server settings in res/values (zennorio_*).
 */
class ZennoRioHelper private constructor(app: Application) {

    interface OnPluginLoadSuccessListener {
        fun onSuccess()

        fun onFail()
    }

    init {
        ZennoRioManager.init(
            app, ZennoRioInitialConfig(
                cgBaseUrl = app.getString(R.string.zennorio_base_url),
                cgBackupUrl = app.getString(R.string.zennorio_backup_url),
                key = app.getString(R.string.zennorio_key),
                secret = app.getString(R.string.zennorio_secret),
                yjKey = app.getString(R.string.zennorio_yj_key),
                yjSecret = app.getString(R.string.zennorio_yj_secret)
            )
        )
    }

    /**
     * Answers whether the engine plugin is loaded; when it is not, the engine is initialised again
     * once before the answer, so a retry after a network failure can succeed.
     */
    fun getStatus(listener: OnPluginLoadSuccessListener) {
        if (!ZennoRioManager.getPluginLoadState()) {
            ZennoRioManager.reInit()
        }
        if (ZennoRioManager.getPluginLoadState()) listener.onSuccess() else listener.onFail()
    }

    fun getUserStatus(uid: String?, token: String?, listener: OnGameInfoListener) {
        ZennoRioManager.requestGameState(uid ?: "", token ?: "", object : OnCGGameInfoListener<ZennoRioStateInfo> {
            override fun onResponse(info: ZennoRioStateInfo) {
                listener.onState(GameStateInfo(info.state, info.gameId, info.level > 0))
            }

            override fun onError(errorCode: String, errorMsg: String) {
                listener.onError(errorCode, errorMsg)
            }
        })
    }

    /**
     * Queues for the entity's game. A VIP user ("1") queues at level 1; the auto-region choice
     * goes to the server as the prepare param.
     */
    fun prepare(
        entity: CloudEntity,
        dispatchLogin: Boolean,
        localInput: Boolean,
        regionCode: String?,
        autoRegion: AutoRegionEntity?,
        listener: OnGamePrepareListener
    ) {
        val config = ZennoRioConfig(
            gameId = entity.game_id ?: "",
            accountId = entity.user_id ?: "",
            accountToken = entity.user_token ?: "",
            accountLevel = if ("1" == entity.is_vip) 1 else 0,
            regionId = regionCode ?: "",
            param = if (autoRegion == null) "" else Gson().toJson(autoRegion),
            dispatchLogin = dispatchLogin,
            localInput = localInput
        )
        ZennoRioManager.prepare(config, object : OnCGGamePrepareListener {
            override fun onPreparing(info: ZennoRioPrepareInfo) {
                listener.onPreparing(info.index)
            }

            override fun onPrepared(regionCode: String, regionName: String) {
                listener.onPrepared(regionCode, regionName)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                listener.onError(errorCode, errorMsg)
            }
        })
    }

    fun stopPrepare() = ZennoRioManager.stopPrepare()

    fun giveUpEnterGame(gameId: String?, uid: String?, token: String?) =
        ZennoRioManager.giveUpEnterGame(gameId ?: "", uid, token)

    /**
     * Blocking form of ZennoRioManager.requestGameQueueInfo, for worker threads: the number of
     * users queueing on the line (type "1" is the VIP line) of game id, or 0 when the request fails
     * or gives no answer within QUEUE_INFO_TIMEOUT_SECONDS.
     */
    fun syncGameQueueInfo(type: String?, id: String?): Int {
        val total = AtomicInteger(0)
        val latch = CountDownLatch(1)
        ZennoRioManager.requestGameQueueInfo(type?.toIntOrNull() ?: 0, id ?: "", object : OnCGGameInfoListener<ZennoRioQueueInfo> {
            override fun onResponse(info: ZennoRioQueueInfo) {
                total.set(info.total ?: 0)
                latch.countDown()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                latch.countDown()
            }
        })
        latch.await(QUEUE_INFO_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        return total.get()
    }

    fun sendKeyboardEvent(code: Int, action: Int) = ZennoRioManager.sendKeyboardEvent(code, action)

    fun sendGamePadEvent(code: Int, action: Int, x: Int, y: Int) = ZennoRioManager.sendGamePadEvent(code, action, x, y)

    fun sendMouseEvent(code: Int, action: Int) = ZennoRioManager.sendMouseEvent(code, action)

    fun sendMouseEvent(code: Int, action: Int, x: Int, y: Int) = ZennoRioManager.sendMouseEvent(code, action, x, y)

    fun sendText(text: String?) = ZennoRioManager.sendText(text ?: "")

    fun switchIME(local: Boolean) = ZennoRioManager.switchIME(local)

    /** Never null, so a caller may add the adaptive entry to it. */
    fun getSupportQuality(): MutableList<VideoQualityInfo> =
        ZennoRioManager.getSupportVideoQuality().orEmpty().mapTo(ArrayList()) { VideoQualityInfo(it.id, it.name) }

    /** Null while no engine is in a game. */
    fun getCurrentQuality(): VideoQualityInfo? =
        ZennoRioManager.getCurrentVideoQuality()?.let { VideoQualityInfo(it.id, it.name) }

    /** Never null: with no engine in a game it is the SDK's unset quality (id -1). */
    fun getCurrentVideoQualityInfo(): VideoQualityInfo =
        (ZennoRioManager.getCurrentVideoQuality() ?: ZennoRioVideoQualityInfo()).let { VideoQualityInfo(it.id, it.name) }

    fun setVideoQuality(quality: VideoQualityInfo) =
        ZennoRioManager.setVideoQuality(ZennoRioVideoQualityInfo(quality.id, quality.name ?: ""))

    fun setScreenRatio(context: Context, ratio: Int) = ZennoRioManager.setScreenRatio(context, ratio)

    fun restartGame() = ZennoRioManager.restartGame()

    fun reconnect() = ZennoRioManager.reconnect()

    fun onEnterPictureInPictureMode() = ZennoRioManager.onEnterPictureInPictureMode()

    fun getGameSession(): String = ZennoRioManager.getGameSession()

    fun login(loginInfo: HashMap<String, String>) = ZennoRioManager.loginToGame(loginInfo)

    companion object {
        private const val QUEUE_INFO_TIMEOUT_SECONDS = 10L

        @JvmStatic
        val instance: ZennoRioHelper by lazy { ZennoRioHelper(IApplication.instance) }
    }
}

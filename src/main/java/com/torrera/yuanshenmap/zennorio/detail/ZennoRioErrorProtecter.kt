/*
 * Asks the cloud service to add or remove an error protection for a cloud play session, using line
 * info cached beforehand. Callers store gid, container and line with cacheLineInfo, which also
 * resets the timer and flag, then markStarTime records when play began. requestAddProtect declines
 * once more than MINI_SUCCESS_GAME_TIME has passed since that mark. A confirmed add sets
 * release_protect to false.
 */
package com.torrera.yuanshenmap.zennorio.detail

import com.torrera.zennorio.entity.CloudEntity
import com.torrera.lib.utils.ILOG
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse
import com.torrera.yuanshenmap.retrofit.ApiException
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber
import com.torrera.yuanshenmap.retrofit.TransformUtils
import com.torrera.yuanshenmap.service.ServiceFactory

object ZennoRioErrorProtecter {
    private const val TAG = "ZennoRioErrorProtecter"

    data class CacheLineInfo(val gid: String, val container: String, val line: String)

    private var startTime: Long = 0L
    /**
     * Milliseconds of play after markStarTime beyond which no protection is requested; it starts
     * at five minutes and can only grow.
     */
    private var MINI_SUCCESS_GAME_TIME = 5 * 60 * 1000

    var release_protect = true //这个是用于标识 未请求过接口和请求接口失败后的data无protect_result，该值为true才行
    var cacheLineInfo: CacheLineInfo = CacheLineInfo("", "", "")
        private set

    private fun clear() {
        startTime = 0L
        release_protect = true
        cacheLineInfo = CacheLineInfo("", "", "")
    }
    /**
     * Resets all state first, so a new line never inherits an old start time or a cleared release
     * flag.
     */
    fun cacheLineInfo(gid: String, container: String, line: String) {
        clear()
        cacheLineInfo = CacheLineInfo(gid, container, line)
    }

    fun requestAddProtect(cloudEntity: CloudEntity?, errCode: String, callback: (add_result:Boolean) -> Unit) {
        // A missing entity or user id, or an empty cached gid (no line cached), fails at once
        // without any request.
        if (cloudEntity == null || cloudEntity.user_id==null || cacheLineInfo.gid.isEmpty()) {
            callback(false)
            return
        }
        // A zero startTime skips the age check, so a request made before markStarTime always goes
        // to the network.
        val currentTime = System.currentTimeMillis()
        // 游戏时长已超过MINI_SUCCESS_GAME_TIME，不再开启保护
        if (startTime != 0L && currentTime - startTime > MINI_SUCCESS_GAME_TIME) {
            callback(false)
            return
        }
        ServiceFactory.getZennoRioService().addProtect(cloudEntity.user_id, cloudEntity.user_token,
            cacheLineInfo.container, cloudEntity.type, cacheLineInfo.gid, cacheLineInfo.line, cloudEntity.cloud_vip,
            cloudEntity.enter_type, errCode
        ).compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpCloudResultSubscriber<ProtectData>() {
            override fun onSuccess(protectData: ProtectData?, response: BaseCloudResponse<ProtectData>) {
                val add_result = protectData?.add_result
                // A null body or add_result counts as failure and leaves release_protect true;
                // only a confirmed add sets it false.
                release_protect = !(add_result?.status ?:false)
                ILOG.i(TAG,"请求1573-工具-云玩开启保护")
                callback(add_result?.status ?:false)
            }

            override fun onError(e: ApiException) {
                // Errors report false and leave release_protect unchanged.
                callback(false)
            }
        })
    }

    /**
     * The outcome is only logged; cached line info, the timer and the flag are untouched.
     */
    fun removeProtect(cloudEntity: CloudEntity, container: String) {
        ServiceFactory.getZennoRioService().removeProtect(
            cloudEntity.user_id, cloudEntity.user_token,
            container, cloudEntity.type
        ).compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpCloudResultSubscriber<Any?>() {
            override fun onSuccess(removeResult: Any?, response: BaseCloudResponse<Any?>) {
                ILOG.i(TAG, "移除异常保护成功:" + removeResult)
            }

            override fun onError(e: ApiException) {
                ILOG.e(TAG, "移除异常保护错误：" + e.message)
            }
        })
    }

    fun markStarTime() {
        startTime = System.currentTimeMillis()
    }

    fun updateMiniSuccessGameTime(protectMinSeconds: Int) {
        // Keeps the larger value: 120 seconds gives 120000 ms, below the default 300000, so it is
        // ignored; 600 raises it to 600000.
        MINI_SUCCESS_GAME_TIME = maxOf(protectMinSeconds * 1000, MINI_SUCCESS_GAME_TIME)
    }
}

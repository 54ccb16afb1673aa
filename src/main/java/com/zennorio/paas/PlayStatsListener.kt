package com.zennorio.paas

/**
 * PlayStatsListener
 * 游戏初始化之后，获取关键数据的监听器,定义在sdk中,有sdk进行调用
 */
interface PlayStatsListener {

    /**
     * 上报基础信息
     * @param userId          用户信息
     * @param userToken       用户token
     * @param userLevel       用户级别
     * @param gameId          游戏id
     * @param hostUid         用户id
     *
     */
    fun reportUserInfo(userId: String, userToken: String, userLevel: Int, gameId: String, hostUid: String)

    /**
     * 上报特殊的sid
     * @param sid
     * @param specId
     */
    fun reportSpecSid(sid: Int, specId: String)

    /**
     * Each single-value report below has a same-named key in ZennoRioKeys, for example appId and
     * APP_ID.
     */
    fun reportAppId(appId: String)

    fun reportGameType(gameType: String)

    fun reportChargeId(chargeId: String)

    /**
     * The instance IP is also passed again through reportConnectionInfo.
     */
    fun reportInstanceIp(instanceIp: String)

    fun reportGameInstanceId(gameInstanceId: String)

    /**
     * rtt comes paired with a name, so several values can be reported side by side.
     */
    fun reportRtt(name: String, rtt: Int)

    /**
     * All three speeds are Long values.
     */
    fun reportSpeedTest(topSpeed: Long, bottomSpeed: Long, averageSpeed: Long)

    fun reportRegion(region: String)

    fun reportQueuePosition(position: Int)
    /**
     * 上报链接信息，链接建立与WebRTC建立画面
     * @param totalConnectTime 链接总时间
     * @param firstFrameReceiveTime 首帧显示时间
     * @param receiveResolution 分辨率
     * @param codec 解码器
     * @param decoderImplementation 解码器的实现
     * @param decoderDelay 解码器延迟
     * @param jitDelay 相关计算值，从webrtc获取
     * @param framesFailed 失败的帧
     * @param framesDropped 掉帧
     */
    fun reportConnectionInfo(
        totalConnectTime: Int,
        firstFrameReceiveTime: Int,
        receiveResolution: String,
        codec: String,
        decoderImplementation: String,
        decoderDelay: Int,
        jitDelay: Int,
        instanceIp: String,
        clientIp: String,clientWsIp:String,
        framesFailed: Long,
        framesDropped: Long
    )

    /**
     * 上报网络质量，fps之类的
     * @param fps 帧数
     * @param latency 延迟
     * @param bitrate 码率
     * @param pkgLost 丢包率
     */
    fun reportNetworkQuality(fps: Int, latency: Int, bitrate: Int, pkgLost: Int)
}

/*
 * Holds the settings a cloud game session is prepared with. These cover signalling and turn server
 * addresses and credentials, the assigned device and decoder, user and game identity, feature
 * flags and timeouts. Every field is nullable and starts as null. The companion holds the matching
 * default user level and default timeouts in milliseconds.
 */
package com.jalsaro.data

/**
 * Boolean and numeric fields are nullable, so null stays distinct from false or 0.
 */
class GamePreparedData {
    //信令地址
    var signalUrl: String? = null

    //turn服务器地址
    var turnUrl: String? = null

    //turn服务器账号
    var turnName: String? = null

    //turn服务器密码
    var turnPwd: String? = null

    //分配的设备ID
    var cloudId: String? = null

    //分配的解码路数
    var assignDecoder: String? = null

    //分配的音频
    var protoData: String? = null

    //是否强制h264
    var forceH264: Boolean? = null

    //是否强制软解
    var forceSoftDecoder: Boolean? = null

    //用户id
    var userId: String? = null

    //用户token
    var userToken: String? = null

    //当前游戏id
    var gameId: String? = null

    //当前游戏类型，参考GameType
    var gameType: Int? = null

    //链接类型，参考ClientConnectType
    var linkType: Int? = null

    //默认用户等级
    var userLevel: Int? = null

    //是否开启高刷
    var enableHighFrameRate: Boolean? = null

    //是否是多屏主机
    var isHost: Boolean? = null

    //开放平台应用唯一标识
    var appKey: String? = null

    //开放平台应用密钥
    var appSecret: String? = null

    //信令连接超时，默认300s
    var wsReConnectTimeOut: Long? = null

    //信令首次重连超时，默认30s
    var wsFirstReConnectTimeOut: Long? = null

    //信令会话回复超时，默认15s
    var wsSessionReplyTimeOut: Long? = null

    //准备云游戏连接配置超时，默认30s
    var streamPrepareTimeOut: Long? = null

    //云游戏连接超时，默认30s
    var streamConnectTimeOut: Long? = null

    //首帧超时，默认60s
    var firstFrameTimeOut: Long? = null

    //操作超时，默认15分钟
    var noUserOperationTimeOut: Long? = null

    /**
     * Each timeout is written as seconds times 1000. For example, 900L * 1000 = 900,000 ms, which
     * is 15 minutes. The L suffix keeps each product a Long.
     */
    companion object {
        //默认普通用户
        const val DEFAULT_USER_LEVEL = 0

        //信令连接超时，默认300s
        const val DEFAULT_WS_RECONNECT_TIMEOUT = 300L * 1000

        //信令首次重连超时，默认30s
        const val DEFAULT_WS_FIRST_RECONNECT_TIMEOUT = 30L * 1000

        //信令会话回复超时，默认15s
        const val DEFAULT_WS_SESSION_REPLY_TIMEOUT = 15L * 1000

        //准备云游戏连接配置超时，默认30s
        const val DEFAULT_STREAM_PREPARE_TIMEOUT = 30L * 1000

        //云游戏连接超时，默认30s
        const val DEFAULT_STREAM_CONNECT_TIMEOUT = 30L * 1000

        //首帧超时，默认60s
        const val DEFAULT_FIRST_FRAME_TIMEOUT = 60L * 1000

        //操作超时，默认15分钟
        const val DEFAULT_NO_USER_OPERATION_TIMEOUT = 900L * 1000
    }
}

/*
 * Central table of error codes, each a Pair whose first is the numeric code string and whose
 * second is the message; the engine passes these two halves to listeners' onError. Codes fall into
 * 1xxx network and server, 3xxx engine, 4001 unsupported feature and 5xxx run-time groups, with
 * 5001–5004 inside the nested EngineErrorCodes and 5005–5006 at the top level. The aliases, nested
 * objects and accessor functions return the stored Pair objects themselves rather than building
 * new ones.
 */
package com.zennorio.paas

/**
 * ErrorCodeTable is a second name for this same object, so ErrorCodeTable.featureUnsupported and
 * ErrorCodes.featureUnsupported are one value.
 */
typealias ErrorCodeTable = ErrorCodes

object ErrorCodes {
    val instance: ErrorCodes get() = this

    /** For Java callers: ErrorCodes.errorTable.getServerException() */
    @JvmField
    val errorTable: ErrorCodes = this

    /**
     * GAME_PARAM_ERROR is a getter, so each read resolves to EngineErrorCodes.gameParamError
     * (5003).
     */
    object Param {
        val GAME_PARAM_ERROR get() = EngineErrorCodes.gameParamError
    }


    object EngineErrorCodes {
        val engineStartParamError = Pair("5001", "引擎启动参数异常")
        val engineStartFailed = Pair("5002", "引擎启动异常")
        val gameParamError = Pair("5003", "游戏参数错误")
        val longIdleDisconnect = Pair("5004", "长时间断线导致游戏退出")

        val instance: EngineErrorCodes get() = this
        val GAME_PARAM_ERROR get() = gameParamError
        /**
         * Points back up to the top-level 3009 entry, so this 3xxx code is reachable from the 5xxx
         * group too.
         */
        val engineUnavailable get() = ErrorCodes.engineUnavailable

        object Gaming {
            val gameParamError get() = EngineErrorCodes.gameParamError
        }
    }

    val networkConnectFailed = Pair("1001", "网络连接失败")
    val networkTimeout = Pair("1002", "网络连接超时")
    val serverException = Pair("1003", "服务器异常")
    val serverDataException = Pair("1004", "服务器数据异常")
    val serverError = Pair("1005", "服务器错误")
    val queueFailed = Pair("1006", "排队失败")
    val authFailed = Pair("1007", "鉴权失败")
    val hostQuit = Pair("1008", "房主已退出游戏")
    val dataCheckFailed = Pair("1009", "数据校验失败")


    val engineException = Pair("3001", "引擎异常")
    val engineInitFailed = Pair("3002", "引擎初始化失败")
    val engineNotInitialized = Pair("3003", "引擎未初始化")
    val enterGameTimeout = Pair("3004", "进入游戏超时")
    val engineNotExists = Pair("3005", "引擎不存在")
    val queueTimeout = Pair("3007", "排队超时")
    val idleTimeout = Pair("3006", "\u2ed3时间未操作导致停止游戏")
    val networkException = Pair("3008", "网络异常")
    val engineUnavailable = Pair("3009", "引擎不可用")

    val featureUnsupported = Pair("4001", "该功能引擎暂不支持")


    val lostControl = Pair("5005", "失去控制权")
    val remoteLogin = Pair("5006", "异地登录")

    /** 播放器（引擎）上报的错误，细分码拼在其后 */
    val playerError get() = engineException

    /**
     * The property engineNotExists already compiles to a JVM getter named getEngineNotExists(), so
     * this function needs the JvmName to avoid a clashing signature; Java sees it as
     * engineNotExistsPair().
     */
    @JvmName("engineNotExistsPair")
    fun getEngineNotExists() = engineNotExists

    @JvmName("featureUnsupportedPair")
    fun getFeatureUnsupported() = featureUnsupported

    /**
     * No rename is needed here because the property's getter is getEngineNotInitialized, which
     * differs from this name.
     */
    fun engineNotInitialized() = engineNotInitialized

    fun idleTimeout() = idleTimeout

    fun networkException() = networkException

    fun engineException() = engineException

    fun unsupportedError() = featureUnsupported

    /** 排队（准备）失败 */
    fun prepareError() = queueFailed
}

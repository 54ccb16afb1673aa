/*
 * Parameters for preparing one game session. Every field is a mutable var with a default, so an
 * instance can be built empty and filled in field by field, and the data class compares and copies
 * over all of them. dispatchConfig stays null unless it is set.
 */
package com.zennorio.paas.model

/**
 * 准备游戏的参数，ZennoRioManager.prepare 的入参
 */
data class ZennoRioConfig(
    var gameId: String = "",
    var accountId: String = "",
    var accountToken: String = "",
    var accountLevel: Int = 0,
    var regionId: String = "",
    var controllerId: String = "",
    var gameSession: String = "",
    var param: String = "",
    var enableCustomPad: Boolean = false,
    var cmdParam: String = "",
    var preparePeriod: Long = 5L,
    var dispatchLogin: Boolean = false,
    var connectType: Int = 0,
    var linkPlayHostId: String = "",
    var controlUid: String = "",
    var localInput: Boolean = false,
    var dispatchConfig: DispatchConfig? = null,
    var startParam: String = ""
) {
    /**
     * Method-style reader of cmdParam; it returns the same value as the property getter.
     */
    fun cmdParam(): String = cmdParam

    /**
     * Method-style reader of preparePeriod, which is 5 when never set.
     */
    fun preparePeriod(): Long = preparePeriod

    /**
     * 登录分发：云端拉起登录的包名，以及登录成功的返回码
     */
    data class DispatchConfig(
        var packageName: String? = null,
        var successCode: Int? = null
    )
}

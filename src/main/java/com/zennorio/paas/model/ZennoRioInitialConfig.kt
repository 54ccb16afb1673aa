package com.zennorio.paas.model

/**
 * 初始化参数，ZennoRioManager.init 的入参
 */
data class ZennoRioInitialConfig(
    var cgBaseUrl: String = "",
    var cgBackupUrl: String = "",
    var key: String = "",
    var secret: String = "",
    var yjKey: String = "",
    var yjSecret: String = ""
)

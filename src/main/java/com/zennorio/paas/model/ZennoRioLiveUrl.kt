package com.zennorio.paas.model

/**
 * 直播地址
 */
data class ZennoRioLiveUrl(
    var url: String = ""
)

package com.zennorio.paas.model

/**
 * 容器使用情况
 */
data class ZennoRioContainerInfo(
    var totalNum: Int = 0,
    var inUseNum: Int = 0
)

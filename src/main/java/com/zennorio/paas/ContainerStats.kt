package com.zennorio.paas

import com.google.gson.annotations.SerializedName

/**
 * 容器使用信息
 */
class ContainerStats {
    /**
     * 容器使用量
     */
    @SerializedName("container_used")
    var containerUsed: Int? = null
    /**
     * 容器总量
     */
    @SerializedName("container_max")
    var containerMax: Int? = null
}

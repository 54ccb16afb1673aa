/*
 * Holds a queue position together with the normal and VIP queue counts.
 */
package com.zennorio.paas.model

data class ZennoRioPrepareInfo(
        // 当前队列位置
        var index: Int,
        // 普客排队人数
        var normalInUseNum: Int,
        // Vip排队人数
        var vipInUseNum: Int,
)

/*
 * Pairs a clarity level id with its name; they default to -1 and empty.
 */
package com.zennorio.paas.model

data class ZennoRioVideoQualityInfo(
        // 清晰度档位
        var id: Int = -1,
        // 清晰度名称
        var name: String = ""
)

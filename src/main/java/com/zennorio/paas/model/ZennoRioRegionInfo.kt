/*
 * Describes one region by its id and name, plus a round-trip time as an Int.
 */
package com.zennorio.paas.model

data class ZennoRioRegionInfo(
        /**
         * 机房编号
         */
        var regionId: String,
        /**
         * 机房名称
         */
        var regionName: String,
        /**
         * 往返时延
         */
        var rtt: Int
)

/*
 * A maintenance notice mapped from JSON by Gson through the serialized names; getRemainTime turns
 * its millisecond timestamps into whole seconds left before maintenance starts.
 */
package com.zennorio.paas.model

import com.google.gson.annotations.SerializedName
import kotlin.math.max

class CGMaintenanceInfo {
    @SerializedName("serverTime")
    var currentServerTime: Long? = null

    @SerializedName("eventType")
    var eventType: String? = null

    @SerializedName("netCutoverStartTime")
    var maintenanceStartTime: Long? = null

    @SerializedName("netCutoverEndTime")
    var maintenanceEndTime: Long? = null

    @SerializedName("eventDesc")
    var msg: String? = null

    // 距维护开始的剩余秒数，已开始时为0
    fun getRemainTime(): Long {
        var time: Long = 0
        try {
            val startTime: Long = maintenanceStartTime?:0
            val serverTime: Long  = currentServerTime ?: 0
            // Example: start 1,000,000 ms and server 940,000 ms give 60 s; a start already in the
            // past gives a negative difference, which is clamped to 0.
            time = max((startTime - serverTime) / 1000, 0)
        } catch (e: Exception) {
        }
        return time
    }
}

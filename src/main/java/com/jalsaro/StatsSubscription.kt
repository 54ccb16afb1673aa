package com.jalsaro

import com.jalsaro.core.RTCStatsReport
import com.zennorio.paas.X4Services
import io.reactivex.ObservableEmitter

/** Hands one stats report to the collector, then asks the peer connection for the legacy reports. */
internal class StatsSubscription(
    @JvmField val outer: UserConfigService<*>,
    @JvmField val observer: ObservableEmitter<Boolean>,
) : (RTCStatsReport?) -> Unit {
    override fun invoke(report: RTCStatsReport?) {
        report?.let { outer.owner.owner.updateStats(it) }
        X4Services.connection().getStatsReports(StatsReportConsumer(this))
    }
}

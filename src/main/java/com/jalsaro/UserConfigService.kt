package com.jalsaro

import com.zennorio.paas.ZennoRioApi2
import com.jalsaro.core.RTCStatsReport
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Stats delivery runs through a callback that re-submits itself, and the emitter is not used by
 * this subscription.
 */
class UserConfigService<T>(@JvmField val owner: StatsMonitor.TimeoutPollMapper) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // Hands each stats report to the monitor, then passes itself on wrapped in a StatsReportConsumer
        class ReportCallback : Function1<RTCStatsReport, Unit> {
            override fun invoke(rtcStatsReport: RTCStatsReport) {
                this@UserConfigService.owner.outer.onStatsReport(rtcStatsReport)
                // Wrapping this same callback and submitting it again keeps the cycle going, so
                // each report leads to the next request.
                ZennoRioApi2.ZennoRioHelpers.getInstance().submit(StatsReportConsumer(this@ReportCallback))
            }
        }
        ZennoRioApi2.ZennoRioHelpers.getInstance().requestStats(ReportCallback())
    }
}

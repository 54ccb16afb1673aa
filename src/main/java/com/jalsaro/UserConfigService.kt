package com.jalsaro

import com.zennorio.paas.X4Services
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * One stats poll: asks the peer connection for its stats report, which StatsSubscription hands to the
 * collector before asking for the legacy reports; StatsReportConsumer then ends the poll on the emitter.
 */
internal class UserConfigService<T>(@JvmField val owner: StreamStatsCollector.TimeoutPollMapper) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        X4Services.connection().getRtcStats(StatsSubscription(this, emitter))
    }
}

package com.jalsaro

import com.zennorio.paas.ZennoRioApi2
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * One stats poll: asks the peer connection for its stats report, which StatsSubscription hands to the
 * collector before asking for the legacy reports; StatsReportConsumer then ends the poll on the emitter.
 */
internal class UserConfigService<T>(@JvmField val owner: StreamStatsCollector.TimeoutPollMapper) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        ZennoRioApi2.connection().getRtcStats(StatsSubscription(this, emitter))
    }
}

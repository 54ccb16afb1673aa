package com.jalsaro

import com.jalsaro.core.StatsReport

class StatsReportConsumer(
    private val owner: StatsSubscription,
): (Array<StatsReport>) -> Unit {
    override fun invoke(rawStats: Array<StatsReport>) {
        // Stats are handled before the observer gets a single true value and completes.
        owner.outer.owner.outer.handleStats(rawStats)
        owner.observer.onNext(true)
        owner.observer.onComplete()
    }
}

/*
 * Passes non-null reports to updateRtt through the owner chain, then always emits true and
 * completes, even when reports are null.
 */
package com.jalsaro

import com.jalsaro.core.StatsReport

internal class StatsReportConsumer(
    private val owner: StatsSubscription,
): (Array<StatsReport>?) -> Unit {
    override fun invoke(rawStats: Array<StatsReport>?) {
        rawStats?.let { owner.outer.owner.owner.updateRtt(it) }
        owner.observer.onNext(true)
        owner.observer.onComplete()
    }
}

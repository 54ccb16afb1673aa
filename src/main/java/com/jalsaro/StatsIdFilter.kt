/*
 * Predicate that keeps only RTCStats entries whose id equals the given target id.
 */
package com.jalsaro

import com.jalsaro.core.RTCStats

/**
 * 用于过滤出所需的stats
 */
class StatsIdFilter(
        private val targetId: String,
) : (RTCStats) -> Boolean {
    override fun invoke(stats: RTCStats): Boolean {
        return stats.id == targetId
    }
}

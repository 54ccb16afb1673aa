/*
 * Orders region entries by their ss values, ascending; ZennoRioManager.pickRegion sorts with it
 * for engine type 4.
 */
package com.zennorio.paas

import com.zennorio.paas.model.CGGameRegionInfo

import kotlin.comparisons.compareValues

class RegionSsComparator : Comparator<CGGameRegionInfo> {
    override fun compare(o1: CGGameRegionInfo, o2: CGGameRegionInfo): Int {
        return compareValues(o1.ss, o2.ss)
    }
}

/*
 * Turns a region-list callback into a string callback. It keeps at most pickNum regions from the
 * front of the list, converts them to one string with ZennoRioManager.pickRegion, and reports any
 * error as an empty-string response.
 */
package com.zennorio.paas

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.CGGameRegionInfo

class RegionPickListener(
    listener: OnCGGameInfoListener<String>,
    engineType: Int,
    reginonNum: Int
) : OnCGGameInfoListener<List<CGGameRegionInfo>> {

    private val listener: OnCGGameInfoListener<String> = listener
    private val engineType: Int = engineType
    private val pickNum: Int = reginonNum

    override fun onResponse(info: List<CGGameRegionInfo>) {
        listener.onResponse(
            ZennoRioManager.pickRegion(
                engineType, info.subList(
                    0, Math.min(pickNum, info.size)
                )
            )
        )
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onResponse("")
    }
}

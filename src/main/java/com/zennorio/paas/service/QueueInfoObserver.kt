/*
 * Builds a ZennoRioQueueInfo from a queue response. nums passes through as is, and each osdkList
 * entry adds its perType value in list order. Errors are forwarded.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioQueueInfo
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.service.entiny.CGGameQueueInfo

internal class QueueInfoObserver(
    private val listener: OnCGGameInfoListener<ZennoRioQueueInfo>
) : ResponseObserver<CGGameQueueInfo>() {

    override fun onSuccess(response: CGGameQueueInfo) {
        val num = response.nums
        val perTypeList = ArrayList<String>().apply {
            response.osdkList?.forEach {
                // Entries whose perType is null or absent are skipped by return@forEach, so values
                // a, null, b give the list a, b.
                add(it["perType"] as String? ?: return@forEach)
            }
        }
        listener.onResponse(
            ZennoRioQueueInfo(num, perTypeList)
        )
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

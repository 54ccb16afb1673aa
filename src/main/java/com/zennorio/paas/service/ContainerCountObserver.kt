/*
 * Turns a ContainerStats response into a ZennoRioContainerInfo for the listener, mapping
 * containerMax to totalNum and containerUsed to inUseNum; errors are forwarded.
 */
package com.zennorio.paas.service

import com.zennorio.paas.ContainerStats
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioContainerInfo
import com.zennorio.paas.net.base.ResponseObserver

internal class ContainerCountObserver(
    private val listener: OnCGGameInfoListener<ZennoRioContainerInfo>
) : ResponseObserver<ContainerStats>() {

    override fun onSuccess(response: ContainerStats) {
        listener.onResponse(ZennoRioContainerInfo().apply {
            // A null count becomes 0, so null max and 3 used give totalNum 0 and inUseNum 3.
            totalNum = response.containerMax ?: 0
            inUseNum = response.containerUsed ?: 0
        })
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

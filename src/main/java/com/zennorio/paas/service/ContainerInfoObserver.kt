/*
 * Maps a ContainerStats response to a ZennoRioContainerInfo, with containerMax as totalNum and
 * containerUsed as inUseNum; errors go straight to the listener.
 */
package com.zennorio.paas.service

import com.zennorio.paas.ContainerStats
import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioContainerInfo
import com.zennorio.paas.net.base.ResponseObserver

internal class ContainerInfoObserver(
    private val listener: OnCGGameInfoListener<ZennoRioContainerInfo>
) : ResponseObserver<ContainerStats>() {

    override fun onSuccess(response: ContainerStats) {
        listener.onResponse(ZennoRioContainerInfo().apply {
            // Null counts default to 0, so null max and null used report 0 of 0.
            totalNum = response.containerMax ?: 0
            inUseNum = response.containerUsed ?: 0
        })
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

/*
 * Passes the BaseData response to the listener unchanged, and errors with their code and message,
 * without any mapping.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class ResponseForwardObserver(
    private val listener: OnCGGameInfoListener<BaseData>
) : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {
        listener.onResponse(response)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

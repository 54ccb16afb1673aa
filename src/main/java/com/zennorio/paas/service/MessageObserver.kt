/*
 * Forwards the server message from a BaseData response, or an empty string when msg is null, to
 * the string listener; errors pass through unchanged.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class MessageObserver(
    private val listener: OnCGGameInfoListener<String>
) : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {
        listener.onResponse(response.msg ?: "")
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

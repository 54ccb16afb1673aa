/*
 * Wraps the string response as the url of a new ZennoRioLiveUrl and hands it to the listener;
 * errors are forwarded with their code and message.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioLiveUrl
import com.zennorio.paas.net.base.ResponseObserver

internal class LiveUrlObserver(
    private val listener: OnCGGameInfoListener<ZennoRioLiveUrl>
) : ResponseObserver<String>() {

    override fun onSuccess(response: String) {
        listener.onResponse(ZennoRioLiveUrl().apply {
            url = response
        })
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

/*
 * On success the string listener gets an empty string and the BaseData body is discarded; errors
 * are forwarded with their code and message.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class ClearStringObserver(
    private val listener: OnCGGameInfoListener<String>
) : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {
        listener.onResponse("")
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

/*
 * On success the listener gets an empty string and the BaseData body is not read; errors are
 * forwarded with their code and message.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class EmptyStringObserver(
    private val listener: OnCGGameInfoListener<String>
) : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {
        listener.onResponse("")
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}

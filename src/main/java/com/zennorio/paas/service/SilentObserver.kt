/*
 * Discards both the BaseData result and any error of the request it subscribes to.
 */
package com.zennorio.paas.service

import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class SilentObserver : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {}

    override fun onError(errorCode: String, errorMsg: String) {}
}

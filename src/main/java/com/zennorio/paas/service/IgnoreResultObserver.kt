/*
 * Subscribes to a BaseData request and drops both its result and any error.
 */
package com.zennorio.paas.service

import com.zennorio.paas.net.base.BaseData
import com.zennorio.paas.net.base.ResponseObserver

internal class IgnoreResultObserver : ResponseObserver<BaseData>() {

    override fun onSuccess(response: BaseData) {}

    override fun onError(errorCode: String, errorMsg: String) {}
}

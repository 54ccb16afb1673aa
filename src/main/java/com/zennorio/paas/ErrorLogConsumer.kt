/*
 * Logs each Throwable it receives and reports its string form to the registered analytics service
 * as an exception.
 */
package com.zennorio.paas

import com.zennorio.paas.service.CGGameAnalyticService

import io.reactivex.functions.Consumer

class ErrorLogConsumer : Consumer<Throwable> {
    companion object {
        /**
         * Shared instance that ZennoRioManager.init installs as the RxJava global error handler.
         */
        val ERROR_HANDLER = ErrorLogConsumer()
    }

    override fun accept(t: Throwable) {
        DebugLogger.log("handleException", t.toString())
        ObjectRegistry.get(CGGameAnalyticService::class.java)?.trackException(message = t.toString())
    }
}

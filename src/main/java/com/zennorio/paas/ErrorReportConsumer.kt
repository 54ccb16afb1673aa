/*
 * Answers any Throwable from an Rx stream by sending error code 40001 to the player listener,
 * whatever the throwable's type.
 */
package com.zennorio.paas

import com.jalsaro.SignalSocketProtocol
import io.reactivex.functions.Consumer

internal class ErrorReportConsumer constructor(private val player: SignalSocketProtocol) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        X4Services.getPlayerListener().onError("40001")
    }
}

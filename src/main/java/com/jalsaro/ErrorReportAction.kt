/*
 * When invoked, reports error code 40005 through the shared game player and returns true.
 */
package com.jalsaro

import com.zennorio.paas.X4Services.ZennoRioHelpers

class ErrorReportAction(
    private val owner: SignalSocketProtocol,
): () -> Boolean {
    override fun invoke(): Boolean {
        ZennoRioHelpers.gamePlayer().onError("40005")
        return true
    }

}

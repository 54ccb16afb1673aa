/*
 * Callback that ignores the reason and asks the signal client's WebSocket manager, if any, to
 * reconnect.
 */
package com.jalsaro

import com.zennorio.paas.X4Services.ZennoRioHelpers

class WebSocketReconnector(
    private val owner: WebRtcClient,
): (String) -> Unit {

    override fun invoke(reason: String) {
        ZennoRioHelpers.signalClient().webSocketManager?.reconnect()
    }
}

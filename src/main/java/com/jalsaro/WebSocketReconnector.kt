package com.jalsaro

import com.zennorio.paas.ZennoRioApi2.ZennoRioHelpers

class WebSocketReconnector(
    private val owner: WebRtcClient,
): (String) -> Unit {

    /**
     * The reason is not used; nothing happens if webSocketManager is null.
     */
    override fun invoke(reason: String) {
        ZennoRioHelpers.signalClient().webSocketManager?.reconnect()
    }
}

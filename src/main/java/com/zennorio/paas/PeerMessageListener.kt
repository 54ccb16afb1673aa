package com.zennorio.paas

import com.jalsaro.net.websocket.OnSendWsMessageListener

/**
 * Success is signalled by a null message. Errors pass their text, or a default text when none is given.
 */
internal class PeerMessageListener(private val callback: (String?) -> Unit, private val sendTag:String?): OnSendWsMessageListener {
    override fun onSuccess() {
        callback.invoke(null)
    }

    override fun onError(msg: String?) {
        callback.invoke(msg ?: "Unknown send error")
    }

}

package com.jalsaro

import com.zennorio.paas.X4Services.ZennoRioHelpers

/**
 * The outcome of sending the SDP answer: null when it went out; otherwise the stream cannot connect,
 * which is reported as 41001 with the send error.
 */
class AnswerSendCallback(
    private val owner: PeerConnectionProtocol,
) : (String?) -> Unit {
    override fun invoke(error: String?) {
        if (error != null) {
            ZennoRioHelpers.getPlayerListener().onError("41001", error)
        }
    }
}

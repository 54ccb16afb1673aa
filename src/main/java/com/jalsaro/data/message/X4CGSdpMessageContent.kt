/*
 * Payload that can carry an SDP description, an ICE candidate, or both; each is nullable.
 */
package com.jalsaro.data.message

import com.jalsaro.core.IceCandidate

class X4CGSdpMessageContent {
    var sdp: Sdp? = null
    var candidate: ExIceCandidate? = null

    class Sdp {
        var type: String = ""
        var sdp: String = ""
    }

    class ExIceCandidate(var candidate: String?, var sdpMLineIndex: Int, var sdpMid: String?) {
        // to real IceCandidate
        fun convert(): IceCandidate {
            // Passes the fields in IceCandidate's constructor order: sdpMid, then line index, then
            // the candidate string.
            return IceCandidate(sdpMid, sdpMLineIndex, candidate)
        }
    }
}

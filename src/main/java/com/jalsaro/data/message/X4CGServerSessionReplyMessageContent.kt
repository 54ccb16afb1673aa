/*
 * Session reply carrying an ICE url, user and password plus an ip; the private setters keep
 * outside code from assigning them.
 */
package com.jalsaro.data.message

class X4CGServerSessionReplyMessageContent {
    var iceUrl: String? = null
        private set
    var iceUser: String? = null
        private set
    var icePwd: String? = null
        private set
    var ip: String? = null
        private set
}

/*
 * Server status snapshot of numeric flags, CPU and delay figures; streamSwitch alone drives the
 * three helper checks, and a null value makes each of them false.
 */
package com.jalsaro.data.message

class X4CGServerStatusMessageContent {
    var enableArchiveDelete: Int? = null
    var gameId: Int? = null
    var imeStatus: Int? = null
    var streamSwitch: Int? = null
    var cpu: Double? = null

    var collectionDelay: Double? = null
    var encodeDelay: Double? = null
    var totalDelay: Double? = null

    var screenRatio: Int? = null
    var videoQuality: Int? = null

    fun isAllStreamOpen(): Boolean {
        return streamSwitch == 0
    }

    /**
     * True for 1 or 3, so a value of 3 counts both as audio closed and as all closed; 0, 2 or null
     * give false.
     */
    fun isAudioStreamClose(): Boolean {
        return streamSwitch == 1
                || streamSwitch == 3
    }

    fun isAllStreamClose(): Boolean {
        return streamSwitch == 3
    }
}

/*
 * Maintenance notice text and countdown; the private setters stop outside code from assigning
 * them.
 */
package com.jalsaro.data.message

class X4CGServerMaintenanceMessageContent {
    var msgData: String? = null
        private set

    var countDownTime: Int? = null
        private set
}

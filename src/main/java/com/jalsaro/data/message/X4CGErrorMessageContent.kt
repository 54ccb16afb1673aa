/*
 * Payload pairing a string error code with its message; both can be null.
 */
package com.jalsaro.data.message

class X4CGErrorMessageContent {
    var errorCode: String? = null
    var errorMsg: String? = null
}

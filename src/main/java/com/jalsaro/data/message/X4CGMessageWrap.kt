/*
 * Serializable wrapper for a string payload; isEncrypt() is true only when type is 1, and null
 * gives false.
 */
package com.jalsaro.data.message

import java.io.Serializable

class X4CGMessageWrap : Serializable {
    var type: Int? = null
    var data: String? = null

    fun isEncrypt(): Boolean = type == 1
}

/*
 * Base response fields where a status of exactly 1 means success.
 */
package com.zennorio.paas.net.base

import java.io.Serializable

open class BaseData : Serializable {
    var status: Int? = null
    var msg: String? = null

    val isSuccess: Boolean
        get() = status == 1
}

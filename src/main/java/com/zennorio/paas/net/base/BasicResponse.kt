package com.zennorio.paas.net.base

/**
 * errCode defaults to 0, and data stays null until the response fills it.
 */
class BasicResponse<T> {
    /**
     * error code if request failed
     * 业务错误码
     */
    var errCode: Int = 0

    /**
     * error message if request failed
     * 业务错误提示
     */
    var errMsg: String? = null

    /**
     * data body
     * 相应的数据包
     */
    var data: T? = null
}

package com.zennorio.paas.listener

/**
 * Generic result listener; T is the type of the info that onResponse delivers.
 */
interface OnCGGameInfoListener<T> {
    /**
     * 获取成功
     * @param info 返回的信息
     */
    fun onResponse(info: T)

    /**
     * 获取失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onError(errorCode: String, errorMsg: String)
}

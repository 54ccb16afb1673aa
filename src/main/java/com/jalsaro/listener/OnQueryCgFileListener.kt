/*
 * Callback pair for a query: either a list of files or an error message.
 */
package com.jalsaro.listener

/**
 * 查询CG信息
 */
interface OnQueryCgFileListener {
    fun onResult(files: List<String>)

    fun onError(msg: String)
}

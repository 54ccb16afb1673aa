/*
 * Callback interface with one hook, invoked when SDK initialization succeeds.
 */
package com.zennorio.paas.listener

interface OnInitListener {
    /**
     * sdk初始化成功回调
     */
    fun onInitSuccess()
}

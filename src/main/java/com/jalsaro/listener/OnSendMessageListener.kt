/*
 * Callback pair reporting whether sending a message succeeded or failed with a message.
 */
package com.jalsaro.listener

/**
 * 发送消息状态监听器
 */
interface OnSendMessageListener {
    fun onSuccess()

    fun onError(msg: String)
}

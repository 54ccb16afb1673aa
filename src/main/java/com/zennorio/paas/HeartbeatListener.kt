package com.zennorio.paas

import com.jalsaro.listener.OnQueryCgFileListener
import com.jalsaro.net.websocket.OnSendWsMessageListener
import com.jalsaro.net.websocket.WebSocketManager

/** The X4 engine's signalling connection (com.jalsaro.SignalSocketProtocol). */
interface HeartbeatListener : Releasable {
    fun connect(cloudId: String, signalUrl: String)
    fun reconnect()
    fun isWsConnected(): Boolean
    fun getWebSocketManager(): WebSocketManager?
    fun sendEncryptedMessage(msg: String)
    fun sendMessage(msg: String, listener: OnSendWsMessageListener)
    fun queryCgFile(path: String, onQueryCgFileListener: OnQueryCgFileListener)

    /** The session timer's 500 ms tick; the signalling connection keeps its own 5 s heartbeat. */
    fun onTick() {}
}

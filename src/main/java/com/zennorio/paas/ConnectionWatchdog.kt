/*
 * Tracks how long a game session stays disconnected without an intervening reconnect. Once a ping
 * result arrives 252 seconds or more after the disconnect, it reports an error through the gaming
 * listener. startGame binds the engine and listener, and onDisconnect stamps the time. onReconnect
 * and stopGame clear the stamp, and every ping outcome compares the elapsed time with the limit.
 */
package com.zennorio.paas

import com.zennorio.paas.ErrorCodes.EngineErrorCodes
import com.zennorio.paas.listener.OnCGGamingListener

/**
 * 连接看门狗，用于检测游戏断开后是否长时间未恢复连接。
 * 断开超时后通过游戏监听器回调错误；未超时恢复时通知引擎。
 */
internal class ConnectionWatchdog {
    private val tag: String = ConnectionWatchdog::class.java.name
    private var engine: ZennoRioEngine? = null
    private var listener: OnCGGamingListener? = null
    /**
     * Zero means no disconnect is pending; otherwise it holds the wall-clock time of the latest
     * onDisconnect.
     */
    private var lastDisconnectTime: Long = 0
    /**
     * 4 × 60 000 + 12 000 = 252 000 ms.
     */
    private val timeoutMillis = 4 * 60 * 1000 + 12 * 1000

    /**
     * 开始游戏
     * @param gamingListener 游戏流程监听器，断开超时时通过它回调错误
     */
    fun startGame(engine: ZennoRioEngine?, gamingListener: OnCGGamingListener?) {
        DebugLogger.log(tag, "onStartGame")
        this.lastDisconnectTime = 0
        this.engine = engine
        this.listener = gamingListener
    }

    fun onDisconnect() {
        DebugLogger.log(tag, "onDisconnect")
        lastDisconnectTime = System.currentTimeMillis()
    }

    fun onPingFailure() {
        DebugLogger.log(tag, "onPingFailure")
        /**
         * 检测是否长时间未恢复连接
         */
        if (lastDisconnectTime != 0L && System.currentTimeMillis() - lastDisconnectTime >= timeoutMillis) {
            onTimeout()
        }
    }

    /**
     * Within the limit it only clears the engine's input state and leaves the stamp set. Later
     * pings therefore keep checking the elapsed time until onReconnect or stopGame clears it.
     */
    fun onPingSuccess() {
        DebugLogger.log(tag, "onPingSuccess")
        /**
         * 检测是否长时间未恢复连接
         */
        if (lastDisconnectTime != 0L) {
            if (System.currentTimeMillis() - lastDisconnectTime >= timeoutMillis) {
                onTimeout()
            } else {
                DebugLogger.log(tag, "reconnect")
                engine?.clearInputState()
            }
        }
    }

    fun onReconnect() {
        DebugLogger.log(tag, "onReconnect")
        lastDisconnectTime = 0
    }

    fun stopGame() {
        DebugLogger.log(tag, "onStopGame")
        lastDisconnectTime = 0
        engine = null
        listener = null
    }

    private fun onTimeout() {
        DebugLogger.log(tag, "disconnect timeout, call error")
        listener?.onError(EngineErrorCodes.instance.longIdleDisconnect.first, EngineErrorCodes.instance.longIdleDisconnect.second)
    }
}

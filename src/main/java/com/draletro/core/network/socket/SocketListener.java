/*
 * Callbacks a socket client raises for connection events, each carrying the ConnectionInfo of the
 * attempt that raised it.
 */
package com.draletro.core.network.socket;

public interface SocketListener {
    /**
     * 连接成功回调
     */
    void onConnected(ConnectionInfo connectionInfo);

    /**
     * NetworkSocket calls this before starting each attempt, not on confirmed connection.
     */
    void onOpen(ConnectionInfo connectionInfo);

    /**
     * 关闭回调
     */
    void onClose(int code, String reason, boolean remote, ConnectionInfo connectionInfo);

    /**
     * 报错回调
     */
    void onError(String type, ConnectionInfo connectionInfo);

    /**
     * 消息回调
     */
    void onMessage(Object obj, ConnectionInfo connectionInfo);
}

/*
 * Contract for a long-lived socket connection. Callers set a listener, connect, send data, then
 * reconnect or release; readyRelease2 only flags the coming release, and getStatus reports the
 * state.
 */
package com.draletro.core.network.socket;

import com.draletro.core.network.api.NetConfig;

/**
 * 长连接
 */
public interface SocketClient {
    /**
     * 设置网络回调
     */
    void setListener(SocketListener listener);

    /**
     * 在子线程内调用阻塞连接
     */
    boolean connect();

    /**
     * 重连
     */
    void reconnect();

    /**
     * 发送
     */
    void send(Object o);

    /**
     * 准备释放ready, 置释放标记, 使网络类型的对象进行析构前操作
     */
    void readyRelease2();

    /**
     * 释放通道，清空所有资源
     */
    void release();

    /**
     * 当前状态
     */
    NetConfig.ConnectState getStatus();

    /**
     * NetworkSocket appends conn_id and conn_seq only when the info is non-null.
     */
    String buildUrl(ConnectionInfo connectionInfo);

}

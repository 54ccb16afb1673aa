package com.draletro.core.network.logic;

import com.draletro.core.network.api.NetConfig;
import com.draletro.core.network.callback.DataCallback;
import com.draletro.core.network.callback.NetEventListener;

//负责协议逻辑
public interface NetLogic {

    /**
     * 获取网络逻辑类型
     */
    NetConfig.AccelerateType getType();

    /**
     * 初始化
     */
    void init();

    /**
     * 释放
     */
    void unInit2();

    /**
     * 释放准备
     */
    void readyUnInit2();

    /**
     * 清空请求队列
     */
    void clearCache2();

    /**
     * 设置回调监听
     * @param listener
     */
    void addListener(NetEventListener listener);

    /**
     * 移除回调监听
     * @param listener
     */
    void removeListener(NetEventListener listener);

    /**
     * 获取连接状态
     * @return
     */
    NetConfig.ConnectState getConnectState();

    /**
     * 发送数据
     * @param reqId
     * @param cmdId
     * @param data        java对象
     * @param timeoutMS
     */
    void sendRequest(String reqId, int cmdId, Object data, DataCallback callback, int timeoutMS);

    /**
     * Hands a callback to the request queue. In BaseLogic this does nothing when the callback is
     * null or after readyUnInit2 has released the queue.
     */
    void dispatchData(DataCallback data);
}

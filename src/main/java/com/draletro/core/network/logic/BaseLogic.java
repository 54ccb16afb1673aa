/*
 * Abstract socket logic that a subclass completes by supplying the socket, the accelerator type,
 * packet building and packet handling. init builds the socket plus a request queue, a reconnect
 * helper and a heartbeat helper, and socket callbacks then drive them: a connection reaches the
 * queue, the reconnect helper and the heartbeat, while a close or error stops the heartbeat and
 * hands over to reconnect handling. Outgoing requests are queued, may trigger a connect, then are
 * written to the socket; incoming data becomes a packet that goes to the queue as a reply or to
 * the listeners as a notification. Teardown runs readyUnInit2, which unInit2 also calls, before
 * the socket is released.
 */
package com.draletro.core.network.logic;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetConfig;
import com.draletro.core.network.api.PendingRequest;
import com.draletro.core.network.callback.DataCallback;
import com.draletro.core.network.callback.NetEventListener;
import com.draletro.core.network.logic.helper.HeartbeatHelper;
import com.draletro.core.network.logic.helper.PacketParser;
import com.draletro.core.network.logic.helper.ReconnectHelper;
import com.draletro.core.network.logic.helper.RequestQueue;
import com.draletro.core.network.socket.ConnectionInfo;
import com.draletro.core.network.socket.SocketClient;
import com.draletro.core.network.socket.SocketListener;
import com.draletro.play.utils.NetWorkUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础逻辑类
 */
public abstract class BaseLogic implements NetLogic, SocketListener {

    public SocketClient socket;
    //数据解析
    public PacketParser packetParser = new PacketParser();
    //缓存请求队列
    public RequestQueue requestQueue;
    //监听器
    public ConcurrentHashMap<NetEventListener, NetEventListener> listeners = new ConcurrentHashMap<>();
    //是否允许自动连接
    public boolean autoConnect = true;
    //关闭次数
    public int closeCount = 0;
    //连接次数
    public int connectCount = 0;
    //错误次数
    public int errorCount = 0;
    //最近活跃时间
    public long lastActiveTime = 0;
    //心跳
    public HeartbeatHelper heartbeatHelper;
    //重连
    public ReconnectHelper reconnectHelper;

    @Override
    public void init() {
        VIULogger.water(8, getLogTag(), "API-> init()");
        // While a socket exists, further init calls change nothing; after unInit2 nulls it, init
        // rebuilds the socket, queue and helpers.
        if (socket == null) {
            //每次新初始化，都重新统计
            connectCount = 0;
            closeCount = 0;
            errorCount = 0;
            socket = createSocket();
            socket.setListener(this);
            // 缓存队列
            requestQueue = new RequestQueue(getType()) {
                @Override
                public void onResend(PendingRequest req) {
                    // Resends go straight to the socket, so they are not queued again and do not
                    // call tryConnect.
                    send(BaseLogic.this, req.data);
                }
            };
            requestQueue.start();
            // 重连
            reconnectHelper = new ReconnectHelper(getType()) {
                @Override
                public void onReconnect() {
                    BaseLogic.this.reconnect();
                }
            };
            // 心跳
            heartbeatHelper = new HeartbeatHelper(getType()) {

                @Override
                public void onDispatch(DataCallback callback) {
                    dispatchData(callback);
                }

                @Override
                public void onHeartbeat() {
                }

                @Override
                public void onSendHeartbeat(String reqId, int cmdId, byte[] data, DataCallback callback, int timeoutMS) {
                    // Heartbeats take the normal sendRequest path, so they are queued like any
                    // request and can start a connection.
                    sendRequest(reqId, cmdId, data, callback, timeoutMS);
                }

                @Override
                public void onTimeout(ConnectionInfo info) {
                    // A heartbeat timeout is reported with the URL text and then handled as a
                    // disconnect; reconnectHelper is read when the timeout fires, so once
                    // readyUnInit2 has cleared it nothing happens.
                    String url = getUrlInfo(info);
                    AppReportManager.getInstance().report(ReportCode.CODE_INIT_SDK_HEART_TIMEOUT, url);
                    if (reconnectHelper != null) {
                        reconnectHelper.onDisconnected();
                    }
                }
            };
        }
    }

    public abstract SocketClient createSocket();

    @Override
    public void unInit2() {
        VIULogger.water(8, getLogTag(), "API-> unInit()");
        // readyUnInit2 disables and drops the helpers first, so any socket callback after this
        // point finds the helper fields null and skips them.
        readyUnInit2();
        if (socket != null) {
            socket.release();
            socket = null;
        }
        connectCount = 0;
        closeCount = 0;
        errorCount = 0;
    }

    @Override
    public void onOpen(ConnectionInfo info) {
        // Recorded here so onConnected can pass it to the reconnect helper.
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onConnected(ConnectionInfo info) {
        VIULogger.water(8, getLogTag(), "onConnected()");
        // This count and the other counters reset only in init, when the socket was null, and in
        // unInit2.
        ++connectCount;
        if (requestQueue != null) {
            requestQueue.onConnected();
        }
        if (reconnectHelper != null) {
            reconnectHelper.onConnected(lastActiveTime);
        }
        // 开始发送心跳
        if (heartbeatHelper != null) {
            heartbeatHelper.start(info);
        }

    }

    @Override
    public void onClose(int code, String reason, boolean remote,ConnectionInfo info) {
        VIULogger.water(8, getLogTag(), "onClosed()"
                + " ,code:" + code
                + ",reason:" + reason
                + ",remote:" + remote);
        // The heartbeat is stopped before the reconnect helper is told, so no heartbeat runs on
        // the closed connection while reconnection begins.
        ++closeCount;
        // 停止发送心跳
        if (heartbeatHelper != null) {
            heartbeatHelper.stop();
        }
        // 重连
        if (reconnectHelper != null) {
            reconnectHelper.onDisconnected();
        }
    }

    @Override
    public void onError(String error,ConnectionInfo info) {
        ++errorCount;
        // 停止发送心跳
        if (heartbeatHelper != null) {
            heartbeatHelper.stop();
        }
        // 重连
        if (reconnectHelper != null) {
            // Errors reach the reconnect helper through onError, not onDisconnected as closes and
            // heartbeat timeouts do.
            reconnectHelper.onError();
        }
    }

    @Override
    public void onMessage(Object data,ConnectionInfo info) {
        // A null packet from the subclass is dropped with no log and no callback.
        PacketParser.Packet packet = buildPacket(data);
        if (packet != null) {
            //处理消息
            handlePacket(packet,info);
            //非通知消息交给请求队列，通知消息直接回调监听
            if (!packet.isNotify) {
                if (requestQueue != null) {
                    requestQueue.onResponse(packet);
                }
            } else {
                //直接回调监听
                notifyListeners(packet.cmdId, packet.reqId, packet.data);
            }
        }
    }

    /**
     * 构建消息包
     */
    public abstract PacketParser.Packet buildPacket(Object data);

    /**
     * 消息处理
     * @param packet
     */
    public abstract void handlePacket(PacketParser.Packet packet,ConnectionInfo info);


    @Override
    public void sendRequest(String reqId, int cmdId, Object data, DataCallback callback, int timeoutMS) {
        // Null data is rejected before queueing, so no pending entry is created and no connect is
        // attempted.
        if (data == null) {
            VIULogger.water(6, getLogTag(),
                    "API-> send fail, data is null,cmdID:" + cmdId);
            return;
        }
        //放进队列里
        if (requestQueue != null) {
            PendingRequest req = new PendingRequest(reqId, cmdId, data, callback, timeoutMS);
            requestQueue.add(req);
        }
        // 未连接时尝试连接
        tryConnect();
        //发送数据
        boolean suc = doSend(data);
        if (suc) {
            VIULogger.water(3, getLogTag(),
                    "API-> send success" + ",cmdID:" + cmdId + ",reqId:" + reqId + ",timeoutMS:" + timeoutMS);
        } else {
            VIULogger.water(6, getLogTag(),
                    "API-> send fail" + ",cmdID:" + cmdId + ",reqId:" + reqId + ",timeoutMS:" + timeoutMS);
        }
    }

    /**
     * Static entry used by the queue's resend hook; it bypasses queueing and tryConnect.
     */
    public static boolean send(BaseLogic logic, Object data) {
        return logic.doSend(data);
    }

    private boolean doSend(Object data) {
        if (data == null) {
            VIULogger.water(6, getLogTag(),
                    "API-> send fail, data is null");
        } else if (socket != null) {
            socket.send(data);
            return true;
        } else {
            VIULogger.water(6, getLogTag(),
                    "API-> send fail, socket is null");
        }
        return false;
    }

    /**
     * 重连
     */
    public void reconnect() {
        if (socket == null) {
            VIULogger.water(6, getLogTag(), "start reconnect fail, socket is null");
            return;
        }
        // Without network no reconnect is attempted, the caller is not told, and the heartbeat
        // keeps its prior state.
        if (!NetWorkUtils.isNetworkAvailable()) {
            VIULogger.water(9, getLogTag(), "start reconnect fail, network not avaliable");
            return;
        }
        if (heartbeatHelper != null) {
            // The heartbeat stops here and restarts in onConnected.
            heartbeatHelper.stop();
        }
        socket.reconnect();
    }

    @Override
    public NetConfig.AccelerateType getType() {
        // getLogTag builds on this, so the ACC type gives the tag ACC_Logic.
        return provideType();
    }

    public abstract NetConfig.AccelerateType provideType();

    /**
     * 设置是否允许自动连接
     *
     * @param enable true：开启，false：关闭
     */
    public void setAutoConnect(boolean enable) {
        VIULogger.water(9, getLogTag(), "enableAutoConnect() " + enable);
        // readyUnInit2 sets this to false, which stops later requests from opening a connection.
        autoConnect = enable;
    }

    /**
     * 设置心跳开关
     *
     * @param start
     */
    public void setHeartbeatEnabled(boolean start) {
        if (heartbeatHelper != null) {
            heartbeatHelper.setNotifyEnabled(start);
        }
    }

    /**
     * 设置重连开关
     *
     * @param enable
     */
    public void setReconnectEnabled(boolean enable) {
        if (reconnectHelper != null) {
            reconnectHelper.setEnabled(enable);
        }
    }

    @Override
    public void clearCache2() {
        VIULogger.water(9, getLogTag(), "clearCache()");
        // Unlike readyUnInit2, this empties the queue but keeps it in place for later requests.
        if (requestQueue != null) {
            requestQueue.clear();
        }
    }

    //连接状态
    @Override
    public NetConfig.ConnectState getConnectState() {
        // With no socket, before init or after unInit2, the state reads IDLE.
        if (socket != null) {
            return socket.getConnectState();
        } else {
            return NetConfig.ConnectState.IDLE;
        }
    }

    public boolean isConnected() {
        return getConnectState() == NetConfig.ConnectState.CONNECTED;
    }

    public boolean isConnecting() {
        return getConnectState() == NetConfig.ConnectState.CONNECTING;
    }

    @Override
    public void readyUnInit2() {
        VIULogger.water(8, getLogTag(), "API-> readyUnInit()");
        // The switches go off before release so nothing starts a connect, heartbeat or reconnect
        // while the parts are torn down.
        setAutoConnect(false);
        setHeartbeatEnabled(false);
        setReconnectEnabled(false);
        //队列清理
        if (requestQueue != null) {
            requestQueue.release();
            requestQueue = null;
        }
        //回调监听清理
        if (listeners != null) {
            listeners.clear();
        }
        //重连逻辑清理
        if (reconnectHelper != null) {
            reconnectHelper.release();
            reconnectHelper = null;
        }
        //心跳逻辑清理
        if (heartbeatHelper != null) {
            heartbeatHelper.release();
            heartbeatHelper = null;
        }
        if (socket != null) {
            // The socket is only prepared here; unInit2 releases it and drops the reference.
            socket.readyRelease2();
        }
    }

    @Override
    public void addListener(NetEventListener listener) {
        if (listener != null) {
            listeners.put(listener, listener);
        }
    }

    @Override
    public void removeListener(NetEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void dispatchData(DataCallback callback) {
        // The heartbeat's onDispatch ends up here; a null queue or callback is ignored.
        if (requestQueue != null && callback != null) {
            requestQueue.dispatch(callback);
        }
    }

    /**
     * 尝试连接
     */
    private void tryConnect() {
        //断连或闲置状态，则尝试进行连接
        if (!isConnected() && !isConnecting()) {
            if (autoConnect && socket != null) {
                VIULogger.water(8, getLogTag(),
                        "start connect, curStatus:" + getConnectState());
                socket.connect();
            } else {
                VIULogger.water(5, getLogTag(),
                        "start connect not allowed, curStatus:" + getConnectState());
            }
        }
    }

    /**
     * 通知消息
     */
    private void notifyListeners(int cmdId, String reqId, Object data) {
        // Each listener is called on the thread running onMessage, in no fixed order.
        for (NetEventListener listener : listeners.values()) {
            if (listener != null) {
                VIULogger.water(3, getLogTag(),
                        "dispatchNotify() ,cmdID:" + cmdId +
                                ",to:" + listener.getClass().getSimpleName());
                listener.onNotify(getType(), cmdId, reqId, data);
            }
        }
    }

    public String getLogTag() {
        return getType() + "_Logic";
    }

    public String getUrlInfo(ConnectionInfo info) {
        if (socket != null) {
            // The leading comma text is appended to report messages, as in the heartbeat timeout
            // report; with no socket the result is an empty string.
            return " ,URL:" + socket.getUrl(info);
        }
        return "";
    }
}

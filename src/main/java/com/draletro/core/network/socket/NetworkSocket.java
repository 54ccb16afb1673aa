/*
 * Manages one WebSocket connection for the ACC type. connect either resolves the access and spare
 * domains into session address entries on a background thread, or goes straight to
 * connectWebSocket when a current address already exists. connectWebSocket builds a client tagged
 * with a fresh sequence number and hands it to connectTo. connectTo runs the attempt on its own
 * thread under a timeout, then reports success or failure to the listener. Status moves from IDLE
 * to CONNECTING to CONNECTED or CLOSED under the static lock, and callbacks drop events from
 * replaced clients or after release. reconnect and release tear down the client, thread and
 * timeout through clearConnection.
 */
package com.draletro.core.network.socket;

import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.SessionInfo;
import com.draletro.core.datacenter.entity.AddressUseStatus;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.dns.DnsResolver;
import com.draletro.core.network.api.NetConfig;
import com.draletro.core.network.http.SocketEventType;
import com.draletro.adapter.xrtc.net_checker.ServerNetChecker;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.NetStepJson;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.handshake.h;

public class NetworkSocket extends BaseSocketClient {
    /**
     * Static, so every instance shares it. It holds the thread running the current connect
     * attempt, which clears it when done; clearConnection and reconnectDelayed interrupt it.
     */
    public static Thread reconnectThread;
    private org.java_websocket.client.a webSocketClient;
    /**
     * Static monitor for status checks and sends across all instances. It is separate from the
     * instance monitor held by the synchronized methods.
     */
    public final static Object lock = new Object();
    //当前状态
    private NetConfig.ConnectState status = NetConfig.ConnectState.IDLE;
    // 连接地址
    public String url = "";
    // 连接序列号
    public static int connectSeq = 0;
    /**
     * Id of the latest attempt, remade on each connectWebSocket call; makeConnId puts the sequence
     * number first.
     */
    private String connId = "";
    //是否正在连接
    private boolean connecting = false;
    // 域名解析开始时间
    private long parseStartTime = 0;
    /**
     * Stays true until the first onConnected. It drives the one-time domain report in
     * connectWebSocket and the reconnected field of reported ConnectionInfo.
     */
    private boolean firstConnect = true;
    // 信令服务器网络诊断
    private ServerNetChecker netChecker = ServerNetChecker.Builder.create()
            .setPrefix("be wss")
            .setReporter(ReportCode.CODE_BE_WSS_NET_CHECK)
            .setTimeout(3500L)
            .build();

    public NetworkSocket() {
        super(NetConfig.AccelerateType.ACC);
    }

    /**
     * 构造url
     */
    @Override
    public String buildUrl(ConnectionInfo connectionInfo) {
        // Both branches share the base URL, urlQuery, dev_type and dev_id. A non-null info also
        // appends conn_id and conn_seq, e.g. seqNo 3 ends the URL with &conn_id=<id>&conn_seq=3.
        String devId = DataCenter.getInstance().getLsState().getDeviceId();
        if (connectionInfo == null) {
            return PlayConfig.getInstance().getSocketBaseUrl() + DataCenter.getInstance().getConnectState().urlQuery + "&dev_type=" + DataCenter.getInstance().getConnectState().getDeviceInfo().getDevType() + "&dev_id=" + devId;
        } else {
            return PlayConfig.getInstance().getSocketBaseUrl() + DataCenter.getInstance().getConnectState().urlQuery + "&dev_type=" + DataCenter.getInstance().getConnectState().getDeviceInfo().getDevType() + "&dev_id=" + devId + "&conn_id=" + connectionInfo.connId + "&conn_seq=" + connectionInfo.seqNo;
        }
    }

    /**
     * 发送
     */
    @Override
    public synchronized void send(Object o) {
        // The synchronized method only queues the work. The checks and the write run later on the
        // network executor under lock, so they see the status at write time, not call time.
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (o == null) {
                        VIULogger.water(6, getTag(),
                                "API-> send fail, data is null");
                        return;
                    }
                    if (webSocketClient == null) {
                        VIULogger.water(6, getTag(),
                                "API-> send fail, socket is null");
                        return;
                    }
                    // Data is written only in CONNECTED; CONNECTING, CLOSED and IDLE drop it with
                    // a log.
                    if (status != NetConfig.ConnectState.CONNECTED) {
                        VIULogger.water(9, getTag(),
                                "API-> send fail, socket is not open, state: " + status);
                        return;
                    }
                    // Callers must pass a byte[]; this cast sits outside the try block.
                    byte[] byteData = (byte[]) o;
                    try {
                        webSocketClient.a(byteData);
                        VIULogger.water(3, getTag(),
                                "API-> send success, length:" + byteData.length);
                    } catch (Exception e) {
                        VIULogger.water(6, getTag(), "send Exception， " + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Ends a CONNECTING attempt. The attempt thread's finally, the connect timeout and the
     * client's error override can all call this. Only the first finds CONNECTING and moves status
     * to CLOSED, so the listener gets at most one onError per attempt.
     */
    public void onConnectFailed(String msg, ConnectionInfo connInfo) {
        VIULogger.water(6, getTag(), "connect error:" + msg);
        // Set before the state checks, so the caller's info changes even when the failure is then
        // ignored.
        connInfo.reconnected = firstConnect;
        synchronized (lock) {
            if (released) {
                return;
            }
            if (status != NetConfig.ConnectState.CONNECTING) {
                return;
            }
            status = NetConfig.ConnectState.CLOSED;
        }
        // Checked again outside the lock because release can run on another thread between the two
        // checks.
        if (released) {
            return;
        }
        if (listener != null) {
            listener.onError(msg, connInfo);
        }
        // After the listener is told, the checker probes the session's current address on the
        // access port.
        if (netChecker != null) {
            SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
            if (sessionInfo != null) {
                netChecker.check(sessionInfo.getCurrentAddress(), PlayConfig.getInstance().getAccessPort());
            }
        }
    }

    /**
     * 连接
     */
    public boolean connectTo(String connId, int seqNo) {
        // Returns false and starts nothing when no client exists or an attempt is already
        // CONNECTING. Otherwise it claims CONNECTING under lock, so a concurrent caller is
        // refused. It then starts the attempt thread and the timeout and returns true without
        // waiting for the result.
        org.java_websocket.client.a client;
        synchronized (lock) {
            // Captured locally so the thread and timeout can later tell whether webSocketClient
            // was replaced meanwhile.
            client = webSocketClient;
            if (client == null) {
                VIULogger.water(6, getTag(), "API-> doConnectBlocking fail,mWebSocketClient=null,conn_id:" + connId);
                return false;
            }
            if (status == NetConfig.ConnectState.CONNECTING) {
                VIULogger.water(6, getTag(), "API-> doConnectBlocking fail,m_status:" + status + ",conn_id:" + connId);
                return false;
            }
            status = NetConfig.ConnectState.CONNECTING;
        }

        // The attempt runs on its own thread, stored in the static field so clearConnection and
        // reconnectDelayed can interrupt it.
        reconnectThread = new Thread("reconnect") {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (client == null) {
                    return;
                }
                SocketListener listener = NetworkSocket.this.listener;
                if (listener != null) {
                    // onOpen fires before any client call is made, so it marks the start of an
                    // attempt rather than a confirmed connection.
                    listener.onOpen(ConnectionInfo.create(seqNo, connId));
                }
                try {
                    // reconnect reads this flag to choose between an immediate rebuild and a close
                    // followed by a delayed retry.
                    connecting = true;
                    //真正开启连接
                    if (client.o() == org.java_websocket.b.a.NOT_YET_CONNECTED) {
                        VIULogger.water(4, getTag(), "connect start,conn_id:" + connId);
                        //做了一个阻塞操作，阻塞线程
                        client.l();
                    } else {
                        VIULogger.water(9, getTag(), "reconnect start,conn_id:" + connId);
                        client.s();
                    }
                } catch (Exception e) {
                    // Only an interrupt gets extra handling: p() is tried, and h() is called when
                    // p() returns false. Other exceptions are only logged.
                    if (e instanceof InterruptedException) {
                        VIULogger.water(6, getTag(), "InterruptedException: ,conn_id:" + connId);
                        try {
                            boolean success = client.p();
                            if (!success) {
                                VIULogger.water(6, getTag(), "阻塞过程被中断，close失败，重新close: ,conn_id:" + connId);
                                client.h();
                            }
                        } catch (Exception reCloseException) {
                            reCloseException.printStackTrace();
                            VIULogger.water(6, getTag(), "reClose Exception， " + reCloseException.toString() + ",conn_id:" + connId);
                        }
                    }
                    e.printStackTrace();
                    VIULogger.water(6, getTag(), "connect Exception， " + e.toString() + ",conn_id:" + connId);
                } finally {
                    // Runs however the attempt ended, so connecting and reconnectThread are
                    // cleared for the next attempt.
                    connecting = false;
                    reconnectThread = null;
                    if (released) {
                        return;
                    }
                    // Only an attempt whose client is still current reports; a client swapped out
                    // by reconnect or clearConnection ends silently.
                    if (webSocketClient == client) {
                        // The thread settles the result itself, so the pending timeout is dropped.
                        TimeoutManager.getInstance().cancel(NetConfig.connectTimeoutKey);
                        // r() chooses between onConnected and onConnectFailed. onConnectFailed
                        // does nothing if the error override already moved status out of
                        // CONNECTING.
                        if (webSocketClient != null && webSocketClient.r()) {
                            onConnected(connId, seqNo);
                        } else {
                            String headers = client.m();
                            onConnectFailed("connect fail, curStatus:" + status + ",conn_id:" + connId + ",headers: " + headers, ConnectionInfo.create(seqNo, connId));
                        }
                    }
                }
            }
        };
        reconnectThread.start();
        // Any earlier timeout under the same shared key is cancelled first. If the thread already
        // finished, a late timeout still reaches onConnectFailed, which ignores it because status
        // is no longer CONNECTING.
        TimeoutManager.getInstance().cancel(NetConfig.connectTimeoutKey);
        TimeoutManager.getInstance().start(NetConfig.connectTimeoutKey, NetConfig.sendTimeoutMs, new TimeoutCallback() {
            @Override
            public void onTimeout(String key, long param) {
                // A timeout for a replaced client, or one after release, only logs.
                if (released || client == null || client != webSocketClient) {
                    VIULogger.water(6, getTag(), "connect timeout, but it's another one, cur status:" + status + ",conn_id:" + connId);
                    return;
                }
                String errorMessage = "connect timeout, cur status:" + status + ",conn_id:" + connId;
                onConnectFailed(errorMessage, ConnectionInfo.create(seqNo, connId));
            }
        });
        return true;
    }

    /**
     * 当前连接的状态
     */
    @Override
    public NetConfig.ConnectState getStatus() {
        return status;
    }

    /**
     * 连接成功
     */
    public void onConnected(String connId, int seqNo) {
        // Marks the attempt CONNECTED and tells the listener. firstConnect is read and cleared
        // here, so only the first success carries true in reconnected.
        if (released) {
            return;
        }
        boolean isFirst = firstConnect;
        firstConnect = false;
        VIULogger.water(4, getTag(),
                "connect successful" + ",curStatus:" + status + ",conn_id:" + connId);
        synchronized (lock) {
            // CONNECTED opens the gate for send and for the message and close overrides.
            status = NetConfig.ConnectState.CONNECTED;
        }
        // Checked again because release may have run while this thread waited for the lock.
        if (released) {
            return;
        }
        if (listener != null) {
            ConnectionInfo connInfo = ConnectionInfo.create(seqNo, connId);
            connInfo.reconnected = isFirst;
            listener.onConnected(connInfo);
        }
    }

    /**
     * 连接到服务器
     * 处理连接
     */
    @Override
    public synchronized boolean connect() {
        // Clears released, so a socket released earlier can connect again.
        super.connect();
        // Clears only the static field; it does not interrupt a running attempt thread.
        reconnectThread = null;
        CopyOnWriteArrayList<DomainParseEntity> domainParseEntity = DataCenter.getInstance().getSessionInfo().getDomainParseEntities();
        VIULogger.water(9, "NetworkSocket_areaAcces", "connect: " + (domainParseEntity == null ? "null" : domainParseEntity.toString()));
        String curAddress = DataCenter.getInstance().getSessionInfo().getCurrentAddress();
        // 已有地址时直接连接, 否则先解析域名
        if (TextUtils.isEmpty(curAddress)) {
            // With no current address, old domain entries are dropped and resolution runs on its
            // own thread before connecting; otherwise the existing address is used at once. Either
            // way connect returns true before any result.
            DataCenter session = DataCenter.getInstance();
            session.getSessionInfo().setDomainParseEntities(null);
            resolveAndConnect();
        } else {
            connectWebSocket();
        }
        return true;
    }

    /**
     * 重连
     */
    @Override
    public synchronized void reconnect() {
        //重新连接的时候再次清除并释放释放资源
        if (!connecting) {
            // When no attempt is running, the old client, thread and timeout are cleared. With
            // webSocketClient now null, connectWebSocket builds a new client on the next sequence
            // number.
            clearConnection();
            //开始连接
            connectWebSocket();
        } else {
            //如果当前正在连接ws但是未连接上服务端（收到的服务端“回调”还没来得及调用） 执行重连的时候
            //关闭当前的webSocketClient 稍微延迟
            if (webSocketClient != null) {
                // During an attempt, the client is closed and dropped, so its thread's finally
                // sees a replaced client and stays silent. Status goes to IDLE so the later
                // connectTo is not refused as CONNECTING.
                webSocketClient.h();
                webSocketClient = null;
            }
            TimeoutManager.getInstance().cancel(NetConfig.connectTimeoutKey);
            status = NetConfig.ConnectState.IDLE;
            // The new attempt is deferred; 1000 is the delay argument passed to the main-thread
            // executor.
            reconnectDelayed();
        }
    }

    /**
     * 释放通道，清空所有资源
     */
    @Override
    public synchronized void release() {
        // released is set first, so callbacks and threads still running stop before reporting.
        super.release();
        clearConnection();
    }


    /**
     * 清除连接
     */
    public void clearConnection() {
        // Not synchronized itself; it is called from the synchronized release and reconnect. It
        // leaves status IDLE, which lets a later connectTo proceed.
        VIULogger.water(5, getTag(),
                "API-> clear connection");
        if (webSocketClient != null) {
            webSocketClient.h();
            webSocketClient = null;
        }
        //清除重连线程
        if (reconnectThread != null) {
            // Interrupting may send the attempt thread into its InterruptedException branch.
            // Either way its finally finds webSocketClient replaced and reports nothing.
            reconnectThread.interrupt();
            reconnectThread = null;
        }

        TimeoutManager.getInstance().cancel(NetConfig.connectTimeoutKey);
        status = NetConfig.ConnectState.IDLE;
    }

    /**
     * Returns true once connectTo has been called, whatever connectTo returned, and false only
     * when the URL is malformed.
     */
    public boolean connectWebSocket() {
        SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
        // Before the first success, the session's current domain entity is reported once. It is
        // marked reported before the report is sent, so later attempts on the same entity skip it.
        if (sessionInfo != null && firstConnect) {
            DomainParseEntity currentDomainEntity = sessionInfo.getCurrentDomainEntity();
            if (currentDomainEntity != null && !currentDomainEntity.getReported()) {
                currentDomainEntity.setReported(true);
                String domainUrl = currentDomainEntity.getDomainUrl();
                int port = currentDomainEntity.getPort();
                AppReportManager.getInstance().report(ReportCode.CODE_WEBSOCKET_CHANGE_CONNECT_FAILED, domainUrl + ":" + port);
            }
        }
        // A new client needs the next sequence number. The id and URL use connectSeq + 1 before
        // the increment below, so they match the client's seqNo. E.g. connectSeq 2 gives id
        // "3_...", conn_seq=3 and seqNo 3.
        if (webSocketClient == null) {
            DataCenter.getInstance().getSessionInfo().prepareConnect();
            connId = makeConnId(connectSeq + 1);
            url = buildUrl(ConnectionInfo.create(connectSeq + 1, connId));
        } else {
            // An existing client is reused with a fresh id on the current number; url keeps its
            // earlier value.
            connId = makeConnId(connectSeq);
        }
        VIULogger.water(8, getTag(), "connect, URL:" + url + ",curStatus:" + status + ",conn_id:" + connId + " mWebSocketClient: " + webSocketClient);
        try {
            if (webSocketClient == null) {
                //创建WebSocket
                final int seqNo = ++connectSeq;
                // Each client captures its own seqNo. connectSeq is static and bumped for every
                // new client, so a callback whose seqNo differs comes from a replaced client and
                // is dropped.
                webSocketClient = new org.java_websocket.client.a(new URI(url), new org.java_websocket.drafts.b(), null, NetConfig.sendTimeoutMs) {
                    @Override
                    public void a(h handshakedata) {
                        String headers = webSocketClient.m();
                        VIULogger.water(9, getTag(), "onOpen() url: " + url +
                                ", headers: " + headers);
                        // 上报
                        AppReportManager.getInstance().report(ReportCode.CODE_BE_WSS_STEP, NetStepJson.buildNetStepJson("", SocketEventType.onOpen.toString()));
                    }

                    // Empty, so strings passed here are discarded; only the ByteBuffer override
                    // forwards data to the listener.
                    @Override
                    public void a(String message) {

                    }

                    @Override
                    public void a(ByteBuffer bytes) {
                        if (released) {
                            return;
                        }
                        // Data passes only for the current client while CONNECTED. Anything
                        // arriving before onConnected, or from an old client, is dropped.
                        if (seqNo != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onMessage(),received last websocket message,conn_id:" + NetworkSocket.this.connId);
                            return;
                        }

                        VIULogger.water(3, getTag(), "CB-> onMessage(),curStatus:" + status + ",conn_id:" + NetworkSocket.this.connId);
                        synchronized (lock) {
                            if (status != NetConfig.ConnectState.CONNECTED) {
                                return;
                            }
                        }
                        if (released) {
                            return;
                        }
                        if (listener != null) {
                            listener.onMessage(bytes.array(), ConnectionInfo.create(seqNo, connId));
                        }
                    }

                    @Override
                    public void a(int code, String reason, boolean remote) {
                        // Only a close of the current client while CONNECTED sets CLOSED and
                        // reaches listener.onClose. A close during CONNECTING is left to
                        // connectTo's result path.
                        String headers = webSocketClient != null ? webSocketClient.m() : "";
                        VIULogger.water(9, getTag(), "CB-> onClose:" + String.format(",code:%d,reason:%s,remote:%b,header:%s", code, reason, remote, headers) + ",conn_id:" + connId);
                        if (released) {
                            return;
                        }
                        if (seqNo != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onClose(),received last websocket message" + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote) + ",conn_id:" + NetworkSocket.this.connId);
                            return;
                        }
                        synchronized (lock) {
                            if (status != NetConfig.ConnectState.CONNECTED) {
                                return;
                            }
                            VIULogger.water(9, getTag(),
                                    "onClose,curStatus:" + status + String.format(",code:%d,reason:%s,remote:%b", code, reason, remote) + ",conn_id:" + connId);
                            status = NetConfig.ConnectState.CLOSED;
                        }
                        if (released) {
                            return;
                        }
                        if (listener != null) {
                            listener.onClose(code, reason, remote, ConnectionInfo.create(seqNo, connId));
                        }
                        // 上报
                        AppReportManager.getInstance().report(ReportCode.CODE_BE_WSS_STEP, NetStepJson.buildNetStepJson(String.format(",code:%d,reason:%s,remote:%b", code, reason, remote), SocketEventType.onClosed.toString()));
                    }

                    @Override
                    public void a(Exception ex) {
                        if (released) {
                            return;
                        }
                        // Errors from the current client go through onConnectFailed, which acts
                        // only while CONNECTING. An error after CONNECTED reaches no listener,
                        // though the failure step below is still reported.
                        if (seqNo != connectSeq) {
                            VIULogger.water(5, getTag(), "CB-> onError(),received last websocket message:" + ex.getMessage() + ",conn_id:" + NetworkSocket.this.connId);
                            return;
                        }
                        ex.printStackTrace();
                        String headers = null;
                        if (webSocketClient != null) {
                            headers = webSocketClient.m();
                        } else {
                            headers = "";
                        }
                        String errorMessage = "onError, curStatus:" + status + ",exception:" + ex.getMessage() + ",conn_id:" + NetworkSocket.this.connId + ",headers: " + headers;
                        onConnectFailed(errorMessage, ConnectionInfo.create(seqNo, connId));
                        // 带错误的情况也需要上报
                        AppReportManager.getInstance().report(ReportCode.CODE_BE_WSS_STEP, NetStepJson.buildNetStepJson("exception: " + ex, SocketEventType.onFailure.toString()));
                    }
                };
            }

            // connectSeq equals the new client's seqNo, or the current number when the client is
            // reused.
            connectTo(connId, connectSeq);
            return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On a new thread, resolves the access domain, then each spare address, appending one entity
     * per non-empty name to the session list, and then connects. connect cleared that list
     * beforehand, so the access entry comes first.
     */
    public void resolveAndConnect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                AppReportManager.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_START, PlayConfig.getInstance().getAccessDomain());
                DataCenter session = DataCenter.getInstance();
                // Set right before each resolve; parseDomain reads it to report the elapsed
                // milliseconds.
                parseStartTime = System.currentTimeMillis();
                String[] ipPorts = DnsResolver.getInstance(session.getConnectState().context)
                        .resolve(PlayConfig.getInstance().getAccessDomain(), NetConfig.pingIntervalMs);
                parseDomain(ipPorts, PlayConfig.getInstance().getAccessDomain(), PlayConfig.getInstance().getAccessPort(), false);
                resolveSpare();
                connectWebSocket();
            }
        }).start();
    }

    /**
     * Each spare is resolved by its IPv4 address field and stored with its port and isSpare true.
     * A null or empty list only logs.
     */
    private void resolveSpare() {
        List<AreaAccessInfo.BodyBean.AccessInfoBean.SpareAddressBean> spareAddressBeans = PlayConfig.getInstance().getSpareAddresses();
        if (spareAddressBeans == null || spareAddressBeans.size() == 0) {
            VIULogger.water(9, "NetworkSocket_areaAcces", "spareAddress null");
            return;
        }
        if (spareAddressBeans.size() > 0) {
            for (int i = 0; i < spareAddressBeans.size(); i++) {
                parseStartTime = System.currentTimeMillis();
                String[] ipPorts = DnsResolver.getInstance(DataCenter.getInstance().getConnectState().context)
                        .resolve(spareAddressBeans.get(i).getAccess_ipv4_address(), NetConfig.pingIntervalMs);
                //这里面一定会给DataCenter里面添加备用地址
                parseDomain(ipPorts, spareAddressBeans.get(i).getAccess_ipv4_address(), spareAddressBeans.get(i).getAccess_ipv4_port(), true);
            }
        }
    }

    /**
     * Builds one entity with three address entries in the fixed order IPv6, IPv4, domain and
     * appends it to the session list, creating the list if null. An empty url adds nothing.
     */
    private void parseDomain(String[] ipPorts, String url, int port, boolean isSpare) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        VIULogger.water(9, "NetworkSocket_areaAcces", "handleParseDomain: " + url);
        DomainParseEntity domainParseEntity = new DomainParseEntity();
        domainParseEntity.setDomainUrl(url);
        domainParseEntity.setIsSpare(isSpare);
        domainParseEntity.setPort(port);
        domainParseEntity.setReported(false);
        AddressUseStatus addressUseStatusIpv6 = new AddressUseStatus();
        addressUseStatusIpv6.setConnectType(AddressUseStatus.ConnectType.ipv6);
        AddressUseStatus addressUseStatusIpv4 = new AddressUseStatus();
        addressUseStatusIpv4.setConnectType(AddressUseStatus.ConnectType.ipv4);
        AddressUseStatus addressUseStatusDomain = new AddressUseStatus();
        addressUseStatusDomain.setConnectType(AddressUseStatus.ConnectType.domain);
        addressUseStatusDomain.setAddress(url);
        long startTime = parseStartTime;
        boolean hasIpv4 = false;
        // No result disables the domain entry and reports failure with the elapsed time; the IPv4
        // and IPv6 entries get no address.
        if (ipPorts == null || ipPorts.length == 0) {
            //解析失败
            AppReportManager.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_FAILED, String.format("spend tims:%dms", (int) (System.currentTimeMillis() - startTime)));
            addressUseStatusDomain.setDisable(true);
        } else {
            addressUseStatusDomain.setDisable(false);
            for (int i = 0; i < ipPorts.length; i++) {
                if (!TextUtils.isEmpty(ipPorts[i]) && !"null".equalsIgnoreCase(ipPorts[i])) {
                    VIULogger.water(9, "NetworkSocket_areaAcces", "handleParseResult: " + ipPorts[i]);
                    String[] ipArray = ipPorts[i].split("\\.");
                    if (ipArray.length == 4) {
                        hasIpv4 = true;
                        addressUseStatusIpv4.setAddress(ipPorts[i]);
                    } else {
                        // 这是一个IPV6
                        addressUseStatusIpv6.setAddress("[" + ipPorts[i] + "]");
                    }
                }
            }
            AppReportManager.getInstance().report(ReportCode.CODE_ADDRESS_PARSE_SUCCESS, String.format("spend tims:%dms", (int) (System.currentTimeMillis() - startTime)));
            if(!hasIpv4){
                AppReportManager.getInstance().reportCode(ReportCode.CODE_AREA_IPV4_NOT_EXISTS);
            }
        }
        // IPv6 is disabled here only when the setting is off and an IPv4 exists. Without IPv4, the
        // IPv6 entry is left as is even with the setting off.
        if (!DataCenter.getInstance().getConnectState().ipv6Enabled && hasIpv4) {
            addressUseStatusIpv6.setDisable(true);
        }
        CopyOnWriteArrayList<AddressUseStatus> addressList = new CopyOnWriteArrayList<>();
        addressList.add(addressUseStatusIpv6);
        addressList.add(addressUseStatusIpv4);
        addressList.add(addressUseStatusDomain);
        domainParseEntity.setAddressUseStatuses(addressList);
        CopyOnWriteArrayList<DomainParseEntity> domainParseEntities = DataCenter.getInstance().getSessionInfo().getDomainParseEntities();
        if (domainParseEntities == null) {
            domainParseEntities = new CopyOnWriteArrayList<>();
        }
        domainParseEntities.add(domainParseEntity);
        // Written back so a newly created list is stored in the session.
        DataCenter.getInstance().getSessionInfo().setDomainParseEntities(domainParseEntities);
    }

    /**
     * Joins the sequence number, current millis and a random value from 0 to 99, e.g. 3 gives
     * "3_<millis>_<0-99>".
     */
    private String makeConnId(int connSeqNo) {
        Random r = new Random();
        return connSeqNo + "_" + System.currentTimeMillis() + "_" + r.nextInt(100);
    }

    /**
     * After the delay, a new thread takes the instance monitor, the same one connect, reconnect
     * and release hold, so the retry cannot interleave with them. It stops if released, interrupts
     * any leftover attempt thread, then connects. Starting a thread keeps the main-thread executor
     * from waiting on that monitor.
     */
    private void reconnectDelayed() {
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (NetworkSocket.this) {
                            if (released) {
                                return;
                            }
                            if (reconnectThread != null) {
                                reconnectThread.interrupt();
                                reconnectThread = null;
                            }
                            connectWebSocket();
                        }
                    }
                }).start();
            }
        }, 1000);
    }
}

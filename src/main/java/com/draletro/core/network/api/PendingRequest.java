/*
 * Bookkeeping for one outgoing request awaiting its reply: the command, the payload kept for
 * resending, the caller's callback, send and response timestamps, and whether an acknowledgement
 * is expected.
 */
package com.draletro.core.network.api;

import com.draletro.core.network.callback.DataCallback;

/**
 * 待返回请求
 */
public class PendingRequest {

    /**
     * 请求ID
     */
    public String reqId;
    /**
     * 请求命令
     */
    public int cmdId;
    /**
     * 期待返回命令
     */
    public int expectedRspCmdId;
    /**
     * 发送时间(ms)
     */
    public long sendTime;
    /**
     * 上次发送时间(ms)
     */
    public long lastSendTime;
    /**
     * 响应时间(ms)
     */
    public long responseTime;
    public DataCallback callback;
    public Object data;
    public int timeoutMs;
    public boolean needsAck;


    public PendingRequest(String reqId, int cmdId, Object data, DataCallback callback, int timeoutMs) {
        this.reqId = reqId;
        this.cmdId = cmdId;
        // The reply command is taken to be the request command plus one, so REQ_STOPPLAY 10002
        // expects 10003.
        this.expectedRspCmdId = cmdId + 1;
        this.callback = callback;
        // Zero or a negative value falls back to the shared default, so 0 becomes 10000 ms.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : NetConfig.requestTimeoutMs;
        this.needsAck = !NetConfig.retryCmdIds.contains(cmdId);
        this.sendTime = System.currentTimeMillis();
        this.lastSendTime = System.currentTimeMillis();
        this.data = data;
    }

    /**
     * Returns 0 until responseTime is assigned, since it starts at 0; sendTime 1000 with
     * responseTime 1250 gives 250, and getLastRoundTrip does the same from lastSendTime.
     */
    public long getRoundTrip() {
        if (sendTime > 0 && responseTime > 0) {
            return responseTime - sendTime;
        }
        return 0;
    }

    public long getLastRoundTrip() {
        if (lastSendTime > 0 && responseTime > 0) {
            return responseTime - lastSendTime;
        }
        return 0;
    }
}

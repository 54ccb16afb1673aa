/*
 * Value object that tags socket events with a sequence number and connection id. create sets both
 * and leaves reconnected false for callers to set.
 */
package com.draletro.core.network.socket;

public class ConnectionInfo {
    public int seqNo = 0;
    public String connId = "";
    public boolean reconnected = false;

    public static ConnectionInfo create(int seqNo, String connId) {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.connId = connId;
        connectionInfo.seqNo = seqNo;
        return connectionInfo;
    }
}

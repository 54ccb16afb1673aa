// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

public class WebSocketSetting {
    private String connectUrl;
    private int connectTimeout = 10_000;
    private int connectionLostTimeout = 60;
    private SimpleDispatcher responseProcessDispatcher = new SimpleDispatcher();
    private boolean reconnectWithNetworkChanged;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** In milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectionLostTimeout() {
        return connectionLostTimeout;
    }

    /** In seconds: the ping interval after which a silent connection counts as lost. */
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public SimpleDispatcher getResponseProcessDispatcher() {
        return responseProcessDispatcher;
    }

    public void setResponseProcessDispatcher(SimpleDispatcher dispatcher) {
        this.responseProcessDispatcher = dispatcher;
    }

    public boolean reconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public void setReconnectWithNetworkChanged(boolean reconnect) {
        this.reconnectWithNetworkChanged = reconnect;
    }
}

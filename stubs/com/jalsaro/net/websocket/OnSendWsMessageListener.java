// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

/** Vendor addition: the outcome of one send. */
public interface OnSendWsMessageListener {
    void onSuccess();

    void onError(String message);
}

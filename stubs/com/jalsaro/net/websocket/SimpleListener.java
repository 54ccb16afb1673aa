// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

import com.jalsaro.net.websocket.response.ErrorResponse;

/** The events of one connection, on the main thread; each does nothing until overridden. */
public abstract class SimpleListener {
    public void onConnected() {
    }

    public void onConnectFailed(Throwable cause) {
    }

    public void onDisconnect() {
    }

    public void onSendDataError(ErrorResponse errorResponse) {
    }

    /** A text message and what the dispatcher made of it. */
    public <T> void onMessage(String message, T data) {
    }
}

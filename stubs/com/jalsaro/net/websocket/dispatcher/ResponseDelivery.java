// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket.dispatcher;

import com.jalsaro.net.websocket.response.ErrorResponse;

/** Hands what the dispatcher made of a message on to the listeners of its connection. */
public interface ResponseDelivery {
    <T> void onMessage(String message, T data);

    void onSendDataError(ErrorResponse errorResponse);
}

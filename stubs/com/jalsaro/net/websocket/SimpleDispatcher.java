// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

import com.jalsaro.net.websocket.dispatcher.ResponseDelivery;
import com.jalsaro.net.websocket.response.ErrorResponse;

/** Turns each received text and each send error into what the listeners get; by default passes both on as they are. */
public class SimpleDispatcher {
    public void onMessage(String message, ResponseDelivery delivery) {
        if (delivery != null) delivery.onMessage(message, message);
    }

    public void onSendDataError(ErrorResponse error, ResponseDelivery delivery) {
        if (delivery != null) delivery.onSendDataError(error);
    }
}

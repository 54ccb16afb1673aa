// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket.response;

public class ResponseFactory {
    public static ErrorResponse createErrorResponse() {
        return new ErrorResponse();
    }

    public static Response<String> createTextResponse() {
        return new Response<>();
    }
}

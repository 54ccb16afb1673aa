// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket.response;

public class Response<T> {
    private T responseData;

    public T getResponseData() {
        return responseData;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }
}

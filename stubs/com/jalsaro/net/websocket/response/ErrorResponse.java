// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket.response;

/** A failed send or a message that could not be read: a code, its description and the data concerned. */
public class ErrorResponse {
    /** No connection, or the socket refused the data. */
    public static final int ERROR_NO_CONNECT = 2;

    private int errorCode;
    private String description;
    private Response<?> responseData;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Response<?> getResponseData() {
        return responseData;
    }

    public void setResponseData(Response<?> responseData) {
        this.responseData = responseData;
    }
}

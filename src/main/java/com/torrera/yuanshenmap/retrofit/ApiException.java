package com.torrera.yuanshenmap.retrofit;

import java.io.IOException;

/**
 * 请求异常: a code from ERROR or from the server, its message, and for parse errors the cause and
 * the raw response. An IOException, so that a Converter may throw it.
 */
public class ApiException extends IOException {
    private final int code;
    private String exceptionCause;
    private String response;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getExceptionCause() {
        return exceptionCause;
    }

    public void setExceptionCause(String exceptionCause) {
        this.exceptionCause = exceptionCause;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

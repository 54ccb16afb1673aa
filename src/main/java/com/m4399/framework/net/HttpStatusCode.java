/*
 * Holds int constants for HTTP status codes plus three non-HTTP values: -1 for unknown, 0 and
 * -10001.
 */
package com.m4399.framework.net;

/**
 * Http接口响应的状态
 */
public class HttpStatusCode {
    /**
     * 请求成功
     */
    public static final int CODE_200 = 200;
    public static final int CODE_404 = 404;
    public static final int CODE_400 = 400;
    public static final int CODE_503 = 503;
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_10001 = -10001;
}

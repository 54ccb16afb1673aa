/*
 * Integer error codes carried by ApiException. The values 1000 to 1005 and 10006 are app-defined
 * kinds; the rest match standard HTTP status codes.
 */
package com.torrera.yuanshenmap.retrofit;

/**
 * 约定异常
 */
public class ERROR {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = 1002;

    public static final int TIME_OUT = 1003;

    public static final int NULL_POINTER = 1004;

    public static final int OUT_LINE = 1005;

    /**
     * HttpResultSubscriber uses this when a response code is not "ok". It has five digits, unlike
     * the 100x codes above. NETWORD_ERROR covers other throwables, and UNKNOWN covers a null
     * response.
     */
    public static final int CODE_ERROR = 10006;


    /*
     * http error code
     */
    /**
     * 请求未授权
     */
    public static final int UNAUTHORIZED = 401;
    /**
     * 请求被服务器拒绝
     */
    public static final int FORBIDDEN = 403;
    /**
     * 请求地址不存在
     */
    public static final int NOT_FOUND = 404;
    /**
     * 请求超时
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 服务器内部错误
     */
    public static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 服务器不可用
     */
    public static final int BAD_GATEWAY = 502;
    /**
     * 服务器繁忙
     */
    public static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 网关超时
     */
    public static final int GATEWAY_TIMEOUT = 504;


}

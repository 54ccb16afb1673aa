/*
 * Step labels for HTTP tracing; the interceptors pass a constant's name, such as
 * appInterceptStart, as the step type to NetStepJson.
 */
package com.draletro.core.network.http;

/**
 * http事件监听类型
 */
public enum HttpEventType {
    callStart,
    dnsStart, dnsEnd,
    connectStart, secureConnectStart, secureConnectEnd,
    connectEnd, connectFailed,
    connectionAcquired, connectionReleased,
    requestHeadersStart, requestHeadersEnd, requestBodyStart, requestBodyEnd,
    responseHeadersStart, responseHeadersEnd, responseBodyStart, responseBodyEnd,
    callEnd, callFailed,

    //应用拦截器 / 网络拦截器
    appInterceptStart, appInterceptEnd,
    networkInterceptStart, networkInterceptEnd
}

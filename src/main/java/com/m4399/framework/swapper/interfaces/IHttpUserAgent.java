/*
 * Supplies user agents for HTTP and download requests, plus extra request headers.
 */
package com.m4399.framework.swapper.interfaces;

import androidx.collection.ArrayMap;

public interface IHttpUserAgent {
    String getHttpRequestAgent();
    ArrayMap<String, String> getHttpRequestHeader();
    String getDownloadRequestAgent();
}

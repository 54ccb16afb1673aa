package com.zennorio.paas;

import android.os.SystemClock;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;
import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络接口实现类, 管理底层的http请求，截获响应结果
 */
public class HttpNetwork implements NetworkHandler {
    /**
     * Default size of the byte array pool.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * The byte array pool used to reduce heap allocations.
     */
    public final ByteArrayPool byteArrayPool;
    /**
     * 过期的实现版本
     */
    @Deprecated
    public final ApacheHttpClient legacyStack;
    /**
     * The HTTP stack used for sending requests.
     */
    private final VolleyHttpStack httpStack;

    /**
     * @param httpStack HTTP stack to be used
     */
    @Deprecated
    public HttpNetwork(ApacheHttpClient httpStack) {
        this(httpStack, new ByteArrayPool(BUFFER_SIZE));
    }

    /**
     * @param httpStack  HTTP stack to be used
     * @param pool a buffer pool that improves GC performance in copy operations
     */
    @Deprecated
    public HttpNetwork(ApacheHttpClient httpStack, ByteArrayPool pool) {
        this.legacyStack = httpStack;
        // The legacy client is wrapped so that execute only ever talks to a VolleyHttpStack.
        this.httpStack = new HttpStackAdapter(httpStack);
        this.byteArrayPool = pool;
    }

    /**
     * @param httpStack HTTP stack to be used
     */
    public HttpNetwork(VolleyHttpStack httpStack) {
        this(httpStack, new ByteArrayPool(BUFFER_SIZE));
    }

    /**
     * @param httpStack  HTTP stack to be used
     * @param pool a buffer pool that improves GC performance in copy operations
     */
    public HttpNetwork(VolleyHttpStack httpStack, ByteArrayPool pool) {
        this.httpStack = httpStack;
        // Both fields point at the same stack object.
        this.legacyStack = httpStack;
        this.byteArrayPool = pool;
    }

    @Override
    public HttpResponse execute(Request<?> request) throws VolleyError {
        // Taken once, outside the loop, so elapsed times and retry decisions count from the first
        // attempt, retries included.
        long requestStart = SystemClock.elapsedRealtime();
        // The loop ends only by returning or by an exception escaping. Each retry resends the
        // whole request with freshly reset response state.
        while (true) {
            HttpResponse3 httpResponse = null;
            byte[] responseContents = null;
            List<HeaderPair> responseHeaders = Collections.emptyList();
            try {
                // Gather headers.
                Map<String, String> headers = RequestHeaders.getCacheHeaders(request.d());
                httpResponse = httpStack.executeRequest(request, headers);
                int statusCode = httpResponse.getStatusCode();
                responseHeaders = httpResponse.getHeaders();
                // 304 Not Modified
                if (statusCode == 304) {
                    // Returned before the body is read, so a 304 never reaches the status check
                    // below.
                    return NetworkUtils.getNotModifiedNetworkResponse(request,
                            SystemClock.elapsedRealtime() - requestStart,
                            responseHeaders);
                }

                // Some responses such as 204s do not have content.  We must check.
                InputStream inputStream = httpResponse.getContent();
                if (inputStream != null) {
                    responseContents = NetworkUtils.inputStreamToBytes(inputStream, httpResponse.getContentLength(),
                            byteArrayPool);
                } else {
                    // Add 0 byte response as a way of honestly representing a
                    // no-content request.
                    responseContents = new byte[0];
                }

                // if the request is slow, log it.
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                NetworkUtils.logSlowRequests(requestLifetime, request, responseContents,
                        statusCode);

                // Any non-2xx status is thrown only after the body has been read. It then takes
                // the same retry path as an I/O failure, with the response and contents passed
                // along.
                if (statusCode < 200
                        || statusCode > 299) {
                    throw new IOException();
                }
                return new HttpResponse(statusCode,
                        responseContents, false,
                        SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (IOException e) {
                NetworkUtils.attemptRetryOnException(request,
                        NetworkUtils.shouldRetryException(request, e, requestStart, httpResponse, responseContents));
            }

        }
    }

    /**
     * Converts Headers[] to Map<String, String>.
     *
     * @deprecated Should never have been exposed in the API.
     */
    @Deprecated
    public static Map<String, String> toHeaderMap(HeaderPair[] headers) {
        // Names match case-insensitively, and a repeated name keeps its last value.
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < headers.length; i++) {
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}

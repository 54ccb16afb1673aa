/*
 * Immutable holder for an HTTP result that keeps headers in two forms, a name-to-value map and an
 * ordered list of HeaderPair, and derives whichever form the caller did not supply. All public
 * constructors funnel into the private one, which stores both forms and wraps the list read-only.
 */
package com.zennorio.paas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {
    public final int statusCode;
    public final byte[] body;

    public final Map<String, String> headers;

    public final List<HeaderPair> headerList;
    public final boolean streaming;
    public final long timestamp;

    /**
     * build instance
     *
     * @param statusCode status code
     * @param body       body
     * @param headers    headers
     * @param streaming  is streaming
     * @param timestamp  timestamp
     */
    @Deprecated
    public HttpResponse(int statusCode, byte[] body, Map<String, String> headers, boolean streaming, long timestamp) {
        // The header list is built from the map, so its order follows the map's iteration order.
        this(statusCode, body, headers, toHeaderList(headers), streaming, timestamp);
    }

    /**
     * Lookups ignore case, so names differing only in case collapse to one entry: Content-Type=a
     * then content-type=b leaves the single key Content-Type with value b.
     */
    private static Map<String, String> toHeaderMap(List<HeaderPair> list) {
        if (list == null) {
            return null;
        } else if (list.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (HeaderPair headerPair : list) {
            map.put(headerPair.getName(), headerPair.getValue());
        }
        return map;
    }

    public HttpResponse(int statusCode, byte[] body, boolean streaming, long timestamp, List<HeaderPair> headerList) {
        this(statusCode, body, toHeaderMap(headerList), headerList, streaming, timestamp);
    }

    /**
     * build instance
     *
     * @param statusCode status code
     * @param body       body
     * @param headers    headers
     * @param streaming  is streaming
     */
    @Deprecated
    public HttpResponse(int statusCode, byte[] body, Map<String, String> headers, boolean streaming) {
        this(statusCode, body, headers, streaming, 0L);
    }

    /**
     * build instance
     */
    public HttpResponse(byte[] body) {
        // Defaults to status 200, no streaming and timestamp 0; the empty list yields an empty
        // header map.
        this(200, body, false, 0L, Collections.emptyList());
    }

    /**
     * build instance
     */
    @Deprecated
    public HttpResponse(byte[] body, Map<String, String> headers) {
        this(200, body, headers, false, 0L);
    }

    private HttpResponse(int statusCode, byte[] body, Map<String, String> headers, List<HeaderPair> headerList, boolean streaming, long timestamp) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        // The list is wrapped, not copied, so later changes to the caller's list still show
        // through; the map is stored as given.
        this.headerList = headerList != null ? Collections.unmodifiableList(headerList) : null;
        this.streaming = streaming;
        this.timestamp = timestamp;
    }

    /**
     * A null map gives a null list, and an empty map gives a shared empty list.
     */
    private static List<HeaderPair> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<HeaderPair> headerList = new ArrayList<>(headers.size());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerList.add(new HeaderPair(entry.getKey(), entry.getValue()));
            }
            return headerList;
        }
    }
}

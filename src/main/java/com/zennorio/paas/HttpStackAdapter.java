/*
 * Adapts an ApacheHttpClient to the VolleyHttpStack contract: it runs the request, then copies
 * status, headers and body stream into an HttpResponse3.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.AuthFailureError;
import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 将 ApacheHttpClient 适配为 VolleyHttpStack
 */
public class HttpStackAdapter extends VolleyHttpStack {
    private final ApacheHttpClient httpStack;

    /**
     * Create a Http client with the ApacheHttpClient
     *
     */
    public HttpStackAdapter(ApacheHttpClient httpClient) {
        httpStack = httpClient;
    }

    @Override
    public HttpResponse3 executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        //转调用
        HttpResponse response;
        try {
             response = httpStack.performRequest(request, additionalHeaders);
        }catch (ConnectTimeoutException e){
            // Connect timeouts surface to the caller as SocketTimeoutException, keeping the
            // message text.
            throw new SocketTimeoutException(e.getMessage());
        }
        //统一输出格式，以HttpResponse3的形式返回
        int statusCode = response.getStatusLine().getStatusCode();
        Header[] rawHeaders = response.getAllHeaders();
        // Sized to the header count; each Apache header becomes a name/value HeaderPair in the
        // same order.
        ArrayList<HeaderPair> headers = new ArrayList<HeaderPair>(rawHeaders.length);
        for (Header h : rawHeaders) {
            headers.add(new HeaderPair(h.getName(), h.getValue()));
        }
        // No entity yields a response with status and headers only.
        if (response.getEntity() == null) {
            return new HttpResponse3(statusCode, headers);
        }
        long contentLength = response.getEntity().getContentLength();
        // The cast check rejects lengths beyond int range: 3,000,000,000 casts to a negative int
        // and differs, so IOException is thrown; an unknown length of -1 passes unchanged.
        if ((int) contentLength != contentLength) {
            throw new IOException("Response too large: " + contentLength);
        }
        return new HttpResponse3(statusCode, headers, (int) response.getEntity().getContentLength(), response.getEntity().getContent());

    }
}

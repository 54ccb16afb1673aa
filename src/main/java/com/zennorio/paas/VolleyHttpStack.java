/*
 * Adapts a subclass's executeRequest result to the Apache HttpResponse that performRequest must
 * return. Subclasses implement only executeRequest, and the final performRequest converts the
 * status, headers and body.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.AuthFailureError;
import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * ApacheHttpClient 接口的适配
 */
public abstract class VolleyHttpStack implements ApacheHttpClient {

    /**
     * 执行请求
     *
     * @param request 要执行的请求
     * @param httpHeaders 其他头
     * @return HttpResponse3
     */
    public abstract HttpResponse3 executeRequest(Request<?> request,
            Map<String, String> httpHeaders) throws IOException, AuthFailureError;

    /**
     * 将 executeRequest 的结果转换为 Apache 的 HttpResponse
     */
    @Deprecated
    @Override
    public final HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError{
        HttpResponse3 xfResp = executeRequest(request, additionalHeaders);

        // The protocol is fixed at HTTP/1.1, and the reason phrase is left empty whatever the
        // response carried.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, xfResp.getStatusCode(), "");

        BasicHttpResponse httpResponse = new BasicHttpResponse(statusLine);

        ArrayList<Header> apacheHeaders = new ArrayList<>();
        // Each name/value pair becomes one BasicHeader in the same order, so repeated names stay
        // as separate headers.
        for (HeaderPair headerPair : xfResp.getHeaders()) {
            apacheHeaders.add(new BasicHeader(headerPair.getName(),
                    headerPair.getValue()));
        }
        httpResponse.setHeaders(apacheHeaders.toArray(new Header[0]));

        InputStream content = xfResp.getContent();
        // With no content stream, no entity is set and getEntity on the result returns null;
        // otherwise the stream is handed over without being read.
        if (content != null) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(content);
            entity.setContentLength(xfResp.getContentLength());
            httpResponse.setEntity(entity);
        }

        return httpResponse;
    }
}

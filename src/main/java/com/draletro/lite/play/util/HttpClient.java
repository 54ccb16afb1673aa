/*
 * Wraps an OkHttp client for one url and label, with a per-instance event listener that records
 * the stages each call reaches. get2 and post2 execute synchronously on the calling thread and
 * return the raw Response, or null on IOException. readBody builds on get2 to return the body text
 * of a 2xx response. Failures in get2 and readBody are appended to the init error log together
 * with the recorded stage trace, so a report shows how far the request got.
 */
package com.draletro.lite.play.util;

import com.draletro.play.utils.HttpClientManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    private OkHttpClient client;
    private String url;
    private String label;
    private StageTracer tracer;

    public HttpClient(String label, String url) {
        this.label = label;
        this.url = url;

        OkHttpClient baseClient = HttpClientManager.getClient(url);
        this.tracer = new StageTracer();
        // newBuilder keeps the base client's settings and, in OkHttp, its connection pool and
        // dispatcher, while attaching this instance's tracer; the base client is left unchanged.
        this.client = baseClient.newBuilder().eventListener(this.tracer).build();
    }

    /**
     * Returns null when get2 failed, the status is outside 200–299, the body is null, or reading
     * throws; only a read failure is logged here, because get2 logs its own.
     */
    public String readBody() {
        Response resp = this.get2();
        if (resp == null) {
            return null;
        }
        if (!resp.isSuccessful()) {
            // A non-success response is closed here because no caller receives it.
            resp.close();
            return null;
        }

        try {
            if (resp.body() != null) {
                // string() reads the whole body into memory and closes the response.
                return resp.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
            InitReporter.appendInitLog("Http Read, label=" + label + ", Exception=" + e.getMessage() + ", stageText=" + this.tracer.getTrace());
        }

        return null;
    }

    /**
     * Posts to the url passed in, not the one given to the constructor; with isJson false the text
     * is sent with a markdown media type. An IOException is only printed, not added to the init
     * log, and the caller must close a returned Response.
     */
    public Response post2(String url, String json, boolean isJson) {
        final MediaType mediaType = MediaType.parse(isJson ? "application/json; charset=utf-8" : "text/x-markdown; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Synchronous GET of the constructor's url; the caller owns a non-null Response and must close
     * it.
     */
    public Response get2() {
        Request request = new Request.Builder()
                .url(this.url)
                .get()
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // A trace that ends in connectFailed>callFailed>, for example, shows that DNS resolved
            // but the connection attempt failed.
            InitReporter.appendInitLog("Http Request, label=" + label + ", Exception=" + e.getMessage() + ", stageText=" + this.tracer.getTrace());
        }
        return response;
    }

    /**
     * Records each OkHttp event as its name followed by '>' in one buffer. Since one tracer
     * belongs to an HttpClient, calls made through the same instance accumulate in a single trace,
     * e.g. callStart>dnsStart>dnsEnd>… for the first call, then callStart> again for the next.
     */
    public static class StageTracer extends EventListener {
        private final StringBuilder trace = new StringBuilder();

        /**
         * Private, so only HttpClient creates tracers.
         */
        private StageTracer() {

        }

        public String getTrace() {
            return trace.toString();
        }

        @Override
        public void callEnd(Call call) {
            trace.append("callEnd>");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            trace.append("callFailed>");
        }

        @Override
        public void callStart(Call call) {
            trace.append("callStart>");
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            trace.append("connectEnd>");
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
            trace.append("connectFailed>");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            trace.append("connectStart>");
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            trace.append("connectionAcquired>");
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            trace.append("connectionReleased>");
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            trace.append("dnsEnd>");
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            trace.append("dnsStart>");
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            trace.append("requestBodyEnd>");
        }

        @Override
        public void requestBodyStart(Call call) {
            trace.append("requestBodyStart>");
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            trace.append("requestHeadersEnd>");
        }

        @Override
        public void requestHeadersStart(Call call) {
            trace.append("requestHeadersStart>");
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            trace.append("responseBodyEnd>");
        }

        @Override
        public void responseBodyStart(Call call) {
            trace.append("responseBodyStart>");
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            trace.append("responseHeadersEnd>");
        }

        @Override
        public void responseHeadersStart(Call call) {
            trace.append("responseHeadersStart>");
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            trace.append("secureConnectEnd>");
        }

        @Override
        public void secureConnectStart(Call call) {
            trace.append("secureConnectStart>");
        }
    }
}

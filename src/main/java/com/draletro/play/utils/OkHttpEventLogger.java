/*
 * Logs the timing of each OkHttp call phase. Every overridden hook first runs the base
 * EventListener hook, then calls logStep with a step label. When enabled, logStep writes the time
 * since construction and since the previous step, then moves the previous-step mark, so all hooks
 * of one instance share startTime and lastStepTime. The class is abstract, so callers supply a
 * subclass. dnsEnd also sends the resolved addresses as a DNS-success report.
 */
package com.draletro.play.utils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class OkHttpEventLogger extends EventListener {

    /**
     * Both timestamps start equal at construction; lastStepTime advances on every enabled step,
     * while startTime stays fixed.
     */
    public long lastStepTime;
    public long startTime;
    public String name;
    /**
     * When false, logStep does nothing and the marks never move, though dnsEnd still sends its
     * report.
     */
    public boolean enabled;
    public String tag = "OKHttpEvents";

    public OkHttpEventLogger(String name, boolean enabled) {

        this.name = name;
        this.enabled = enabled;

        lastStepTime = startTime = System.currentTimeMillis();
    }

    /**
     * Example: startTime 1000, last step at 1200 and now 1350 give "name-step : from start:350ms,
     * from last step:150ms".
     */
    public void logStep(String step) {

        if (enabled) {

            long now = System.currentTimeMillis();

            String msg = String.format("%s-%s : from start:%dms, from last step:%dms",
                    name, step, now - startTime, now - lastStepTime);

            // The mark moves only after the message is built, so each line shows the gap since the
            // previous step.
            lastStepTime = now;

            VIULogger.water(9, tag, msg);
        }
    }

    @Override
    public void callEnd(Call call) {

        super.callEnd(call);

        logStep("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {

        super.callFailed(call, ioe);

        // The exception message is folded into the step label, so the failure reason appears in
        // the same log line.
        logStep("callFailed-" + ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {

        super.callStart(call);

        logStep("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {

        super.connectEnd(call, inetSocketAddress, proxy, protocol);

        logStep("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {

        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        // The target address and the failure message are appended to the label to show which route
        // failed.
        logStep("connectFailed-" + inetSocketAddress.toString() + "-" + ioe.getMessage());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

        super.connectStart(call, inetSocketAddress, proxy);

        logStep("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {

        super.connectionAcquired(call, connection);

        logStep("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {

        super.connectionReleased(call, connection);

        logStep("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {

        super.dnsEnd(call, s, list);

        logStep("dnsEnd");

        // An empty lookup result sends no report; otherwise each address is wrapped in brackets
        // and the bracketed addresses are joined after "dns result ".
        if (list.size() > 0) {

            String str = "";

            for (InetAddress addr: list) {

                str = str + String.format("[%s]", addr.toString());
            }

            str = "dns result " + str;
            AppReportManager.getInstance().report(ReportCode.CODE_HTTP_DNS_SUCCESS, str);
        }
    }

    @Override
    public void dnsStart(Call call, String s) {

        super.dnsStart(call, s);

        // The host name being resolved goes into the label.
        logStep("dnsStart-" + s);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {

        super.requestBodyEnd(call, byteCount);

        logStep("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {

        super.requestBodyStart(call);

        logStep("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {

        super.requestHeadersEnd(call, request);

        logStep("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {

        super.requestHeadersStart(call);

        logStep("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {

        super.responseBodyEnd(call, byteCount);

        logStep("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {

        super.responseBodyStart(call);

        logStep("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {

        super.responseHeadersEnd(call, response);

        logStep("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {

        super.responseHeadersStart(call);

        logStep("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {

        super.secureConnectEnd(call, handshake);

        logStep("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {

        super.secureConnectStart(call);

        logStep("secureConnectStart");
    }
}

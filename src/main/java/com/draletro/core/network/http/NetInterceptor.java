/*
 * OkHttp interceptor that works like AppInterceptor but reports its step as networkInterceptStart:
 * it logs the request, connection and timeouts under the tag, reports that text under the report
 * code, proceeds, then logs the response.
 */
package com.draletro.core.network.http;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.utils.NetStepJson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器
 * 实现Interceptor接口
 */
public class NetInterceptor implements Interceptor {

    private String tag;
    private ReportCode reportCode;

    /**
     * The only place the tag and report code are set; a bare new NetInterceptor leaves both null,
     * so its log prefix reads null.
     */
    public static NetInterceptor create(String tag, ReportCode code) {
        NetInterceptor inter = new NetInterceptor();
        inter.tag = tag;
        inter.reportCode = code;
        return inter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A null chain is logged and answered with null, and the request is skipped.
        if (chain == null) {
            VIULogger.water(9, "CommonNetInterceptor", "interceptor net error for interceptor chain is null");
            return null;
        }
        //获取请求request相关信息
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append("-netInterceptor: ");
        sb.append("request: ").append(request);
        sb.append(" connection: ").append(chain.connection());
        sb.append(" connectTimeout: ").append(chain.connectTimeoutMillis());
        sb.append(" readTimeout: ").append(chain.readTimeoutMillis());
        VIULogger.water(9, "CommonNetInterceptor", sb.toString());

        // Filed before proceed, so the step is recorded even for calls that then fail with an
        // IOException.
        AppReportManager.getInstance().report(reportCode, NetStepJson.buildNetStepJson(sb.toString(), HttpEventType.networkInterceptStart.toString()));

        //发送请求
        Response response = chain.proceed(request);

        //获取返回相关信息
        VIULogger.water(9, "CommonNetInterceptor", tag + "-netInterceptor: " + "response: " + response);

        return response;
    }
}

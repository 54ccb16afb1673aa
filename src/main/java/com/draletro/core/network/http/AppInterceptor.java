/*
 * OkHttp application interceptor that logs each call's request, connection and timeouts under a
 * caller-chosen tag, files that same text with AppReportManager as an appInterceptStart step under
 * the given report code, then lets the chain proceed and logs the response. Instances are meant to
 * come from create, which sets both fields; the implicit constructor leaves tag and report code
 * null.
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
 * 应用拦截器
 */
public class AppInterceptor implements Interceptor {

    private String tag;
    private ReportCode reportCode;

    public static AppInterceptor create(String tag, ReportCode code) {
        AppInterceptor inter = new AppInterceptor();
        inter.tag = tag;
        inter.reportCode = code;
        return inter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Without a chain no request is sent and null is returned.
        if (chain == null) {
            VIULogger.water(9, "CommonAppInterceptor", "interceptor app error for interceptor chain is null");
            return null;
        }

        //获取request数据
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append("-appInterceptor: ");
        sb.append("request: ").append(request);
        sb.append(" connection: ").append(chain.connection());
        sb.append(" connectTimeout: ").append(chain.connectTimeoutMillis());
        sb.append(" readTimeout: ").append(chain.readTimeoutMillis());
        VIULogger.water(9, "CommonAppInterceptor", sb.toString());

        // The step is reported before proceed, so it is filed even when the call then throws an
        // IOException, which propagates to the caller.
        AppReportManager.getInstance().report(reportCode, NetStepJson.buildNetStepJson(sb.toString(), HttpEventType.appInterceptStart.toString()));

        //执行发送请求
        Response response = chain.proceed(request);

        //获取响应数据
        VIULogger.water(9, "CommonNetInterceptor", tag + "-appInterceptor: " + "response: " + response);

        return response;
    }
}

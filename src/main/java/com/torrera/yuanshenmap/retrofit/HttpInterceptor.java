/*
 * For every request it copies the URL and adds each default parameter whose name is absent from
 * the query. It then sends a rebuilt request carrying the new URL, keeping method, headers and
 * body.
 */
package com.torrera.yuanshenmap.retrofit;

import com.torrera.yuanshenmap.helper.HttpRequestParamsHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 给每个请求加上公共参数(设备, 时间戳, 版本), 放在url的参数里; 请求已带的同名参数不变
 */
public class HttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : HttpRequestParamsHelper.getDefaultParams(null).entrySet()) {
            if (url.queryParameter(entry.getKey()) == null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(chain.request().newBuilder().url(builder.build()).build());
    }
}

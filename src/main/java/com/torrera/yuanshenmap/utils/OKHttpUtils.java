/*
 * Issues HTTP calls on one shared OkHttpClient with a 5 second connect timeout and 7 second read
 * and write timeouts. get and syncPost block the calling thread, while post queues the call and
 * leaves threading to OkHttp. Bodies are read fully into a string, and try-with-resources closes
 * each synchronous response.
 */
package com.torrera.yuanshenmap.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接的OkHttp请求(不经过Retrofit): 检查备用域名, 上报错误
 */
public class OKHttpUtils {
    /**
     * Shared by all calls, so they reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(7, TimeUnit.SECONDS)
            .writeTimeout(7, TimeUnit.SECONDS)
            .build();

    /**
     * 同步GET, 在调用者的线程上回调
     */
    public static void get(String url, ResponseCallBack callBack) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status goes to onFail with the code in the message, for example "http
            // 404", and onResponse is not called.
            if (!response.isSuccessful()) {
                callBack.onFail(new IOException("http " + response.code()));
                return;
            }
            callBack.onResponse(response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }

    /**
     * 同步POST
     *
     * @return 响应的文本
     */
    public static String syncPost(String url, RequestBody body) throws IOException {
        // Unlike get, the status is not checked: an error page's body comes back as text, and only
        // I/O failures throw.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    /**
     * 异步POST
     */
    public static void post(String url, RequestBody body, Callback callback) {
        // enqueue returns at once; the callback runs on an OkHttp worker thread, not the main
        // thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    public interface ResponseCallBack {
        void onResponse(String response);

        void onFail(Exception e);
    }
}

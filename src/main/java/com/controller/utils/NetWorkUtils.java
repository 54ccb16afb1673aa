/*
 * Sends HTTP GET requests through one OkHttp client per instance, with 3-second read and connect
 * timeouts, and delivers the result to an OnNetCallBack on the Android main thread. A Builder sets
 * how many times a request may be sent. The public httpGetAysnc starts at attempt 0, and the
 * private overload builds a fresh call through createGetCall for each retry after a transport
 * failure, until the limit is used up. Only IOExceptions passed to onFailure are retried. Any
 * response that arrives, including a non-2xx status, is final and is reported once through
 * onSuccess or onRetryError.
 */
package com.controller.utils;

import android.os.Handler;
import android.os.Looper;

import com.draletro.core.api.APIFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具类
 */
public class NetWorkUtils<T> {
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");//json访问方式
    private static String TAG = "NetWorkUtils";
    public OkHttpClient client;
    private int retryTime ;
    private int maxRetryTime;

    /**
     * Only maxRetryTime is copied from the builder, and the client is built here, so each instance
     * owns its own OkHttpClient.
     */
    public NetWorkUtils(Builder builder) {
        maxRetryTime = builder.maxRetryTime;
        client = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 创建Get请求
     *
     * @param address 请求的url
     * @return 请求对应的Call
     */
    public Call createGetCall(String address) {
        // Every attempt, retries included, passes through here, so the address is logged once per
        // send.
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "get request address " + address);
        Request request = new Request.Builder()
                .url(address)
                .build();
        // The Call is returned unstarted. httpGetAysnc enqueues it; a caller using this method
        // directly must execute or enqueue it itself.
        Call call = client.newCall(request);
        return call;
    }


    /**
     * 发送get请求。回调数据到UI线程
     *
     * @param address              请求的url
     * @param onNetReTryCallBack   回调接口，重试次数用尽后回调失败
     */
    public  void httpGetAysnc(final String address, final OnNetCallBack onNetReTryCallBack) {
        httpGetAysnc(address, onNetReTryCallBack, 0);
    }

    private void httpGetAysnc(final String address, final OnNetCallBack onNetReTryCallBack, final int attempt) {
        Call call = createGetCall(address);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Each request counts its own attempts. With maxRetryTime 3 a request is sent at
                // most 3 times before failing. With 0
                // or 1 it is sent once with no retry.
                if (attempt < maxRetryTime-1) {
                    // The retry is enqueued from OkHttp's callback thread, not the main thread;
                    // only the final outcome is posted to the main looper.
                    httpGetAysnc(address, onNetReTryCallBack, attempt + 1);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (onNetReTryCallBack!=null){
                                onNetReTryCallBack.onRetryError(e.getMessage());
                            }
                            APIFactory.getIGamePadBridgeService().waterLog(TAG, "Report onError:" + e.toString());
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // If reading the body fails, the request is reported as an error.
                String strBody = "";
                boolean bodyRead = true;
                try {
                    strBody = response.body().string();
                } catch (IOException e) {
                    bodyRead = false;
                    strBody = e.toString();
                }
                final String finalStrBody = strBody;
                // Success needs both a readable body and a 2xx status. For example, a 404 with a
                // readable body goes to onRetryError carrying that body text and is not retried.
                final boolean bSucessful = bodyRead && response.isSuccessful();
                // The body is read here on the background thread, so only the finished string and
                // flag are handed to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bSucessful) {
                            if (onNetReTryCallBack!=null){
                                onNetReTryCallBack.onSuccess(finalStrBody);
                            }
                        } else {
                            if (onNetReTryCallBack!=null){
                                onNetReTryCallBack.onRetryError(finalStrBody);
                            }
                        }
                    }
                });
            }
        });
    }




    public static class Builder {
        private int maxRetryTime = 0;//默认不重传

        public Builder() {
        }
        /**
         * 设置最大重传个数
         *
         * @param maxReTryTime 最大重传个数
         * @return 当前Builder
         */
        public Builder setMaxReTryTime(int maxReTryTime) {
            this.maxRetryTime = maxReTryTime;
            return this;
        }

        public NetWorkUtils build() {
            return new NetWorkUtils(this);
        }
    }


}

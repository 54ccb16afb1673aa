/*
 * Owns one AsyncHttpClient per helper. The client is built by the overridable factory, set up by
 * the subclass hook in the constructor, and used by doRequest to send every call.
 */
package com.m4399.framework.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.m4399.framework.BaseApplication;

import timber.log.Timber;

/**
 * 基础的网络请求Helper,约束基础的网络初始化以及网络请求方式
 * 注意，此类只负责应用层的网络请求链接入，不具备判断，逻辑处理的功能
 *
 */
public abstract class BaseHttpRequestHelper {

    protected final AsyncHttpClient mHttpClient;

    /**
     * initHttpClient runs inside this constructor, before subclass field initializers, so
     * overrides should touch only mHttpClient.
     */
    protected BaseHttpRequestHelper(){
        mHttpClient = newAsyncHttpClient();
        initHttpClient();
    }

    /**
     * 获得网络请求对象，可自定义
     */
    protected AsyncHttpClient newAsyncHttpClient(){
        return new AsyncHttpClient();
    }

    /**
     * 设置网络请求默认参数
     */
    protected abstract void initHttpClient();

    protected final RequestHandle doRequest(int method,String url,RequestParams params,ResponseHandlerInterface responseHandler){
        RequestHandle requestHandle;
        // The user agent is read from the application on each request, so a change there applies
        // from the next call.
        mHttpClient.setUserAgent(BaseApplication.getApplication().getHttpAgent().getHttpRequestAgent());
        // 2 为 POST，其余按 GET 处理
        if(method==2){
            Timber.d("发起了Post请求，请求地址是：%s", url);
            requestHandle =mHttpClient.post(url,params,responseHandler);
        }else {
            Timber.d("发起了Get请求，请求地址是：%s", url);
            requestHandle =mHttpClient.get(url,params,responseHandler);
        }
        return requestHandle;
    }
}

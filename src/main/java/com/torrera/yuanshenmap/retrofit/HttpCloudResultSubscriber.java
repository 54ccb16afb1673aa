/*
 * Rx delivers each response to onNext, which logs it as JSON. Code 100 goes to onSuccess; any
 * other code, or a null response, goes to the abstract onError. Transport and parse failures reach
 * onError(Throwable) and are turned into ApiException before the same abstract onError.
 */
package com.torrera.yuanshenmap.retrofit;

import com.google.gson.Gson;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLHandshakeException;

import rx.Subscriber;

/**
 * 对Subscriber进行一次包装,用于处理请求到的数据
 * 过滤BaseCloudResponse中的状态号
 * 并且根据状态号分发事件
 * */
public abstract class HttpCloudResultSubscriber<T> extends Subscriber<BaseCloudResponse<T>> {
    private static final String TAG = "HttpResultSubscriber";
    @Override
    public void onError(Throwable e) {
        ILOG.i(TAG,"onError: "+e.toString());
        e.printStackTrace();

        String msg = e.getMessage();

        if(e instanceof ApiException){
            // An ApiException from the pipeline is replaced, not passed on, so the subclass sees
            // PARSE_ERROR with a fixed busy message instead of the first code.
            onError(new ApiException(ERROR.PARSE_ERROR,String.format("系统这会有点忙:%d",ERROR.PARSE_ERROR)));
        }else {
            // Any other failure gets code -100 with the throwable's own message, which may be
            // null.
            onError(new ApiException(-100,msg));
        }
    }

    private boolean isCertTimeException(Throwable e) {
        if (e instanceof SSLHandshakeException) {
            while (e != null) {
                if (e instanceof CertificateNotYetValidException ||
                        e instanceof CertificateExpiredException)
                    return true;
                e = e.getCause();
            }
        }
        return false;

    }
    @Override
    public void onCompleted() {
        //请求完成
    }

    @Override
    public void onNext(BaseCloudResponse<T> t) {
        ILOG.i(TAG,"onNext:"+new Gson().toJson(t));
        if (t != null) {
            // 100 is the only success code; the result and the whole response are both handed
            // over.
            if (t.getCode()==100) {
                onSuccess(t.getResult(),t);
            } else {
                onError(new ApiException(t.getCode(), t.getMsg()));
            }
        } else {
            onError(new ApiException(ERROR.UNKNOWN, "unknown"));
        }
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t,BaseCloudResponse<T> baseCloudResponse);
}

/*
 * RxJava subscriber for BaseResponse-wrapped results that funnels every outcome into two abstract
 * callbacks. onNext passes the list payload to onSuccess when the response code is "ok", and
 * otherwise raises an ApiException. onError converts any throwable into an ApiException, with a
 * distinct message when a certificate validity-date check broke the TLS handshake.
 */
package com.torrera.yuanshenmap.retrofit;

import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.entity.BaseResponse;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLHandshakeException;

import rx.Subscriber;

/**
 * 对Subscriber进行一次包装,用于处理请求到的数据
 * 过滤BaseResponse中的状态号
 * 并且根据状态号分发事件
 * */
public abstract class HttpResultSubscriber<T> extends Subscriber<BaseResponse<T>> {
    public static final String TAG = "HttpResultSubscriber";
    @Override
    public void onError(Throwable e) {
        ILOG.i(TAG,"onError: "+e.toString());
        e.printStackTrace();

        // ApiException instances pass through unchanged. Any other throwable becomes
        // NETWORD_ERROR, carrying either a fixed message for certificate date failures or the
        // throwable's own message.
        if (e instanceof ApiException) {
            // The cast selects the abstract onError(ApiException) overload rather than this
            // method, so the call does not recurse.
            onError((ApiException) e);
        } else if (isCertTimeException(e)) {
            onError(new ApiException(ERROR.NETWORD_ERROR, "时间证书异常"));
        } else {
            onError(new ApiException(ERROR.NETWORD_ERROR, e.getMessage()));
        }
    }

    /**
     * Only an SSLHandshakeException qualifies. Its cause chain, starting with itself, is walked
     * until an expired or not-yet-valid certificate exception is found or the chain ends.
     */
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
    public void onNext(BaseResponse<T> t) {
        if (t != null) {
            // Only the exact lowercase code "ok" counts as success. For example, code "fail" with
            // msg "x" goes to onError as CODE_ERROR with message "x".
            if (t.getCode().equals("ok")) {
                onSuccess(t.getList());
            } else {
                onError(new ApiException(ERROR.CODE_ERROR, t.getMsg()));
            }
        } else {
            // A null response is reported as UNKNOWN with the message "unknown".
            onError(new ApiException(ERROR.UNKNOWN, "unknown"));
        }
    }

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}

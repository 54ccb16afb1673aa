/*
 * Wraps the stock RxJava adapter. For a method returning Observable, the delegate's adapter is
 * wrapped so errors are reported through RequestErrorPoster and still reach the subscriber
 * unchanged. Other return types, and types the delegate rejects, get the delegate's answer as is.
 */
package com.torrera.yuanshenmap.retrofit.converter_gson;

import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.RequestErrorPoster;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * RxJava(1)的Observable适配; 解析错误和证书时间错误在交给订阅者之前上报(RequestErrorPoster)
 */
public final class HYKBRxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory delegate = RxJavaCallAdapterFactory.create();

    public static HYKBRxJavaCallAdapterFactory create() {
        return new HYKBRxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = delegate.get(returnType, annotations, retrofit);
        // Null tells Retrofit to try the next factory; Single and Completable returns skip
        // wrapping, since only an Observable can be cast below.
        if (adapter == null || getRawType(returnType) != Observable.class) {
            return adapter;
        }
        return new ErrorPostingAdapter<>(adapter);
    }

    private static final class ErrorPostingAdapter<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> adapter;

        ErrorPostingAdapter(CallAdapter<R, ?> adapter) {
            this.adapter = adapter;
        }

        @Override
        public Type responseType() {
            // Keeps the delegate's response type, so the converter lookup is unchanged.
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // doOnError runs as a side step before the error goes on downstream; the subscriber
            // still receives it, and the Call is passed along so the report can name the request.
            return ((Observable<?>) adapter.adapt(call)).doOnError(e -> {
                if (e instanceof ApiException) {
                    RequestErrorPoster.sendApiExceptionToServer(call, (ApiException) e);
                } else if (isCertTimeException(e)) {
                    RequestErrorPoster.sendTimeExceptionToServer(call, e);
                }
            });
        }
    }

    /**
     * Walks the cause chain of a handshake failure, looking for a certificate that is not yet
     * valid or has expired; any other throwable, or a chain without one, gives false.
     */
    static boolean isCertTimeException(Throwable e) {
        if (e instanceof SSLHandshakeException) {
            while (e != null) {
                if (e instanceof CertificateNotYetValidException || e instanceof CertificateExpiredException) {
                    return true;
                }
                e = e.getCause();
            }
        }
        return false;
    }
}

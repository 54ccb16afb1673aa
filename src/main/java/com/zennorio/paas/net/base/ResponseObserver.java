/*
 * Adapts an RxJava Observer to two abstract callbacks, onSuccess and onError(code, message).
 * Thrown exceptions are matched by type, in the order tested, to a code and message pair from
 * ErrorCodes.errorTable. onFinish runs after either path. onComplete does nothing, so onFinish
 * fires once per emitted item.
 */
package com.zennorio.paas.net.base;

import com.zennorio.paas.DebugLogger;
import com.zennorio.paas.ErrorCodes;
import com.zennorio.paas.CGServiceLocator;
import com.zennorio.paas.net.exception.DomainHijackingException;
import com.zennorio.paas.net.exception.ParseFailException;
import com.zennorio.paas.net.exception.ServerResponseException;
import com.zennorio.paas.service.CGGameAnalyticService;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import kotlin.Pair;

import org.json.JSONException;

public abstract class ResponseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // A null message is replaced with an empty string so the log call always gets text.
        String msg = e.getMessage();
        if (msg == null) {
            msg = "";
        }
        DebugLogger.INSTANCE.log("request error", msg);
        // The first matching type wins, so a subclass of a later type is caught by an earlier
        // branch.
        if (e instanceof HttpException) {
            dispatchError(ErrorCodes.errorTable.getServerException());
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            dispatchError(ErrorCodes.errorTable.getNetworkConnectFailed());
        } else if (e instanceof InterruptedIOException) {
            dispatchError(ErrorCodes.errorTable.getNetworkTimeout());
        } else if (e instanceof JsonParseException || e instanceof JSONException
            || e instanceof ParseException || e instanceof ParseFailException) {
            dispatchError(ErrorCodes.errorTable.getServerDataException());
        } else if (e instanceof ServerResponseException) {
            ServerResponseException serverResponseException = (ServerResponseException) e;
            // Forwards the server's own code and message instead of a table entry.
            onError(serverResponseException.errorCode, serverResponseException.errorMessage);
        } else if (e instanceof DomainHijackingException) {
            dispatchError(ErrorCodes.errorTable.getDataCheckFailed());
        } else {
            // Any unrecognized exception is tracked with code 20, the exception text and its cause
            // (empty if none), then reported as a generic server error.
            CGGameAnalyticService analyticService =
                CGServiceLocator.INSTANCE.get(CGGameAnalyticService.class);
            // Tracking is skipped when no analytics service is registered.
            if (analyticService != null) {
                analyticService.trackException(20, e.toString()
                    + ",cause:" + (e.getCause() != null ? e.getCause().toString() : ""));
            }
            dispatchError(ErrorCodes.errorTable.getServerError());
        }
        onFinish();
    }

    /**
     * The pair's first element is the code and the second is the message.
     */
    private void dispatchError(Pair<String, String> error) {
        onError(error.component1(), error.component2());
    }

    @Override
    public void onNext(T t) {
        // If onSuccess throws, onFinish is not reached.
        onSuccess(t);
        onFinish();
    }

    /**
     * Empty hook for cleanup that must run after both success and error.
     */
    public void onFinish() {

    }

    public abstract void onSuccess(T t);

    /**
     * Receives both table-mapped codes and codes carried by ServerResponseException.
     */
    public abstract void onError(String code, String message);
}

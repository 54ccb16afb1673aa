/*
 * An OkHttp interceptor that reruns a request whenever proceeding down the chain throws. It
 * recurses with a rising count until the limit is used up, then rethrows.
 */
package com.draletro.play.utils;

import com.draletro.core.common.log.VIULogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return proceedWithRetry(chain, 0);
    }

    /**
     * Any exception retries while retryCount is below maxRetries. With maxRetries 2, attempts run
     * at counts 0, 1 and 2, and the third failure is rethrown. Each attempt is logged with its URL
     * and count.
     */
    private Response proceedWithRetry(Chain chain, int retryCount) throws IOException {
        Request request = chain.request();
        Response response = null;

        try {
            VIULogger.water(3, "RetryInterceptor", "request url: " + chain.request().url() + " [" + retryCount + "]");
            response = chain.proceed(request);
            return response;
        } catch (Exception e) {
            if (maxRetries > retryCount)
                return proceedWithRetry(chain, retryCount + 1);
            // Retry if max retries not reached
            if (retryCount >= maxRetries)
                throw e;
        }

        if (response == null)
            return chain.proceed(request);

        return response;
    }
}

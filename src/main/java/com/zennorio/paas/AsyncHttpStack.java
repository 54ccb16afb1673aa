/*
 * Turns an asynchronous HTTP call into the blocking form that VolleyHttpStack expects. Subclasses
 * implement performAsync and report through ResponseCallback. executeRequest, which they cannot
 * override, waits on a one-count latch until a callback stores an HttpResult, then returns the
 * response or rethrows the stored exception. The two executor fields are only stored and returned
 * here, for subclasses to read.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.AuthFailureError;
import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AsyncHttpStack extends VolleyHttpStack {

    private ExecutorService networkExecutor;
    private ExecutorService callbackExecutor;

    public void setNetworkExecutor(final ExecutorService networkExecutor) {
        this.networkExecutor = networkExecutor;
    }

    public void setCallbackExecutor(final ExecutorService callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    public ExecutorService getNetworkExecutor() {
        return this.networkExecutor;
    }

    public ExecutorService getCallbackExecutor() {
        return this.callbackExecutor;
    }

    public abstract void performAsync(
            Request<?> request,
            Map<String, String> additionalHeaders,
            ResponseCallback callback);

    @Override
    public final HttpResponse3 executeRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The latch has no timeout: performAsync must eventually call one of the three callbacks,
        // or the calling thread waits forever.
        final CountDownLatch latch = new CountDownLatch(1);
        // The callback may run on another thread; the AtomicReference carries its result back, and
        // countDown after set makes the value visible once await returns.
        final AtomicReference<HttpResult> ref = new AtomicReference<>();

        performAsync(
                request,
                additionalHeaders,
                new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse3 response) {
                        HttpResult res = new HttpResult(response, null, null);
                        ref.set(res);
                        latch.countDown();
                    }

                    @Override
                    public void onError(IOException ioException) {
                        HttpResult res = new HttpResult(null, ioException, null);
                        ref.set(res);
                        latch.countDown();
                    }

                    @Override
                    public void onAuthFailure(AuthFailureError authException) {
                        HttpResult res = new HttpResult(null, null, authException);
                        ref.set(res);
                        latch.countDown();
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException e) {
            ErrorLog.error(e, "while waiting for CountDownLatch");
            // The interrupt flag is restored and the interruption is rethrown as
            // InterruptedIOException, so it travels through the IOException path of the signature.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(e.toString());
        }

        // Each callback fills exactly one field, so the checks run response first, then
        // IOException, and the AuthFailureError is thrown only when both are null.
        HttpResult res = ref.get();
        if (res.response != null) {
            return res.response;
        }

        if (res.ioException != null) {
            throw res.ioException;
        }

        throw res.authException;
    }

    /**
     * Constructed only inside this class, one per request, with a single non-null field.
     */
    public static class HttpResult {
        public HttpResponse3 response;
        public IOException ioException;
        public AuthFailureError authException;

        private HttpResult(HttpResponse3 response, IOException ioException, AuthFailureError authException) {
            this.response = response;
            this.ioException = ioException;
            this.authException = authException;
        }
    }

    public interface ResponseCallback {

        public void onResponse(HttpResponse3 response);

        public void onError(IOException ioException);

        public void onAuthFailure(AuthFailureError authException);
    }
}

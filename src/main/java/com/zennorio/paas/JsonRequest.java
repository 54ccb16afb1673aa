package com.zennorio.paas;

import com.zennorio.paas.Response2.ErrorListener;
import com.zennorio.paas.Response2.ResponseListener;
import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 *
 * @param <T> JSON type of response expected
 */
public abstract class JsonRequest<T> extends Request<T> {
    /**
     * Charset for request.
     */
    public static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Lock to guard listener as it is cleared on cancel() and read on delivery.
     */
    private final Object lock = new Object();

    /**
     * Listener interface for a response
     */
    private ResponseListener<T> listener;

    /**
     * Source of the JSON body.
     */
    private final String body;

    /**
     * Uses the method value -1.
     * Default charset for JSON request.
     *
     * @deprecated Use {@link #JsonRequest(int, String, String, ResponseListener,
     * ErrorListener)}.
     */
    @Deprecated
    public JsonRequest(String url, String body, ResponseListener<T> listener,
                       ErrorListener errorListener) {
        this(-1, url, body, listener, errorListener);
    }

    /**
     * Clearing the listener under the lock means a response delivered after cancel is dropped
     * instead of passed on.
     */
    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // The body is encoded as UTF-8 to match the declared content type. A null body sends
            // no bytes.
            return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            ErrorLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Fixed to application/json with the utf-8 charset, the same charset getBody uses to
        // encode.
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * @deprecated Use {@link #getBody()}.
     */
    @Deprecated
    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    /**
     * @deprecated Use {@link #getBodyContentType()}.
     */
    @Deprecated
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    /**
     * Main constructor. The method value is handed unchanged to the base request, and the listener
     * can later be cleared by cancel.
     */
    public JsonRequest(int method, String url, String body, ResponseListener<T> listener,
            ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public abstract Response2<T> parseNetworkResponse(HttpResponse response);

    @Override
    public void deliverResponse(T response) {
        // Reads the listener under the lock but calls it outside. A concurrent cancel cannot clear
        // it mid-call, and the lock is not held while callback code runs.
        ResponseListener<T> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}

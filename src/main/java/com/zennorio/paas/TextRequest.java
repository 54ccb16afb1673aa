/*
 * Fetches a URL's body as text. The response bytes are decoded with the charset named in the
 * headers and wrapped as a success with cache data from those headers. The result goes to the
 * listener unless a() has cleared it first. The lock keeps delivery and clearing consistent across
 * threads.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class TextRequest extends Request<String>
{
    private final Object lock = new Object();

    private Response2.ResponseListener<String> listener;

    public TextRequest(int method, String url, Response2.ResponseListener<String> listener,
                       Response2.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public TextRequest(String url, Response2.ResponseListener<String> listener,
                       Response2.ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    @Override
    public void a(String response)
    {
        Response2.ResponseListener<String> listener;
        synchronized (lock)
        {
            // Copies the listener under the lock and calls it outside, so the callback runs
            // without holding the lock. Once a() has nulled the listener, delivery is skipped.
            listener = this.listener;
        }
        if (listener != null)
        {
            listener.onResponse(response);
        }
    }

    @Override
    public void a() {
        super.a();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public Response2<String> a(HttpResponse response)
    {
        String parsed;
        try
        {
            parsed = new String(response.body, RequestHeaders.parseCharset(response.headers));
        }
        catch (UnsupportedEncodingException e)
        {
            // If the header charset is unsupported, the body is decoded with the platform default
            // charset.
            parsed = new String(response.body);
        }
        return Response2.success(parsed, RequestHeaders.parseCacheHeaders(response));
    }
}

/*
 * Wraps a CacheStore and an optional Runnable in a Request whose w() empties the store;
 * parseNetworkResponse returns null and deliverResponse does nothing, so no response is produced.
 */
package com.zennorio.paas;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;

public class CacheClearingRequest extends Request<Object> {

    private final CacheStore cache;
    private final Runnable callback;

    public CacheClearingRequest(CacheStore cache, Runnable callback) {
        super(0, null, null);
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    // Clears the cache, posts the callback on the main thread and always returns true.
    @Override
    public boolean w() {
        cache.clear();
        // postAtFrontOfQueue runs the callback ahead of messages already queued on the main
        // looper; a null callback is skipped.
        if (callback != null) new Handler(Looper.getMainLooper()).postAtFrontOfQueue(callback);
        return true;
    }

    @Override
    public Response2<Object> parseNetworkResponse(HttpResponse response) {
        return null;
    }

    @Override
    public void deliverResponse(Object response) {
    }
}

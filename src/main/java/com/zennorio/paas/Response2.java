/*
 * Carries the outcome of a request: success holds a result and a cache entry with a null error,
 * error holds only the error, and isSuccess tests for a null error, so a success with a null
 * result still counts as success.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

public class Response2<T> {
    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public static <T> Response2<T> success(T result, CacheStore.CacheEntry cacheEntry) {
        return new Response2<T>(result, cacheEntry);
    }

    public static <T> Response2<T> error(VolleyError error) {
        return new Response2<T>(error);
    }

    public final T result;
    public final CacheStore.CacheEntry cacheEntry;

    public final VolleyError error;

    /**
     * Mutable and false by default; neither factory sets it.
     */
    public boolean intermediate = false;

    public boolean isSuccess() {
        return error == null;
    }

    private Response2(T result, CacheStore.CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response2(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}

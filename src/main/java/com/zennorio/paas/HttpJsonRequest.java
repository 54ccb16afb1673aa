/*
 * Logs JSON HTTP requests when they are built and their parsed responses afterwards. Each
 * constructor hands its arguments to HttpRequest and then calls logRequest. parseNetworkResponse
 * leaves parsing to the superclass and logs what it produced.
 */
package com.zennorio.paas;

import android.util.Log;

import org.json.JSONObject;

public class HttpJsonRequest extends HttpRequest {

    public HttpJsonRequest(String url, Response2.ResponseListener<JSONObject> responseListener, Response2.ErrorListener errorListener) {
        super(url, responseListener, errorListener);
        // A request built without a body is logged with an empty request field.
        logRequest(null);
    }

    public HttpJsonRequest(String url, JSONObject jsonObject, Response2.ResponseListener<JSONObject> responseListener, Response2.ErrorListener errorListener) {
        super(url, jsonObject, responseListener, errorListener);
        logRequest(jsonObject);
    }

    public HttpJsonRequest(int method, String url, JSONObject jsonObject, Response2.ResponseListener<JSONObject> responseListener, Response2.ErrorListener errorListener) {
        super(method, url, jsonObject, responseListener, errorListener);
        logRequest(jsonObject);
    }

    @Override
    public Response2<JSONObject> parseNetworkResponse(HttpResponse networkResponse) {
        // This override only adds logging on top of the superclass parse, and a null result is not
        // logged.
        Response2<JSONObject> response = super.parseNetworkResponse(networkResponse);
        if (response.result != null) {
            logResponse(response.result);
        }
        return response;
    }

    /**
     * Writes the same line to Logger2 and to the Android log under tag HTTP, with the body shown
     * as an empty string when json is null.
     */
    private void logRequest(JSONObject json) {
        Logger2.log(String.format("[http request] url: %s, request: %s", getUrl(), json != null ? json : ""));
        Log.i("HTTP", String.format("[http request] url: %s, request: %s", getUrl(), json != null ? json : ""));
    }

    /**
     * The null check matters here because this method is public and may be called with null, while
     * parseNetworkResponse only passes non-null results.
     */
    public void logResponse(JSONObject json) {
        Logger2.log(String.format("[http response] %s, url: %s", json != null ? json : "", getUrl()));
        Log.i("HTTP", String.format("[http response] %s, url: %s", json != null ? json : "", getUrl()));
    }
}

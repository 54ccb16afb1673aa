/*
 * Requests a URL and parses the response body as a JSON array. Success and failure are reported
 * through Response2 listeners passed up to JsonRequest.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.ParseError;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Passes method code 0 and a null body, so this constructor sends no payload.
     */
    public JsonArrayRequest(String url, Response2.ResponseListener<JSONArray> listener, Response2.ErrorListener errorListener) {
        super(0, url, null, listener, errorListener);
    }

    public JsonArrayRequest(int method, String url, JSONArray jsonRequest, Response2.ResponseListener<JSONArray> listener, Response2.ErrorListener errorListener) {
        // A null array gives a null body; otherwise the array is serialized with toString.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    public Response2<JSONArray> parseNetworkResponse(HttpResponse response) {
        try {
            // Uses the charset named in the response headers, falling back to utf-8 when none is
            // given.
            String jsonString = new String(response.body, RequestHeaders.getCharset(response.headers, "utf-8"));
            return Response2.success(new JSONArray(jsonString), RequestHeaders.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure types are wrapped in ParseError, so callers get an error response
            // instead of a thrown exception.
            return Response2.error(new ParseError(e));
        } catch (JSONException je) {
            return Response2.error(new ParseError(je));
        }
    }

}

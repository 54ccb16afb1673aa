/*
 * Sends a Request and returns its HttpResponse, throwing VolleyError on failure.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;
import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

/**
 * network handler
 */
public interface NetworkHandler {

    HttpResponse execute(Request<?> request) throws VolleyError;

}

package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;
import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

/**
 * Interface responsible for delivering responses of requests.
 */
public interface ResponseDelivery2 {
	/**
	 * Delivers a response for the given request.
	 */
	public void deliver(Request<?> request, Response2<?> response);

	/**
	 * Delivers a response for the given request, together with a Runnable.
	 */
	public void deliverThen(Request<?> request, Response2<?> response, Runnable runnable);

	/**
	 * Posts an error for the given request.
	 */
	public void deliverError(Request<?> request, VolleyError error);
}

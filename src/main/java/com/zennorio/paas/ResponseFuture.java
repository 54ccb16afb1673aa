/*
 * Future completed by the request's listener callbacks: onResponse stores the result and
 * onErrorResponse stores the error, and each wakes waiters with notifyAll. Both get overloads go
 * through doGet, which waits on this object's monitor until isDone. The request is attached with
 * setRequest, and until then cancel and isCancelled return false. A stored error takes precedence
 * over a result in doGet.
 */
package com.zennorio.paas;

import android.os.SystemClock;

import com.tencent.gamematrix.xfcg.webrtc.volley.Request;
import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future that represents a Volley request.
 *
 * @param <T> The type of parsed response this future expects.
 */
public class ResponseFuture<T> implements Future<T>,
		Response2.ResponseListener<T>, Response2.ErrorListener {

	private Request<?> request;

	private boolean responded = false;

	private T result;

	private VolleyError error;

	private ResponseFuture() {
	}

	public static <E> ResponseFuture<E> create() {
		return new ResponseFuture<E>();
	}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (request == null) {
			return false;
		}

		if (!isDone()) {
			request.cancel();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		try {
			return doGet(null);
		} catch (TimeoutException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		// The timeout is converted to milliseconds, so 2 SECONDS becomes 2000.
		return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	@Override
	public boolean isCancelled() {
		if (request == null) {
			return false;
		}
		return request.isCanceled();
	}

	@Override
	public synchronized boolean isDone() {
		return responded || error != null || isCancelled();
	}

	@Override
	public synchronized void onResponse(T response) {
		// The responded flag, not the result, marks completion, so a null response still finishes
		// the future.
		this.responded = true;
		this.result = response;
		notifyAll();
	}

	@Override
	public synchronized void onErrorResponse(VolleyError error) {
		this.error = error;
		notifyAll();
	}

	/**
	 * @param request
	 *            The request to set.
	 */
	public void setRequest(Request<?> request) {
		this.request = request;
	}

	/**
	 * Handles waiting for the async operation to complete.
	 */
	private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
		if (error != null) {
			throw new ExecutionException(error);
		}
		if (responded) {
			return result;
		}
		// Null means no limit. A zero or negative timeout skips waiting and goes straight to the
		// checks below.
		if (timeoutMs == null) {
			while (!isDone()) {
				wait(0);
			}
		} else if (timeoutMs > 0) {
			long now = SystemClock.uptimeMillis();
			long deadline = now + timeoutMs;
			// The condition is re-checked after every wake, which covers spurious wakeups, and
			// each wait lasts only the time remaining.
			while (!isDone() && now < deadline) {
				wait(deadline - now);
				now = SystemClock.uptimeMillis();
			}
		}
		if (error != null) {
			throw new ExecutionException(error);
		}
		// Reached when the deadline passed, or when the request was cancelled without a response.
		if (!responded) {
			throw new TimeoutException();
		}
		return result;
	}
}

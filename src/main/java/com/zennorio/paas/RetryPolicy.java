package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.VolleyError;

/**
 * Timeout and retry count are read per attempt; retry may throw to stop.
 */
public interface RetryPolicy
{
    /**
     * Returns the current timeout.
     */
    int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     */
    void retry(VolleyError error) throws VolleyError;
}

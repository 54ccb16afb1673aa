package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.volley.AuthFailureError;

/**
 * Supplies auth tokens, reporting failure as AuthFailureError; a token can be handed back through
 * invalidateAuthToken.
 */
public interface AuthTokenProvider {

    /**
     * @return The current auth token
     *
     * @throws AuthFailureError If the auth token could not be retrieved.
     */
    public String getAuthToken() throws AuthFailureError;


    /**
     * Invalidates the provided {@code oldToken}.
     *
     * @param oldToken
     *            A string with the auth token to invalidate.
     */
    public void invalidateAuthToken(String oldToken);

}

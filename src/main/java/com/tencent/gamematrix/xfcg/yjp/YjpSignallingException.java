/*
 * Checked exception for signalling failures that carries a response code and an error code
 * alongside its message or cause.
 */
package com.tencent.gamematrix.xfcg.yjp;

public class YjpSignallingException extends Exception {
    private final int mResponseCode;
    private final int mErrorCode;

    /**
     * Wrapping a cause leaves both codes at 0.
     */
    public YjpSignallingException(Throwable cause) {
        super(cause);
        mResponseCode = 0;
        mErrorCode = 0;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public YjpSignallingException(int responseCode, int error, String message) {
        super(message);
        mResponseCode = responseCode;
        mErrorCode = error;
    }
}

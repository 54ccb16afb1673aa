// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api;

/** The outcome of an SDK call: code 0 is success. */
public class GmCgError {
    public static final int OK = 0;
    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_PARAMS_WRONG = 1002;
    public static final int ERROR_NOT_LOGIN = 1003;
    public static final int ERROR_CANCELLED = 1004;

    public final int errorCode;
    public final String errorMsg;
    public final String detailErrorMsg;

    public GmCgError(int errorCode, String errorMsg, String detailErrorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.detailErrorMsg = detailErrorMsg;
    }

    public static boolean isOK(GmCgError error) {
        return error != null && error.errorCode == OK;
    }
}

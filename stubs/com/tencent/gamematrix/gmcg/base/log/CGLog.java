// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.base.log;

import com.tencent.gamematrix.gmcg.api.GmCgLogger;

/** The SDK's log: each line goes to the logger given to GmCgSdk.init, under one tag. */
public class CGLog {
    private static final String TAG = "GmCg";
    private static volatile GmCgLogger logger;

    public static void setLogger(GmCgLogger gmCgLogger) {
        logger = gmCgLogger;
    }

    public static void d(String msg) {
        GmCgLogger l = logger;
        if (l != null) l.d(TAG, msg);
    }

    public static void i(String msg) {
        GmCgLogger l = logger;
        if (l != null) l.i(TAG, msg);
    }

    public static void w(String msg) {
        GmCgLogger l = logger;
        if (l != null) l.w(TAG, msg);
    }
}

// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.sdk.config;

import android.content.Context;

/** The SDK's global settings: the application context given to GmCgSdk.init. */
public class CGGlbConfig {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        if (appContext == null) throw new IllegalStateException("GmCgSdk.init was not called");
        return appContext;
    }
}

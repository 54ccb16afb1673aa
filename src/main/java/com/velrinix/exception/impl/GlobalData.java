/*
 * Keeps the application context statically; appContext returns null until setContext has run.
 */
package com.velrinix.exception.impl;

import android.content.Context;

public class GlobalData {
    private static Context gContext;

    public static Context appContext() {
        return gContext;
    }

    public static void setContext(Context context) {
        gContext = context.getApplicationContext();
    }
}

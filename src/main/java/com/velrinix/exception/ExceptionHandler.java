/*
 * Static facade over a single ExceptionHandlerImpl created when the class loads. init,
 * refreshReportConfig and release all forward their arguments to that one instance, so its state
 * is shared by every caller.
 */
package com.velrinix.exception;

import android.content.Context;

import com.velrinix.exception.impl.ExceptionHandlerImpl;

public class ExceptionHandler {
    private static final ExceptionHandlerImpl sInstance = new ExceptionHandlerImpl();

    public static void init(Context context, NativeOptions config,
                            JavaOptions jConfig, ExceptionObserver observer) {
        sInstance.init(context, config, jConfig, observer);
    }

    public static void refreshReportConfig(String appid, String uuid,
                                           String flowId, String reportUrl) {
        sInstance.refreshReportConfig(appid, uuid, flowId, reportUrl);
    }

    public static void release() {
        sInstance.release();
    }
}

/*
 * Sets up exception capture for an Android app and routes each exception the catchers report first
 * to an uploader and then to the caller's observer. init stores the application context, creates
 * the Java catcher only when its options are enabled, always creates the native catcher, and then
 * creates the reporter. refreshReportConfig supplies the upload settings the reporter needs, and
 * release tears down whichever catchers exist.
 */
package com.velrinix.exception.impl;

import android.content.Context;
import android.util.Log;

import com.velrinix.exception.ExceptionObserver;
import com.velrinix.exception.JavaOptions;
import com.velrinix.exception.NativeOptions;

public class ExceptionHandlerImpl {
    private JavaExceptionCatcher mJavaExc;
    private NativeExceptionCatcher mNativeExc;
    private ExceptionReporter mExcReporter;

    /**
     * Internal observer handed to both catchers. Each callback logs, uploads through mExcReporter
     * with a flag marking native (true) or Java (false), then passes the same arguments on to the
     * caller's observer.
     */
    private final ExceptionObserver mExcObserver = new ExceptionObserver() {
        @Override
        public void onExceptionReceived(String excMsg) {
            Log.d("JavaException", "onExcReceived:\n" + excMsg);
            mExcReporter.report(false, excMsg);
            if (mExceptionObserver != null) {
                mExceptionObserver.onExceptionReceived(excMsg);
            }
        }

        @Override
        public void onSignalReceived(int sig, String excMsg) {
            Log.d("NativeException", "onSignalReceived:" + sig + ", excMsg=\n" + excMsg);
            mExcReporter.report(true, excMsg);
            if (mExceptionObserver != null) {
                mExceptionObserver.onSignalReceived(sig, excMsg);
            }
        }
    };

    /**
     * Caller-supplied observer set in init. It may be null, in which case exceptions are only
     * logged and reported.
     */
    private ExceptionObserver mExceptionObserver;

    public void init(Context context, NativeOptions nativeOptions,
                     JavaOptions javaOptions, ExceptionObserver observer) {
        GlobalData.setContext(context);
        mExceptionObserver = observer;
        if(javaOptions != null && javaOptions.isEnable()){
            mJavaExc = new JavaExceptionCatcher();
            mJavaExc.init(javaOptions, mExcObserver);
        }
        mNativeExc = new NativeExceptionCatcher();
        mNativeExc.init(nativeOptions, mExcObserver);

        mExcReporter = new ExceptionReporter();
    }

    /**
     * Does nothing before init, since mExcReporter is created there.
     */
    public void refreshReportConfig(String appid, String uuid, String flowId, String reportUrl) {
        if (mExcReporter != null) {
            mExcReporter.refreshReportConfig(appid, uuid, flowId, reportUrl);
        }
    }

    public void release() {
        if (mJavaExc != null) {
            mJavaExc.release();
        }
        if (mNativeExc != null) {
            mNativeExc.release();
        }
    }
}

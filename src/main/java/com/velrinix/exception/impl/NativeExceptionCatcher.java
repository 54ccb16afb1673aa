/*
 * Loads the csky_exc native library once when the class loads, and on init passes the options and
 * observer to native code. If loading failed, init and release return without calling native
 * methods.
 */
package com.velrinix.exception.impl;

import com.velrinix.exception.ExceptionObserver;
import com.velrinix.exception.NativeOptions;

public class NativeExceptionCatcher {
    private NativeOptions mOptions;
    private ExceptionObserver mExcObserver;
    /**
     * Set to false by the static block when loadLibrary throws, including UnsatisfiedLinkError,
     * which the Throwable catch covers.
     */
    public static boolean loadSuc = true;
    static {
        try{
            System.loadLibrary("csky_exc");
        }catch (Throwable e){
            loadSuc = false;
        }
    }

    public void init(NativeOptions options, ExceptionObserver mExcObserver) {
        if(!loadSuc){
            return;
        }
        mOptions = options;
        this.mExcObserver = mExcObserver;

        nativeInit(options, mExcObserver);
    }

    public void release() {
        if(!loadSuc){
            return;
        }
        nativeRelease();
    }

    private static native void nativeInit(NativeOptions options, ExceptionObserver observer);
    private static native void nativeRelease();
}

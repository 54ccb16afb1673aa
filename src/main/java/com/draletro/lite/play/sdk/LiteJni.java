/*
 * Loads the native library lpLite at class initialization and exposes its CPU-architecture query.
 */
package com.draletro.lite.play.sdk;

public class LiteJni {

    static {
        System.loadLibrary("lpLite");
    }

    public static native String getCpuArch();
}

/*
 * Static logging helpers that write a message under a fixed tag or a caller's tag. Every method
 * first forwards to ILOG.i when ILOG.OPEN is set, whatever its level. It then writes to android
 * Log at its own level when isDebug is true and the message is non-empty.
 */
package com.ixvozo.kwgame;

import android.text.TextUtils;
import android.util.Log;

import com.torrera.lib.utils.ILOG;

public class LogUtils {

    // 日志输出标志
    public static boolean isDebug = true;
    private static final String TAG ="HYIF111" ;

    /**
     * The constructor throws, so the class is used only through its static methods.
     */
    private LogUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A null or empty message still reaches ILOG but is dropped by the android Log branch.
     */
    public static void i(String msg) {
        if(ILOG.OPEN){
            ILOG.i(TAG, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if(ILOG.OPEN){
            ILOG.i(TAG, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if(ILOG.OPEN){
            ILOG.i(TAG, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if(ILOG.OPEN){
            ILOG.i(TAG, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.v(TAG, msg);
        }
    }

    /**
     * The tagged overloads work like the untagged ones but pass the caller's tag to both outputs.
     */
    public static void i(String tag, String msg) {
        if(ILOG.OPEN){
            ILOG.i(tag, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(ILOG.OPEN){
            ILOG.i(tag, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(ILOG.OPEN){
            ILOG.i(tag, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if(ILOG.OPEN){
            ILOG.i(tag, msg);
        }

        if (isDebug && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }
}

/*
 * Shows long toasts from any thread by posting them to the main looper, with a string resource
 * overload that resolves its text through the application context.
 */
package com.torrera.yuanshenmap.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.torrera.yuanshenmap.helper.IApplication;

public class ToastUtils {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void toast(@StringRes int msgRes) {
        toast(IApplication.context.getResources().getString(msgRes));
    }

    public static void toast(final String msg) {
        mHandler.post(() -> {
            Toast.makeText(IApplication.context, msg, Toast.LENGTH_LONG).show();
        });
    }

}

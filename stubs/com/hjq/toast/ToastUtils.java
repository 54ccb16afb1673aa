package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the ToastUtils library (com.hjq.toast), which no reachable registry serves: init keeps the
 * application, show puts the text in an android.widget.Toast on the main thread, from any thread.
 */
public final class ToastUtils {

    private static Context context;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        context = application;
    }

    public static void show(CharSequence text) {
        if (context == null || text == null) {
            Log.w("ToastUtils", "not shown (init first): " + text);
            return;
        }
        MAIN.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}

package com.ixvozo.kwgame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

/**
 * Process and task helpers of kwgame; the process-name lookups are kwlogic's.
 */
public class OSUtils extends com.torrera.kwlogic.utils.OSUtils {

    public static void killProcess(int pid) {
        android.os.Process.killProcess(pid);
    }

    /**
     * Finishes every task of this app and removes it from the recent list.
     */
    public static void killActivityTask(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }

    public static void backToHome(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}

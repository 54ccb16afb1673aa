package com.umeng.analytics;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's MobclickAgent (no registry serves it): records nothing and lets
 * the callers run. Only the members the app calls.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}

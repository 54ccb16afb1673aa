package com.pm.api.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the virtual-app engine's game-lifecycle callback (outside code, no registry serves it).
 */
public interface AppCallback {

    void beforeInit(String pkg, String process, ApplicationInfo applicationInfo);

    void beforeStartApplication(String pkg, String process, Context context);

    void beforeApplicationCreate(String pkg, String process, Application application);

    void afterApplicationCreate(String pkg, String process, Application application);

    void callActivityOnCreate(Activity activity);

    void appStartSuccess(String pkg);

    void appStartFailed(String pkg, String errorClassName, int code, String message, String detail);
}

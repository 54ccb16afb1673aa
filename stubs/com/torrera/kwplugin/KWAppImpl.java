package com.torrera.kwplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixvozo.kwgame.gameshortcutkey.GameShortcutKeyManager;
import com.ixvozo.kwgame.gamestatusmanager.GameStatusManager;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.pm.api.core.AppCallback;

/**
 * Stand-in for the logic plugin's game-lifecycle callback (see KWLogicMangerImpl): hands each event to
 * the game-side managers that the host keeps; once the game's application is created it attaches
 * them to it. A start success is reported to the companion, a failed start to the host's handler.
 */
public class KWAppImpl {

    private static AppCallback[] managers() {
        return new AppCallback[]{GameStatusManager.getInstance(), GameShortcutKeyManager.getInstance()};
    }

    public void beforeInit(String packageName, String processName, ApplicationInfo applicationInfo) {
        for (AppCallback manager : managers()) {
            manager.beforeInit(packageName, processName, applicationInfo);
        }
    }

    public void beforeStartApplication(String packageName, String processName, Context context) {
        for (AppCallback manager : managers()) {
            manager.beforeStartApplication(packageName, processName, context);
        }
    }

    public void beforeApplicationCreate(String packageName, String processName, Application application) {
        for (AppCallback manager : managers()) {
            manager.beforeApplicationCreate(packageName, processName, application);
        }
    }

    public void afterApplicationCreate(String packageName, String processName, Application application) {
        GameShortcutKeyManager.getInstance().init(KWLogicMangerImpl.application, application);
        for (AppCallback manager : managers()) {
            manager.afterApplicationCreate(packageName, processName, application);
        }
    }

    public void callActivityOnCreate(Activity activity) {
        for (AppCallback manager : managers()) {
            manager.callActivityOnCreate(activity);
        }
    }

    public void appStartSuccess(String packageName) {
        for (AppCallback manager : managers()) {
            manager.appStartSuccess(packageName);
        }
        NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_START_SUCCESS, packageName);
    }

    public void appStartFailed(String packageName, String processName, int errorCode, String message, String hostPackageName) {
        for (AppCallback manager : managers()) {
            manager.appStartFailed(packageName, processName, errorCode, message, hostPackageName);
        }
        if (KWGameManager.getInstance().getKwGameLifecycleCallbacks() != null) {
            KWGameManager.getInstance().getKwGameLifecycleCallbacks().onGameStartError(packageName);
        }
    }
}

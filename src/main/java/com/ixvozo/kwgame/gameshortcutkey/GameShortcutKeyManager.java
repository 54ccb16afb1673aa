/*
 * Keeps one floating-menu task per activity of the application and attaches or detaches that
 * task's button as activities resume and pause. `init` registers this object for activity
 * lifecycle callbacks and stores the context that every task uses to build its button, so it must
 * run before any activity resumes. Tasks live in `taskMap`, keyed by `activity.hashCode()`. The
 * first resume creates a task, later resumes rerun it, a pause releases it and a destroy drops it.
 * The `AppCallback` methods do nothing.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.pm.api.core.AppCallback;
import com.ixvozo.kwgame.LogUtils;

import java.util.HashMap;

public class GameShortcutKeyManager implements Application.ActivityLifecycleCallbacks, AppCallback {
    private String TAG = "GameShortcutKeyManager";
    private Context mContext;
    /**
     * Entries are added on an activity's first resume and removed on its destroy, so a
     * resumed-then-paused activity keeps its task and floating button for reuse.
     */
    private HashMap<Integer, MenuAttachTask> taskMap = new HashMap<>();

    private volatile static GameShortcutKeyManager sGameShortcutKeyManager;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still produce a single
     * shared instance.
     */
    public static GameShortcutKeyManager getInstance() {
        if (sGameShortcutKeyManager == null) {
            synchronized (GameShortcutKeyManager.class) {
                if (sGameShortcutKeyManager == null) {
                    sGameShortcutKeyManager = new GameShortcutKeyManager();
                }
            }
        }
        return sGameShortcutKeyManager;
    }

    /**
     * Without this call no lifecycle callbacks arrive, and `mContext` stays null for any task
     * created later.
     */
    public void init(Context context, Application application) {
        mContext = context;
        application.registerActivityLifecycleCallbacks(this);
    }

    private MenuAttachTask getTask(Activity activity) {
        return taskMap.get(activity.hashCode());
    }

    @Override
    public void beforeInit(String processName, String packageName, ApplicationInfo applicationInfo) {

    }

    @Override
    public void beforeApplicationCreate(String processName, String packageName, Application application) {

    }

    @Override
    public void beforeStartApplication(String processName, String packageName, Context context) {

    }

    @Override
    public void appStartSuccess(String processName) {

    }

    @Override
    public void afterApplicationCreate(String processName, String packageName, Application application) {

    }

    @Override
    public void appStartFailed(String processName, String packageName, int errorCode, String filterRes, String throwable) {

    }

    @Override
    public void callActivityOnCreate(Activity activity) {

    }

    /**
     * Activity 恢复时挂载悬浮球
     * 首次恢复时创建任务并延迟挂载，之后直接重新挂载
     *
     * @param activity
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        LogUtils.i(TAG, "onActivityResumed:" + activity.getClass().getName() + "hashCode:" + activity.hashCode());
        MenuAttachTask runnable = getTask(activity);
        // On the first resume, the task's constructor schedules its own run 500 ms later, so it is
        // not run here. On later resumes it runs at once to re-attach the button.
        if (runnable == null) {
            runnable = new MenuAttachTask(activity, mContext);
            taskMap.put(activity.hashCode(), runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Activity 暂停时释放悬浮球
     *
     * @param activity
     */
    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.i(TAG, "onActivityPaused:" + activity.getClass().getName() + "hashCode:" + activity.hashCode());
        MenuAttachTask runnable = taskMap.get(activity.hashCode());
        // A pause for an activity that never resumed has no task, and nothing happens.
        if (runnable != null) {
            runnable.release();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //移除任务
        taskMap.remove(activity.hashCode());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

}

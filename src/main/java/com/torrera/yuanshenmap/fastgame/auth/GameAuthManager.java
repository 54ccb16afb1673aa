/*
 * Keeps one process-wide manager that follows every activity's lifecycle and holds an AuthViewTask
 * for each live activity. After init registers it with the Application, creating an activity goes
 * through checkIfNeedAttachAuthView. Resuming creates or reruns the activity's task, pausing
 * releases it and destroying drops it from the map. hostContext is set by init and handed
 * unchanged to every task.
 */
package com.torrera.yuanshenmap.fastgame.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.process.ipc.Singleton;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * 用于管理游戏鉴权的view
 */
public class GameAuthManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = GameAuthManager.class.getSimpleName();
    /**
     * Only this subclass's create builds a GameAuthManager, because the constructor is private;
     * get() returns whatever sService holds.
     */
    private static final Singleton<GameAuthManager> sService = new Singleton<GameAuthManager>() {
        @Override
        protected GameAuthManager create() {
            return new GameAuthManager();
        }
    };

    /**
     * Keyed by activity.hashCode(), so there is one task per activity instance.
     * onActivityDestroyed removes the activity's task.
     */
    private HashMap<Integer, AuthViewTask> taskMap = new HashMap<>();
    private Context hostContext; //用于创建 view 的宿主
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    private GameAuthManager() {
    }

    public static GameAuthManager get() {
        return sService.get();
    }


    public void init(Application application, Context hostContext) {
        // hostContext is stored before registering, so it is already set by the time any lifecycle
        // callback builds a task.
        this.hostContext = hostContext;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        checkIfNeedAttachAuthView(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        LogUtils.i(" Auth onActivityResumed");
        // On an activity's first resume the task is only created and stored, not run; run is
        // called on later resumes, for example after returning from another activity.
        AuthViewTask task = getTask(activity);
        if (task == null) {
            task = new AuthViewTask(activity, hostContext);
            taskMap.put(activity.hashCode(), task);
        } else {
            task.run();
        }
    }


    private AuthViewTask getTask(@NonNull Activity activity) {
        return taskMap.get(activity.hashCode());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pausing releases the task but keeps it in the map, so the next resume of the same
        // activity finds it and runs it again.
        AuthViewTask task = taskMap.get(activity.hashCode());
        if (task != null) {
            task.release();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Once the entry is removed, a later resume under the same hash code creates a fresh task.
        taskMap.remove(activity.hashCode());
    }

    private void checkIfNeedAttachAuthView(Activity activity) {
    }
}

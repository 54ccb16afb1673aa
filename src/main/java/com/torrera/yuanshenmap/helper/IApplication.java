/*
 * Sets the static context and instance in attachBaseContext, which runs before any ContentProvider
 * or onCreate, and sets them again in onCreate. onCreate then registers the activity tracker and
 * hands the context to the shared lib. After that it starts the game, notify, auth, handler and
 * statistics managers in that order. The class is also KWGameManager's host, supplying form
 * posting, events, environment and the auth flag.
 */
package com.torrera.yuanshenmap.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.torrera.lib.Common;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.yuanshenmap.fastgame.auth.AuthManager;
import com.torrera.yuanshenmap.fastgame.auth.KWHandlerManager;
import com.torrera.yuanshenmap.fastgame.statics.StaticsManager;
import com.torrera.yuanshenmap.retrofit.RequestBodyHelper;
import com.torrera.yuanshenmap.utils.OKHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Application: holds the app context, keeps the live activities in order (getTask), the
 * storage folders, and starts the fast-game SDK and its handlers.
 */
public class IApplication extends Application implements KWGameManager.HostImpl {
    public static Context context;
    public static IApplication instance;

    private static final String ROOT_PATH = "/KBGJ";
    /**
     * TaskCallbacks adds to it on create and removes on destroy, so it stays in creation order.
     * Lifecycle callbacks arrive on the main thread, so no locking is done.
     */
    private final List<Activity> task = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
        instance = this;
        KWGameManager.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        instance = this;
        registerActivityLifecycleCallbacks(new TaskCallbacks());
        // From here on lib helpers such as ILOG and SPUtils can find the app context; before it
        // ILOG writes nothing to file.
        com.torrera.lib.utils.AppUtils.setAppContext(this);
        ToastUtils.init(this);
        EnvHelper.init();

        // onCreate runs in every process the app starts, so the manager is told whether this one
        // is the main process.
        KWGameManager.getInstance().init(this, isMainProcess(), this);
        KWGameManager.getInstance().onCreate(KBVerSupportHelper.isNotSupport64VerWithAndroidVer(this));
        NotifyKBManager.getInstance().init(this);
        AuthManager.get().init(this);
        KWHandlerManager.get().init(this);
        StaticsManager.get().init(this);
    }

    private boolean isMainProcess() {
        // Below Android P there is no Application.getProcessName, so every process counts as main;
        // from P on, only the process named after the package does.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P || getPackageName().equals(Application.getProcessName());
    }

    /**
     * @return the activities that are alive now, oldest first
     */
    public List<Activity> getTask() {
        // Returns the live list, not a copy; callers see later changes, and changing it would
        // upset the tracking.
        return task;
    }

    public String getRootPath() {
        return ROOT_PATH;
    }

    public String getBasePath() {
        // Example: the external storage dir followed by /KBGJ.
        return Environment.getExternalStorageDirectory() + getRootPath();
    }

    /**
     * Makes the base folder if it is not there yet (needs the storage permission).
     */
    public void checkPath() {
        File base = new File(getBasePath());
        if (!base.exists()) {
            // The mkdirs result is ignored, so without storage permission the folder may still be
            // missing afterwards.
            base.mkdirs();
        }
    }

    @Override
    public void UmengEvent(String event) {
        MobclickAgentHelper.onMobEvent(event);
    }

    /**
     * Posts the form for the SDK; null when the request fails.
     */
    @Override
    public String post(String url, HashMap<String, String> params) {
        try {
            // Any failure, whether network or parameters, becomes null, so the SDK sees null as a
            // failed request.
            return OKHttpUtils.syncPost(url, RequestBodyHelper.getFormParams(params));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getHostEnv() {
        return Common.ENV;
    }

    /**
     * The host never lets the SDK skip its real-name check.
     */
    @Override
    public boolean getJumpAuth() {
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    private class TaskCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            task.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // remove matches by equals, which for an Activity is identity, so only this activity's
            // entry goes.
            task.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

/*
 * Base Application that stores itself in a static field during onCreate so code anywhere in the
 * process can reach it, and keeps the Resources object it had at that moment. It lazily creates
 * two RxJava subjects that carry string events, holds whichever Activity callers last set as
 * current, and offers excHostFunc as a hook that returns null unless a subclass overrides it.
 */
package com.m4399.framework;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.m4399.framework.swapper.IApplicationSwapper;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public abstract class BaseApplication extends Application implements IApplicationSwapper {

    /**
     * Null until onCreate has run in this process; set once per process.
     */
    private static BaseApplication mInstance;
    private BehaviorSubject<String> mServiceLauncher;
    private PublishSubject<String> mLoginInvalidObserver;

    private Activity mCurrentActivity;

    private Resources mOriginalResources;

    @Override
    public void onCreate() {
        // 如果是在多进程情况下，需注意service进程也会调用此方法
        super.onCreate();
        // hold原先的Resources对象
        mOriginalResources = super.getResources();
        mInstance = this;
    }

    public Resources getOriginalResources() {
        // Falls back to the live super.getResources() when called before onCreate has stored the
        // original.
        return null == mOriginalResources ? super.getResources() : mOriginalResources;
    }

    /**
     * 获取当前Application实例
     */
    public static BaseApplication getApplication() {
        return mInstance;
    }

    public BehaviorSubject<String> getServiceLauncher() {
        // Created on first call; as a BehaviorSubject it replays its latest string to each new
        // subscriber.
        if (mServiceLauncher == null) {
            mServiceLauncher = BehaviorSubject.create();
        }
        return mServiceLauncher;
    }

    public PublishSubject<String> getLoginInvalidObserver() {
        if (mLoginInvalidObserver == null) {
            // A PublishSubject gives subscribers only strings emitted after they subscribe.
            mLoginInvalidObserver = PublishSubject.create();
        }
        return mLoginInvalidObserver;
    }

    public void setCurrentActivity(Activity activity) {
        // Kept until replaced; null is accepted and clears it.
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * 执行宿主app函数，默认实现不执行任何函数
     *
     * @param method 函数名
     * @param objects 函数参数
     * @return 默认返回null
     */
    public Object excHostFunc(String method, Object... objects) {
        return null;
    }
}

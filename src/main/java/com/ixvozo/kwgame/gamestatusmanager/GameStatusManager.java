/*
 * Tracks how long a hosted game's activities stay in the foreground and reports that time, per
 * package, to the game user server. Once afterApplicationCreate registers the shared instance as
 * the application's activity lifecycle listener, each resume, pause and destroy is passed on to
 * KWGameManager's lifecycle callbacks. A resume stamps startTime, and a pause reports the seconds
 * since then through getPlayTime unless isFastClick throttles it. doStatistics reports the same
 * interval on demand and then moves startTime forward, so repeated calls count separate periods.
 */
package com.ixvozo.kwgame.gamestatusmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.pm.api.core.AppCallback;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.minigame.MiniGameHelper;

/**
 * 游戏状态管理单例类
 */

public class GameStatusManager implements Application.ActivityLifecycleCallbacks, AppCallback {

    private static final String TAG = "GameStatusManager";

    /**
     * Volatile so the unsynchronized first null check in getInstance sees a fully constructed
     * instance.
     */
    private volatile static GameStatusManager sGameStatusManager;

    /**
     * Wall-clock milliseconds of the last resume or last successful doStatistics report; 0 until
     * set, which doStatistics treats as nothing to report.
     */
    private long startTime;

    public GameStatusManager(){

    }

    /**
     * The second null check, made under the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static GameStatusManager getInstance(){

        if (sGameStatusManager == null){
            synchronized (GameStatusManager.class){
                if (sGameStatusManager == null){
                    sGameStatusManager = new GameStatusManager();
                }
            }
        }

        return sGameStatusManager;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void beforeInit(String pkg, String process, ApplicationInfo applicationInfo) {

    }

    @Override
    public void appStartFailed(String pkg, String errorClassName, int code, String message, String detail) {

    }

    @Override
    public void appStartSuccess(String pkg) {

    }

    @Override
    public void beforeApplicationCreate(String packageName, String className, Application application) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        LogUtils.i(TAG,"packageName:"+activity.getPackageName()+"  onResumed");

        KWGameManager.getInstance().getKwGameLifecycleCallbacks().onActivityResumed(activity);

        // Stamped after the resume is passed on, so the next pause measures from here.
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onActivityPaused(Activity activity) {

        LogUtils.i(TAG,"packageName:"+activity.getPackageName()+"onActivityPaused pid:"+android.os.Process.myPid());

        KWGameManager.getInstance().getKwGameLifecycleCallbacks().onActivityPaused(activity);

        // A pause within 100 ms of the last accepted call is not reported, so a rapid burst of
        // events yields one report.
        if (!isFastClick()) {
            getPlayTime(activity);
        }

    }

    /**
     * Returns without reporting, and leaves startTime unchanged, when startTime is 0, no user
     * server is set, or pkg is a mini-game package.
     */
    public void doStatistics(String pkg){

        long currentTimeMillis = System.currentTimeMillis();

        // Truncated to whole seconds: startTime 10,000 and now 75,500 give 65,500 ms, so 65.
        int playTime = (int) ((currentTimeMillis - startTime) / 1000);

        if (startTime == 0) {
            return;
        }

        try {

            if (KWGameManager.getInstance().getGameUserServer() == null) return;

            String device = KWGameManager.getInstance().getGameUserServer().getDevice();

            String uid = KWGameManager.getInstance().getGameUserServer().getUid();

            //小游戏不需要统计游戏时长
            if (MiniGameHelper.isMiniPkg(pkg)) {
                return;
            }

            KWGameManager.getInstance().getGameUserServer().statistics(pkg,device,uid,String.valueOf(playTime));

            // Reached only after statistics returns normally, so a skipped or failed report leaves
            // the interval open and the next call covers it too.
            startTime = currentTimeMillis;


        }catch (Exception ex){

            ex.printStackTrace();
        }

    }

    /**
     * Unlike doStatistics, this does not move startTime; the next onActivityResumed restamps it.
     * Exceptions from the server are printed and swallowed.
     */
    private void getPlayTime(Activity activity){

        long currentTimeMillis = System.currentTimeMillis();

        int playTime = (int) ((currentTimeMillis - startTime) / 1000);

        LogUtils.i(TAG,"当次玩的时间:"+playTime);

        try {

            if (KWGameManager.getInstance().getGameUserServer() == null) return;

            String device = KWGameManager.getInstance().getGameUserServer().getDevice();

            String uid = KWGameManager.getInstance().getGameUserServer().getUid();

            LogUtils.i(TAG,"device:"+device+" uid:"+uid+" pkg:"+activity.getPackageName());

            //小游戏不需要统计游戏时长
            if (MiniGameHelper.isMiniPkg(activity.getPackageName())) {
                return;
            }

            KWGameManager.getInstance().getGameUserServer().statistics(activity.getPackageName(),device,uid,String.valueOf(playTime));


        }catch (Exception ex){

            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

        LogUtils.i(TAG,"onActivityStopped packageName:"+activity.getPackageName()+"onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        LogUtils.i(TAG,"onActivityDestroyed packageName:"+activity.getPackageName());

        KWGameManager.getInstance().getKwGameLifecycleCallbacks().onActivityDestroyed(activity);

    }

    @Override
    public void beforeStartApplication(String packageName, String process, Context context) {


    }

    @Override
    public void afterApplicationCreate(String packageName, String process, Application application) {

        if (application != null){

           // The activity callbacks in this class fire only for applications it is registered
           // with; a null application is skipped silently.
           application.registerActivityLifecycleCallbacks(this);

        }
    }

    @Override
    public void callActivityOnCreate(Activity activity) {

    }

    //避免快速点击
    private static long lastClickTime = 0;

    /**
     * Shared by every caller through the static lastClickTime and the class lock; the first call
     * only records its time.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        //第一次进来不认为是快速点击
        if (lastClickTime == 0) {
            lastClickTime = time;
            return false;
        }
        long interval = 100;

        // A rejected call does not update lastClickTime, so the window is measured from the last
        // accepted call: with a mark of 1,000, a call at 1,080 is rejected and one at 1,150 is
        // accepted and becomes the new mark.
        if (Math.abs(time - lastClickTime) <= interval) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}

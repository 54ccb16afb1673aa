/*
 * One eagerly built instance, reached through getInstance, implements the activity lifecycle
 * callbacks, all of which are empty; the class's only action is posting an event.
 */
package com.ixvozo.kwgame.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torrera.lib.rx.Event;
import com.torrera.lib.rx.RxBus2;

/**
 * Host-process activity callbacks of the fast-game layer; closeGuideActivity asks the guide screen to
 * close through the "close_guide" event it listens for.
 */
public class KWGameTaskManger implements Application.ActivityLifecycleCallbacks {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final KWGameTaskManger INSTANCE = new KWGameTaskManger();

    public static KWGameTaskManger getInstance() {
        return INSTANCE;
    }

    public void closeGuideActivity() {
        // A new Event goes to the default bus on each call; nothing here checks whether any
        // subscriber receives it.
        RxBus2.getDefault().post(new Event("close_guide"));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Connects a UI layer to the player through a dispatcher of cloud tasks. with(activity) must come
 * first: it keeps the activity weakly and creates the dispatcher. onApply then initialises
 * ResourceManager2 from the activity and hands the dispatcher to the player as its listener.
 * Activity results and file data are offered to the dispatcher's tasks until one accepts them.
 * release unregisters the dispatcher and clears the static resources.
 */
package com.draletro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.draletro.component.api.ILightPlayInject;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.play.api.ActionType;
import com.draletro.ui.dispatch.CloudTaskDispatcher;
import com.draletro.ui.interfaces.ICloudTask;
import com.draletro.ui.resource.ResourceManager2;
import com.draletro.ui.util.ActivityChecker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

public class LightUi implements ILightPlayInject {

    private static final String TAG = "LightUi";

    /**
     * onApply throws if this is unset or its activity has been collected.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Null until with is called; until then both forwarding methods do nothing.
     */
    private CloudTaskDispatcher mYiKeCloudTaskListener;

    /**
     * Tasks are tried in the map's iteration order, and null tasks are skipped. The first task
     * that returns true ends the loop, so later tasks never see that result. Nothing is forwarded
     * when the dispatcher's activity is no longer valid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mYiKeCloudTaskListener != null && ActivityChecker.isValid(mYiKeCloudTaskListener.activity)) {
            Iterator<Map.Entry<Integer, ICloudTask>> iterator = mYiKeCloudTaskListener.tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ICloudTask> entry = iterator.next();
                ICloudTask yiKeCloudTask = entry.getValue();
                if (yiKeCloudTask != null) {
                    if(yiKeCloudTask.onActivityResult(requestCode, resultCode, data)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same first-taker rule as onActivityResult: the first task returning true stops the
     * loop.
     */
    @Override
    public void sendFileData(ActionType type, Object object) {
        if (mYiKeCloudTaskListener != null && ActivityChecker.isValid(mYiKeCloudTaskListener.activity)) {
            Iterator<Map.Entry<Integer, ICloudTask>> iterator = mYiKeCloudTaskListener.tasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ICloudTask> entry = iterator.next();
                ICloudTask yiKeCloudTask = entry.getValue();
                if (yiKeCloudTask != null) {
                    if (yiKeCloudTask.sendFileData(type, object)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes static fields, so every user of ResourceManager2 sees these values.
     */
    @Override
    public void setResource(Resources resources, String packName) {
        ResourceManager2.customResources = resources;
        ResourceManager2.customPackageName = packName;
    }

    @Override
    public void onApply(ILightPlay lightPlay) {
        if (mWeakReference == null || mWeakReference.get() == null) {
            throw new RuntimeException("Please execute the [LightUi.with(activity)] method first");
        }
        if (lightPlay == null) {
            throw new RuntimeException("ILightPlay cannot be empty");
        }
        VIULogger.water(3, TAG, "LightUi onApply: " + this);
        // The same activity is passed as both arguments.
        ResourceManager2.init(mWeakReference.get(), mWeakReference.get());
        lightPlay.setOnCloudTaskListener(mYiKeCloudTaskListener);
    }

    @Override
    public void release() {
        VIULogger.water(3, TAG, "LightUi release: " + this);
        if (mYiKeCloudTaskListener != null) {
            // Nothing is unregistered when with was never called, but the resources are still
            // cleared.
            APPListenerHelper.getInstance().removeOnCloudTaskListener(mYiKeCloudTaskListener);
        }
        ResourceManager2.clear();
    }

    /**
     * Calling again replaces both the weak reference and the dispatcher.
     */
    @Override
    public void with(Activity activity) {
        mWeakReference = new WeakReference<>(activity);
        mYiKeCloudTaskListener = new CloudTaskDispatcher(mWeakReference.get());
    }
}

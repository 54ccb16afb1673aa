/*
 * Tracks a single bound activity through a weak reference and keeps a resumed flag for it, fed by
 * application-wide lifecycle callbacks once register has been called. bindContext picks the
 * activity and marks it resumed at once. Later resume, pause and destroy events change state only
 * when they concern that same activity.
 */
package com.zennorio.paas

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityTracker : Application.ActivityLifecycleCallbacks {

    fun register(app: Application) = app.registerActivityLifecycleCallbacks(this)

    private var currentActivity: WeakReference<Activity>? = null

    fun clearCurrentActivity() {
        // Clearing leaves the WeakReference object in place but makes get() return null, so later
        // lifecycle callbacks no longer match any activity.
        currentActivity?.clear()
    }

    var isResumed: Boolean = false
        private set

    /**
     * If the context yields no activity, the old reference is still cleared and isResumed is still
     * set to true.
     */
    fun bindContext(context: Context) {
        currentActivity?.clear()
        val act = context.toActivity()
        act?.let {
            currentActivity = WeakReference(act)
        }
        isResumed = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        if (activity == currentActivity?.get()) {
            isResumed = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == currentActivity?.get()) {
            isResumed = false
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // isResumed keeps its last value here; only the reference is dropped.
        if (activity == currentActivity?.get()) {
            currentActivity?.clear()
        }
    }
}

/*
 * Routes incoming cloud task codes to handler objects keyed by integer, but only while the bound
 * activity is still valid. Codes 2, 3, 5 and 6 map to fixed handlers built in the constructor; any
 * other code is logged and dropped.
 */
package com.draletro.ui.dispatch;

import android.app.Activity;
import android.os.Bundle;

import com.draletro.core.common.log.VIULogger;
import com.draletro.play.api.OnCloudTaskListener;
import com.draletro.ui.interfaces.ICloudTask;
import com.draletro.ui.task.ButtonDataCommitTask;
import com.draletro.ui.task.ChatLinkTask;
import com.draletro.ui.task.ConfigNoticeTask;
import com.draletro.ui.task.MessageBoxTask;
import com.draletro.ui.util.ActivityUtils;

import java.util.HashMap;

/**
 * 分发任务，在调用任务前先检查Activity状态
 */
public final class CloudTaskDispatcher implements OnCloudTaskListener {

    public static final String TAG = "a";

    public final Activity activity;

    public final HashMap<Integer, ICloudTask> tasks = new HashMap<>();

    public CloudTaskDispatcher(Activity activity) {
        this.activity = activity;
        tasks.put(2, new ButtonDataCommitTask());
        tasks.put(3, new MessageBoxTask());
        tasks.put(5, new ConfigNoticeTask());
        tasks.put(6, new ChatLinkTask());
    }

    @Override
    public void onTaskReceive(int task, Bundle data) {
        VIULogger.water(3, TAG, "onTaskReceive: " + task);
        // Drops the task when the activity is no longer valid, before any handler is touched.
        if (!ActivityUtils.isActivityValid(activity)) return;
        ICloudTask t = tasks.get(task);
        if (t != null) {
            // The handler receives the activity first so that onWork can use it.
            t.with(activity);
            t.onWork(data);
        }
    }
}

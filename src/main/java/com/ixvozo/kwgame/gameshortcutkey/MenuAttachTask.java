/*
 * Builds the floating button for one activity and attaches it to that activity's window, with
 * `release` undoing it on pause. The constructor posts the task on the main looper with a 500 ms
 * delay. `run` creates the button lazily, cancels any pending posts, then posts `attachRunnable`
 * to the decor view so the attach waits for that view's queued work. The static `isHide` flag is
 * shared by all tasks and suppresses re-adding the button.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

public class MenuAttachTask implements Runnable {
    /**
     * Set to true by the button's hide entry. From then on, `attachRunnable` skips `addToWindow`
     * for every activity. No shown code sets it back to false.
     */
    public static boolean isHide = false;
    private Activity activity;
    private Handler handler = new Handler(Looper.getMainLooper());
    private MenuFloatingBtn menuFloatingBtn;
    private Context mContext;

    public MenuAttachTask(Activity activity, Context context) {
        this.activity = activity;
        mContext = context;
        handler.postDelayed(this, 500);
    }

    @Override
    public void run() {
        synchronized (MenuAttachTask.this) {
            if (menuFloatingBtn == null) {
                menuFloatingBtn = new MenuFloatingBtn(mContext);
            }
            // Removing both pending posts stops the delayed constructor post and an earlier queued
            // attach from adding the button a second time.
            handler.removeCallbacks(this);
            handler.removeCallbacks(attachRunnable);
            menuFloatingBtn.setVisibility(View.VISIBLE);
            Window window = activity.getWindow();
            if (window != null && window.getDecorView() != null) {
                //投递到 DecorView 的消息队列后再挂载
                window.getDecorView().removeCallbacks(attachRunnable);
                window.getDecorView().post(attachRunnable);
            }
        }
    }

    private Runnable attachRunnable = new Runnable() {

        @Override
        public void run() {
            // A finishing activity gets neither the button nor the listener's `onCreate`.
            if (activity.isFinishing()) {
                return;
            }
            if (!isHide)
                menuFloatingBtn.addToWindow(activity);
            LogUtils.i("act name " + activity.getClass().getName());
            // The listener is told even when `isHide` kept the button off the window.
            if (KWGameManager.getInstance().getFloatingViewListener() != null) {
                KWGameManager.getInstance().getFloatingViewListener().onCreate(activity);
            }
        }
    };

    public void release() {
        handler.removeCallbacks(this);
        handler.removeCallbacks(attachRunnable);
        Window window = activity.getWindow();
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().removeCallbacks(attachRunnable);
        }
        // The button is still null if the activity paused before the delayed first run executed.
        if (menuFloatingBtn != null) {
            menuFloatingBtn.setVisibility(View.GONE);
            menuFloatingBtn.onClear(activity);
        }
        if (KWGameManager.getInstance().getFloatingViewListener() != null) {
            KWGameManager.getInstance().getFloatingViewListener().onRelease(activity);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}

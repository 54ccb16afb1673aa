/*
 * Schedules, from its constructor, one run on the main thread a second later that places a
 * FloatingButton as the top child of the activity's content view. The first run creates the button
 * and adds it. A later run re-adds it only when the last child of the content view is not a
 * FloatingButton. release cancels a waiting run, stops the button's timers and detaches it, so a
 * following attachBtn builds a new button.
 */
package com.ixvozo.kwgame.gameshortcutkey;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvozo.kwgame.LogUtils;

public class AttachTask implements Runnable {

    /**
     * Bound to the main looper, so the delayed run touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private int tryNum = 0;
    private FloatingButton mFloatingBtn;
    /**
     * tryNum and MAX_NUM are never read.
     */
    private int MAX_NUM = 60;
    private Context mContext;

    public AttachTask(Activity activity, Context mContext) {
        this.activity = activity;
        this.mContext = mContext;

        // Posts the task itself, and run does not post it again, so each construction gives a
        // single delayed attach pass unless run is called directly.
        handler.postDelayed(this, 1000);
    }

    public Activity getActivity() {
        return activity;
    }

    private void attachBtn(Activity activity) {
        synchronized (this) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            if (mFloatingBtn == null) {
                mFloatingBtn = new FloatingButton(mContext);
                mFloatingBtn.setPackageName(activity.getPackageName());

                // The button fills the whole content view, so its own layout spans the activity
                // area.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mFloatingBtn.setLayoutParams(lp);

                contentView.removeView(mFloatingBtn);
                // An index equal to the child count appends the button last, which draws it above
                // the activity's own views.
                contentView.addView(mFloatingBtn, contentView.getChildCount());

            } else {

                /*判断是否以及attach上了。*/
                LogUtils.i("ViewGroup:" + contentView.getChildCount());
                for (int i = 0; i < contentView.getChildCount(); i++) {
                    LogUtils.i("position:" + i + " view:" + contentView.getChildAt(i));
                }
                // Only the last child is checked, and any FloatingButton there counts, not just
                // mFloatingBtn.
                View view = contentView.getChildAt(contentView.getChildCount() - 1);
                if (view instanceof FloatingButton) {
                    LogUtils.i("最后一个是floatingBtn");
                } else {
                    // The button is removed first because addView throws for a child that already
                    // has a parent; re-adding it moves it to the top.
                    contentView.removeView(mFloatingBtn);
                    contentView.addView(mFloatingBtn, contentView.getChildCount());
                }

            }
        }

    }

    @Override
    public void run() {
        attachBtn(activity);
    }

    //检测FloatingBtn是否在Activity上。
    private boolean checkBtnIsAttach(Activity activity) {
        // Returns true if any direct child of the content view is a FloatingButton; nested views
        // are not searched.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof FloatingButton)
                return true;
        }
        return false;
    }

    public void release() {
        // Drops a run still waiting in the queue so it cannot create the button again after
        // release.
        handler.removeCallbacks(this);
        if (mFloatingBtn != null) {
            mFloatingBtn.onDestroy();
            // Errors while detaching are swallowed so the field is still cleared below.
            try {
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                contentView.removeView(mFloatingBtn);
            }catch (Exception e){

            }
            // With the field cleared, a later attachBtn creates a fresh button.
            mFloatingBtn = null;
        }
    }
}

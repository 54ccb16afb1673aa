/*
 * Base for full-width dialogs pinned to the bottom of the screen. The constructor builds a Dialog
 * with getStyle() and sets content from getLayoutId(). It then shows the dialog when
 * needInitShow() allows, binds ButterKnife fields, calls init() and registers with the activity
 * lifecycle so ON_DESTROY dismisses it. The hooks getStyle, getLayoutId, needInitShow and init all
 * run inside the superclass constructor, before subclass field initializers.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;

import com.torrera.yuanshenmap.R;

public abstract class BaseBottomDialog implements LifecycleObserver {
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;
    protected Dialog mDialog;
    private LayoutInflater mInflater;

    public BaseBottomDialog(AppCompatActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDialog = new Dialog(mActivity, getStyle());

        // If setContentView throws, mDialog becomes null and the constructor returns. safetyShow()
        // and dismiss() check for null, but getDialog() can then return null.
        try {
            mDialog.setContentView(getLayoutId());
        } catch (Exception e) {
            mDialog = null;
            return;
        }

        mDialog.setCancelable(true);

        // Full width and content height; together with bottom gravity the window forms a sheet
        // along the bottom edge.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mDialog.setOwnerActivity(activity);

        if (activity == null) {
            return;
        }
        // When the activity is finishing, the dialog keeps its content but gets no show, no
        // binding, no init() and no lifecycle observer.
        if (activity.isFinishing()) {
            return;
        }

        // Any exception here is swallowed. If show() throws, binding, init() and observer
        // registration are all skipped.
        try {
            if (needInitShow()) {
                mDialog.show();
            }

            ButterKnife.bind(this, mDialog);
            init();
            activity.getLifecycle().addObserver(this);
        } catch (Exception e) {
            return;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Shows only while the dialog exists and the activity is neither finishing nor destroyed.
     */
    public void safetyShow() {
        if (mDialog != null && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mDialog.show();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    /**
     * Delivered only if the constructor reached addObserver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        dismiss();
    }

    protected int getStyle() {
        return R.style.BottomDialogNoAnim;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    public void dismiss() {
        if (mActivity == null) {
            return;
        }
        // While the activity is finishing, dismiss() only touches a dialog that is still showing.
        if (mActivity.isFinishing() && (mDialog == null || !mDialog.isShowing())) {
            return;
        }

        // Exceptions thrown by Dialog.dismiss() are swallowed.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Return false to build the dialog without showing it, then call safetyShow() later.
     */
    protected boolean needInitShow() {
        return true;
    }
}

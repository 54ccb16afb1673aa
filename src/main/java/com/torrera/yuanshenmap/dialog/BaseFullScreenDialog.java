/*
 * Base for full-screen dialogs. The constructor creates a Dialog with a full-screen style and,
 * when autoPop() is true, shows it first. Only then does it make the window background
 * transparent, set content from createRootView() or getLayoutId(), bind ButterKnife fields and
 * call init(). It registers no lifecycle observer and catches no exceptions, so dismissing before
 * the activity is destroyed is up to the caller.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.torrera.yuanshenmap.R;

/**
 * 全屏Dialog
 */
public abstract class BaseFullScreenDialog {

    protected final String TAG = this.getClass().getSimpleName();
    protected Activity mActivity;
    protected Dialog mDialog;
    protected LayoutInflater mInflater;

    public BaseFullScreenDialog(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDialog = new Dialog(activity, R.style.Dialog_Fullscreen);

        // Showing before setContentView means the window is already visible while content is being
        // added. autoPop() runs during the superclass constructor.
        if (autoPop()) {
            mDialog.show();
        }

        Window window = mDialog.getWindow();
        if (null != window) {
            Drawable draw = activity.getResources().getDrawable(android.R.color.transparent);
            window.setBackgroundDrawable(draw);
        }

        View root = createRootView();
        if (root != null) {
            mDialog.setContentView(root);
        } else {
            mDialog.setContentView(getLayoutId());
        }

        mDialog.setCancelable(true);

        ButterKnife.bind(this, mDialog);

        init();
    }

    protected View createRootView() {
        return null;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    public void setCanOutTouch(boolean isCan) {
        mDialog.setCancelable(isCan);
        mDialog.setCanceledOnTouchOutside(isCan);
    }

    protected boolean autoPop() {
        return true;
    }

    public void dismiss() {
        // Dismisses without checking isShowing() or the activity's state.
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }
}

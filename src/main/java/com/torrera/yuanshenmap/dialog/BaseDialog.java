/*
 * Base for dialogs built from a subclass layout or view. initDialog creates a Dialog with a fixed
 * style and runs beforeShow(). It can hide the navigation bar, makes the window background
 * transparent and sets content from createRootView() or getLayoutId(). It then binds ButterKnife
 * fields, keeping the Unbinder, makes itself the dismiss listener and calls init(). Unless the
 * activity is finishing, it shows when autoPop() is true and observes the lifecycle. On ON_DESTROY
 * it dismisses a showing dialog and unbinds views.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torrera.yuanshenmap.R;

public abstract class BaseDialog implements DialogInterface.OnDismissListener, LifecycleObserver {

    protected final String TAG = this.getClass().getSimpleName();
    protected Activity mActivity;
    protected Dialog mDialog;
    protected LayoutInflater mInflater;
    protected Unbinder unbinder;
    private boolean isError = false;

    public BaseDialog(Activity activity) {
        initDialog(activity, false);
    }

    public BaseDialog(Activity activity, boolean isFullDialog) {
        initDialog(activity, isFullDialog);
    }

    /**
     * One flag controls both back-key cancel and cancel on touch outside. mDialog must be
     * non-null, so calling this after a content failure is fine but calling it before construction
     * is not possible.
     */
    public void setCanOutTouch(boolean isCan) {
        mDialog.setCancelable(isCan);
        mDialog.setCanceledOnTouchOutside(isCan);
    }


    /**
     * Runs from the superclass constructor, so every overridden hook it calls sees subclass fields
     * not yet initialized.
     */
    private void initDialog(Activity activity, boolean isFullDialog) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDialog = new Dialog(mActivity, R.style.default_dialog_style);

        beforeShow();

        if (isFullDialog) {
            setFullScreen();
        }
        Window window = mDialog.getWindow();
        if (null != window) {
            // Replaces the window background with a transparent drawable, so only the content view
            // paints.
            Drawable draw = activity.getResources().getDrawable(android.R.color.transparent);
            window.setBackgroundDrawable(draw);
        }

        // A non-null createRootView() wins. getLayoutId() is used only when it returns null, yet
        // subclasses must still implement it.
        View root = createRootView();
        try {
            if (root != null) {
                mDialog.setContentView(root);
            } else {
                mDialog.setContentView(getLayoutId());
            }
        } catch (Exception e) {
            // isError makes later show() calls return at once. Returning here skips binding,
            // init(), showing and lifecycle registration.
            isError = true;
            return;
        }

        mDialog.setCancelable(true);

        unbinder = ButterKnife.bind(this, mDialog);

        // Set before init(), so that a dismiss listener a subclass sets there replaces this one.
        mDialog.setOnDismissListener(this);
        init();

        // A finishing activity skips both showing and lifecycle registration, so onDestroy is
        // never delivered for this dialog.
        if (mActivity.isFinishing()) {
            return;
        }

        // A failing show() is swallowed and registration still follows. The cast below requires
        // the activity to be an AppCompatActivity.
        if (autoPop()) {
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
        ((AppCompatActivity) activity).getLifecycle().addObserver(this);
    }

    protected void beforeShow() {

    }

    protected View createRootView() {
        return null;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /**
     * Hides the navigation bar now. The listener reapplies hidden-bar flags whenever system UI
     * visibility changes, such as when a swipe reveals the bars. Any exception is swallowed.
     */
    public void setFullScreen() {
        try {
            Window window = mDialog.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOptions;
                            // From KitKat, sticky immersive mode lets swiped-in bars hide again by
                            // themselves; earlier versions use low-profile mode instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                uiOptions =
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                uiOptions =
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            mDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                        }
                    });
        } catch (Exception e) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    //销毁时关闭对话框并解除视图绑定
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // getDialog() is non-null here, because registration happens only after setContentView has
        // succeeded.
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected boolean autoPop() {
        return true;
    }

    public void dismiss() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Each call sets this object as the dismiss listener again, replacing any listener a subclass
     * set in init().
     */
    public void show() {
        if (isError) {
            return;
        }
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            if (mDialog != null) {
                mDialog.show();
                mDialog.setOnDismissListener(this);
            }
        } catch (Exception e) {
            return;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Empty default. Subclasses override it to react whenever the dialog closes, by any path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}

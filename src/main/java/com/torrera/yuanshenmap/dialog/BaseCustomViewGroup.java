/*
 * Base FrameLayout that inflates a subclass layout into itself. Each constructor calls initConfig,
 * which inflates getLayoutID() without a parent, binds ButterKnife fields against that view and
 * adds it as a child. It then calls init with the view and attributes, observes the lifecycle when
 * the context is an AppCompatActivity, and finally calls initAfter. Both hooks run during the
 * superclass constructor, before subclass fields are initialized.
 */
package com.torrera.yuanshenmap.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.ButterKnife;

public abstract class BaseCustomViewGroup extends FrameLayout implements LifecycleObserver {

    /**
     * Keeps initConfig from inflating more than once per instance.
     */
    private boolean isInit = false;
    private Activity activity;

    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected AttributeSet attrs;

    public BaseCustomViewGroup(Context context) {
        super(context);
        initConfig(context, null);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig(context, attrs);
    }

    public BaseCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
    }

    private void initConfig(Context context, AttributeSet attrs) {
        if (!isInit) {
            this.attrs = attrs;
            this.mContext = context;
            // With a null parent, the layout root's layout_* attributes are not applied; addView
            // then gives it default FrameLayout params.
            View v = LayoutInflater.from(context).inflate(getLayoutID(), null);
            ButterKnife.bind(BaseCustomViewGroup.this, v);
            this.addView(v);

            init(v, attrs);
            isInit = true;

            // A context that only wraps the activity fails this check, so onDestroy is never
            // delivered in that case.
            if (mContext instanceof AppCompatActivity) {
                ((AppCompatActivity) mContext).getLifecycle().addObserver(this);
            }

            initAfter();
        }
    }

    protected void initAfter() {

    }

    protected abstract void init(View container, AttributeSet attrs);

    protected AttributeSet getAttrs() {
        return attrs;
    }

    protected abstract int getLayoutID();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }
}

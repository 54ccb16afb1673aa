/*
 * Base FrameLayout that, while it is being constructed, inflates a layout chosen by the subclass
 * and adds it as its one child. It then passes the inflated root and the attributes to the
 * subclass's init, and calls initAfter only after marking itself initialized. Because this runs
 * inside the super constructor, getLayoutID and init execute before the subclass's own field
 * initializers have run.
 */
package com.torrera.lib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCustomViewGroup extends FrameLayout {

    protected final String TAG = getClass().getSimpleName();

    private Activity activity;

    protected Context mContext;
    protected AttributeSet attrs;

    /**
     * Guards initConfig so inflation and init happen at most once per instance.
     */
    private boolean isInit = false;

    public BaseCustomViewGroup(@NonNull Context context) {
        super(context);

        initConfig(context,  null);
    }

    public BaseCustomViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initConfig(context, attrs);
    }

    public BaseCustomViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
    }


    private void initConfig(Context context, AttributeSet attrs) {

        if (isInit) {
            return;
        }

        this.attrs = attrs;
        mContext = context;
        // Inflating with a null root ignores the layout's root layout_ attributes, so addView
        // gives the child FrameLayout's default match_parent size in both directions.
        View view = LayoutInflater.from(context).inflate(getLayoutID(), null);
        addView(view);

        init(view, attrs);

        // Set before initAfter, so the hook sees the view already marked initialized.
        isInit = true;

        initAfter();
    }

    protected AttributeSet getAttrs(){
        return this.attrs;
    }

    protected void initAfter() {
    }

    /**
     * 获取XML布局
     *
     * @return layoutId
     */
    protected abstract int getLayoutID();

    /**
     * 初始化
     *
     * @param view 根视图
     * @param attrs 入参
     */
    protected abstract void init(View view, AttributeSet attrs);
}

/*
 * Wraps an Android view so its size and position can be read and set as plain ints. Each setter
 * edits the view's layout params and then calls requestLayout so the change is applied on the next
 * layout pass.
 */
package com.controller.input.virtualController.entity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ViewWrapper {
    private static final String TAG = "ViewWrapper";
    private View mTarget;

    public ViewWrapper(View view) {
        this.mTarget = view;
    }

    /**
     * Reads the layout-param height rather than the measured height, so it can return MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2).
     */
    public int getTrueHeight() {
        return mTarget.getLayoutParams().height;
    }

    /**
     * Reads the laid-out position, while setTrueLeft writes the left margin, so a new value shows
     * up here only after layout runs again.
     */
    public int getTrueLeft() {
        return mTarget.getLeft();
    }

    public int getTrueTop() {
        return mTarget.getTop();
    }

    public int getTrueWidth() {
        return mTarget.getLayoutParams().width;
    }

    public void setTrueHeight(int height) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        params.height = height;
        mTarget.requestLayout();
    }

    /**
     * The cast requires the view's parent to be a RelativeLayout; any other params type throws
     * ClassCastException.
     */
    public void setTrueLeft(int trueLeft) {
        ((RelativeLayout.LayoutParams) mTarget.getLayoutParams()).leftMargin = trueLeft;
        mTarget.requestLayout();
    }

    public void setTrueTop(int trueTop) {
        ((RelativeLayout.LayoutParams) mTarget.getLayoutParams()).topMargin = trueTop;
        mTarget.requestLayout();
    }

    public void setTrueWidth(int width) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        params.width = width;
        mTarget.requestLayout();
    }
}

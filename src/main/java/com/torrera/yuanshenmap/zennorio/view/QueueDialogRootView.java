/*
 * A LinearLayout that reports each touch event reaching it to an optional callback, before normal
 * dispatch. Because the callback runs in dispatchTouchEvent, it fires even for touches that a
 * child view later consumes. It fires for every event of a gesture, such as down, move and up.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class QueueDialogRootView extends LinearLayout {


    private OnTouchCallBack callBack;

    public QueueDialogRootView(Context context) {
        super(context);
    }

    public QueueDialogRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueueDialogRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (callBack != null) {
            callBack.onTouch();
        }
        // Returns the normal dispatch result, so the callback never changes how the touch is
        // handled.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchCallBack(OnTouchCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnTouchCallBack {
        void onTouch();
    }
}

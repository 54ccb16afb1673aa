/*
 * Acts as a FrameLayout that keeps one MouseControlView as its bottom child and passes that view's
 * touches to a MouseControlListener. The overlay is added only through removeAllViews, which
 * clears the children and then puts the overlay back at index 0. Because of that order, children
 * added later sit above it and get touches first. The overlay receives only the touches they leave
 * unhandled. The three touch overrides at the end just call the superclass.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CustomViewContent extends FrameLayout {

    private MouseControlListener listener;

    private MouseControlView mouseControlView;

    public CustomViewContent(Context context) {
        super(context);
    }

    public CustomViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // The overlay does not exist until removeAllViews is first called, and each later call
        // adds it back.
        addMouseControlView();
    }

    public void setMouseControlListener(MouseControlListener listener){
        this.listener = listener;
    }


    private void addMouseControlView(){

        // The overlay is created once and reused, so its layout params and touch listener are set
        // only on the first call.
        if (mouseControlView == null){

            mouseControlView = new MouseControlView(getContext());

            mouseControlView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mouseControlView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // With no listener set, the overlay reports the touch as unhandled, so the
                    // event goes on to the views below it.
                    if (listener == null){
                        return false;
                    }
                    return listener.onTouch(motionEvent);
                }
            });
        }

        // addView throws if the child still has a parent, so the overlay is detached first.
        if (mouseControlView.getParent()!=null){
            removeView(mouseControlView);
        }


        // Index 0 puts the overlay at the bottom of the drawing order.
        addView(mouseControlView,0);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }


    public interface MouseControlListener{
        boolean onTouch(MotionEvent motionEvent);
    }
}

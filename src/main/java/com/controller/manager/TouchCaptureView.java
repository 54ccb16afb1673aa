/*
 * Plain view whose background toggles between translucent red and transparent to make its touch
 * area visible, logging its size on each draw.
 */
package com.controller.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.draletro.core.common.log.VIULogger;

public class TouchCaptureView extends View {

    private static String TAG = "GamePadManager.TouchCaptureView";

    public void showTouchView(boolean isShow) {
        if (isShow) {
            // Alpha 50 of 255 keeps the content beneath visible.
            this.setBackgroundColor(Color.argb(50, 255, 0, 0));
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public TouchCaptureView(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        VIULogger.water(3, TAG, "onDraw touchView  w: " + getWidth() + " H: " + getHeight());
    }
}

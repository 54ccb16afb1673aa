/*
 * RelativeLayout that can show an opaque blue background to reveal its bounds, and logs its size
 * on draw, layout and measure.
 */
package com.controller.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.draletro.core.common.log.VIULogger;

public class TouchWrapperView extends RelativeLayout {

    private static String TAG = "GamePadManager.TouchWrapperView";

    public void showTouchWrapperView(boolean isShow) {
        if (isShow) {
            // Unlike TouchCaptureView, this color is fully opaque and hides whatever lies behind
            // the layout.
            this.setBackgroundColor(Color.rgb(0, 0, 255));
        } else {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public TouchWrapperView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        VIULogger.water(3, TAG, "onDraw RelativeLayout  w: " + getWidth() + " H: " + getHeight());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        VIULogger.water(3, TAG, "onLayout RelativeLayout  w: " + getWidth() + " H: " + getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight report the last layout bounds, not the size just measured, so a
        // measure pass before the first layout logs zeros.
        VIULogger.water(3, TAG, "onMeasure RelativeLayout  w: " + getWidth() + " H: " + getHeight());
    }
}
